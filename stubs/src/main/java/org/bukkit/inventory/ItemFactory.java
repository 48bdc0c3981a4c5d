// Stand-in of the game server (Bukkit API 1.15.2): where item meta comes from.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public interface ItemFactory {
    /** A new empty meta for that material, or null for air. */
    ItemMeta getItemMeta(Material material);

    /** Whether two metas hold the same; null stands for an empty meta. */
    boolean equals(ItemMeta meta1, ItemMeta meta2);

    /** The meta's content as the meta of that material, or null for air. */
    ItemMeta asMetaFor(ItemMeta meta, Material material);
}
