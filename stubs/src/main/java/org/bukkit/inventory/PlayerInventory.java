// Stand-in of the game server (Bukkit API 1.15.2): a player's inventory, with the item in hand.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);

    int getHeldItemSlot();
}
