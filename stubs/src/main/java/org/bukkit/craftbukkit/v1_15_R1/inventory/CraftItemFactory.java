// Stand-in of the game server (CraftBukkit 1.15.2, v1_15_R1): makes item meta by material: a skull meta for heads, none for air.
package org.bukkit.craftbukkit.v1_15_R1.inventory;

import net.minecraft.server.v1_15_R1.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.meta.ItemMeta;

public final class CraftItemFactory implements ItemFactory {
    @Override
    public ItemMeta getItemMeta(Material material) {
        return metaFor(material, new NBTTagCompound());
    }

    static CraftMetaItem metaFor(Material material, NBTTagCompound tag) {
        switch (material) {
            case AIR:
                return null;
            case PLAYER_HEAD:
            case SKELETON_SKULL:
                return new CraftMetaSkull(tag);
            // Every other material gets plain meta, where the server has special metas for books,
            // potions, banners and more.
            default:
                return new CraftMetaItem(tag);
        }
    }

    @Override
    public boolean equals(ItemMeta meta1, ItemMeta meta2) {
        return tagOf(meta1).equals(tagOf(meta2));
    }

    private static NBTTagCompound tagOf(ItemMeta meta) {
        return meta == null ? new NBTTagCompound() : ((CraftMetaItem) meta).getTag();
    }

    @Override
    public ItemMeta asMetaFor(ItemMeta meta, Material material) {
        return metaFor(material, tagOf(meta).clone());
    }
}
