// Stand-in of the game server (Bukkit API 1.15.2): a stack of items. Its durability and enchantments live in
// its meta, as on a 1.13+ server.
package org.bukkit.inventory;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private byte data;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    @Deprecated
    public ItemStack(Material type, int amount, short damage) {
        this(type, amount, damage, null);
    }

    @Deprecated
    public ItemStack(Material type, int amount, short damage, Byte data) {
        if (type == null) {
            throw new IllegalArgumentException("Material cannot be null");
        }
        this.type = type;
        this.amount = amount;
        if (damage != 0) {
            setDurability(damage);
        }
        if (data != null) {
            this.data = data;
        }
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        if (meta != null) {
            meta = Bukkit.getItemFactory().asMetaFor(meta, type);
        }
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Deprecated
    public MaterialData getData() {
        return new MaterialData(type, data);
    }

    @Deprecated
    public void setData(MaterialData data) {
        this.data = data.getData();
    }

    @Deprecated
    public short getDurability() {
        ItemMeta itemMeta = getItemMeta();
        return itemMeta instanceof Damageable ? (short) ((Damageable) itemMeta).getDamage() : 0;
    }

    @Deprecated
    public void setDurability(short durability) {
        ItemMeta itemMeta = getItemMeta();
        if (itemMeta instanceof Damageable) {
            ((Damageable) itemMeta).setDamage(durability);
            setItemMeta(itemMeta);
        }
    }

    public ItemMeta getItemMeta() {
        return meta == null ? Bukkit.getItemFactory().getItemMeta(type) : meta.clone();
    }

    public boolean hasItemMeta() {
        return !Bukkit.getItemFactory().equals(meta, null);
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : Bukkit.getItemFactory().asMetaFor(itemMeta, type);
        // Always returns true in this stub, whereas Bukkit returns false and keeps the old meta
        // when the meta does not fit the item's type.
        return true;
    }

    public boolean containsEnchantment(Enchantment ench) {
        return meta != null && meta.hasEnchant(ench);
    }

    public int getEnchantmentLevel(Enchantment ench) {
        return meta == null ? 0 : meta.getEnchantLevel(ench);
    }

    public void addUnsafeEnchantment(Enchantment ench, int level) {
        ItemMeta itemMeta = getItemMeta();
        if (itemMeta != null) {
            itemMeta.addEnchant(ench, level, true);
            setItemMeta(itemMeta);
        }
    }

    /** The same type, data and meta, whatever the amount. */
    public boolean isSimilar(ItemStack stack) {
        return stack != null && (stack == this || (type == stack.type && data == stack.data
            && Bukkit.getItemFactory().equals(meta, stack.meta)));
    }

    @Override
    public boolean equals(Object obj) {
        // This stub overrides equals but not hashCode, unlike Bukkit's ItemStack, which defines
        // both.
        return obj instanceof ItemStack && isSimilar((ItemStack) obj) && amount == ((ItemStack) obj).amount;
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack stack = (ItemStack) super.clone();
            stack.meta = meta == null ? null : meta.clone();
            return stack;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }
}
