// Stand-in of the game server (CraftBukkit 1.15.2, v1_15_R1): item meta kept as the item's tag, as the server stores it:
// display.Name, display.Lore, Damage, Unbreakable and Enchantments.
package org.bukkit.craftbukkit.v1_15_R1.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_15_R1.NBTBase;
import net.minecraft.server.v1_15_R1.NBTTagCompound;
import net.minecraft.server.v1_15_R1.NBTTagList;
import net.minecraft.server.v1_15_R1.NBTTagString;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta, Damageable {
    protected NBTTagCompound tag;

    CraftMetaItem(NBTTagCompound tag) {
        this.tag = tag;
    }

    /** The item's tag, as the stack's NMS copy holds it. */
    NBTTagCompound getTag() {
        return tag;
    }

    private NBTTagCompound display() {
        return tag.getCompound("display");
    }

    private void setDisplay(String key, NBTBase value) {
        NBTTagCompound display = display();
        if (value == null) {
            display.remove(key);
        } else {
            display.set(key, value);
        }
        if (display.isEmpty()) {
            tag.remove("display");
        } else {
            tag.set("display", display);
        }
    }

    @Override
    public boolean hasDisplayName() {
        return display().hasKey("Name");
    }

    @Override
    public String getDisplayName() {
        return display().getString("Name");
    }

    @Override
    public void setDisplayName(String name) {
        // Stores the plain text, where the server stores display names in the tag as JSON text.
        setDisplay("Name", name == null || name.isEmpty() ? null : new NBTTagString(name));
    }

    @Override
    public boolean hasLore() {
        return display().hasKey("Lore");
    }

    @Override
    public List<String> getLore() {
        if (!hasLore()) {
            return null;
        }
        List<String> lore = new ArrayList<>();
        NBTTagList list = display().getList("Lore");
        for (int i = 0; i < list.size(); i++) {
            lore.add(((NBTTagString) list.get(i)).asString());
        }
        return lore;
    }

    @Override
    public void setLore(List<String> lore) {
        NBTTagList list = null;
        if (lore != null && !lore.isEmpty()) {
            list = new NBTTagList();
            for (String line : lore) {
                // Each line is stored as plain text, where the server stores lore lines as JSON
                // text.
                list.add(new NBTTagString(line));
            }
        }
        setDisplay("Lore", list);
    }

    private NBTTagCompound findEnchant(Enchantment ench) {
        NBTTagList list = tag.getList("Enchantments");
        for (int i = 0; i < list.size(); i++) {
            NBTTagCompound entry = (NBTTagCompound) list.get(i);
            if (entry.getString("id").equals(ench.getName())) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public boolean hasEnchant(Enchantment ench) {
        return findEnchant(ench) != null;
    }

    @Override
    public int getEnchantLevel(Enchantment ench) {
        NBTTagCompound entry = findEnchant(ench);
        return entry == null ? 0 : entry.getShort("lvl");
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        if (!ignoreLevelRestriction && level > ench.getMaxLevel()) {
            return false;
        }
        NBTTagCompound entry = findEnchant(ench);
        if (entry == null) {
            entry = new NBTTagCompound();
            // The id is the API name, such as DURABILITY, where the server writes the namespaced
            // key, such as minecraft:unbreaking.
            entry.setString("id", ench.getName());
            NBTTagList list = tag.getList("Enchantments");
            list.add(entry);
            tag.set("Enchantments", list);
        }
        entry.setShort("lvl", (short) level);
        // Returns true even when that level was already set, where the server then returns false.
        return true;
    }

    @Override
    public boolean isUnbreakable() {
        return tag.getBoolean("Unbreakable");
    }

    @Override
    public void setUnbreakable(boolean unbreakable) {
        if (unbreakable) {
            tag.setBoolean("Unbreakable", true);
        } else {
            tag.remove("Unbreakable");
        }
    }

    @Override
    public int getDamage() {
        return tag.getInt("Damage");
    }

    @Override
    public void setDamage(int damage) {
        if (damage == 0) {
            tag.remove("Damage");
        } else {
            tag.setInt("Damage", damage);
        }
    }

    @Override
    public CraftMetaItem clone() {
        return new CraftMetaItem(tag.clone());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CraftMetaItem && tag.equals(((CraftMetaItem) obj).tag);
    }
}
