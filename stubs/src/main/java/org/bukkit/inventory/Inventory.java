// Stand-in of the game server (Bukkit API 1.15.2): an inventory.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    void setItem(int index, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    void remove(ItemStack item);
}
