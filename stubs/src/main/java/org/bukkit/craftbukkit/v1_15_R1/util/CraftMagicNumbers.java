// Stand-in of the game server (CraftBukkit 1.15.2, v1_15_R1): the server's item for a material and back.
package org.bukkit.craftbukkit.v1_15_R1.util;

import net.minecraft.server.v1_15_R1.Block;
import net.minecraft.server.v1_15_R1.Item;
import net.minecraft.server.v1_15_R1.ItemBlock;

import org.bukkit.Material;

public final class CraftMagicNumbers {
    private CraftMagicNumbers() {}

    public static Item getItem(Material material) {
        String key = material.name().toLowerCase();
        return material.isBlock() ? new ItemBlock(new Block(key)) : new Item(key);
    }

    public static Material getMaterial(Item item) {
        return Material.getMaterial(item.toString().toUpperCase());
    }
}
