// Stand-in of the game server (CraftBukkit 1.15.2, v1_15_R1): converts between API item stacks and the server's, tag included.
// asCraftMirror gives a copy of the server's stack, not a live view of it.
package org.bukkit.craftbukkit.v1_15_R1.inventory;

import net.minecraft.server.v1_15_R1.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_15_R1.util.CraftMagicNumbers;
import org.bukkit.inventory.ItemStack;

public final class CraftItemStack extends ItemStack {
    private CraftItemStack(net.minecraft.server.v1_15_R1.ItemStack item) {
        super(CraftMagicNumbers.getMaterial(item.getItem()), item.getCount());
        NBTTagCompound tag = item.getTag();
        if (tag != null) {
            setItemMeta(CraftItemFactory.metaFor(getType(), tag.clone()));
        }
    }

    public static net.minecraft.server.v1_15_R1.ItemStack asNMSCopy(ItemStack original) {
        Material type = original == null ? Material.AIR : original.getType();
        net.minecraft.server.v1_15_R1.ItemStack stack =
            new net.minecraft.server.v1_15_R1.ItemStack(CraftMagicNumbers.getItem(type), original == null ? 0 : original.getAmount());
        if (original != null && original.hasItemMeta()) {
            stack.setTag(((CraftMetaItem) original.getItemMeta()).getTag());
        }
        return stack;
    }

    public static CraftItemStack asCraftMirror(net.minecraft.server.v1_15_R1.ItemStack original) {
        return new CraftItemStack(original);
    }
}
