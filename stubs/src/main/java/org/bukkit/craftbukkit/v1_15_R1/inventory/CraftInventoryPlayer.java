// Stand-in of the game server (CraftBukkit 1.15.2, v1_15_R1): a player's inventory: 36 slots, the first in hand.
package org.bukkit.craftbukkit.v1_15_R1.inventory;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class CraftInventoryPlayer implements PlayerInventory {
    private final ItemStack[] contents = new ItemStack[36];

    @Override
    public void setItem(int index, ItemStack item) {
        contents[index] = item == null || item.getType() == Material.AIR ? null : item;
    }

    /** Adds to similar stacks first (64 at most, 1 for what wears out), then to empty slots; returns what is left. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i].clone();
            // The stack limit is only 1 or 64, where the server uses each material's own limit,
            // such as 16.
            int max = item.getType().getMaxDurability() > 0 ? 1 : 64;
            for (int slot = 0; slot < contents.length && item.getAmount() > 0; slot++) {
                ItemStack stack = contents[slot];
                if (stack == null) {
                    ItemStack part = item.clone();
                    part.setAmount(Math.min(max, item.getAmount()));
                    contents[slot] = part;
                    item.setAmount(item.getAmount() - part.getAmount());
                } else if (stack.isSimilar(item) && stack.getAmount() < max) {
                    int moved = Math.min(max - stack.getAmount(), item.getAmount());
                    stack.setAmount(stack.getAmount() + moved);
                    item.setAmount(item.getAmount() - moved);
                }
            }
            if (item.getAmount() > 0) {
                leftover.put(i, item);
            }
        }
        return leftover;
    }

    @Override
    public void remove(ItemStack item) {
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] != null && contents[slot].equals(item)) {
                contents[slot] = null;
            }
        }
    }

    @Override
    public ItemStack getItemInMainHand() {
        ItemStack item = contents[getHeldItemSlot()];
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(getHeldItemSlot(), item);
    }

    @Override
    public int getHeldItemSlot() {
        // Always the first slot, where the server gives the hotbar slot the player has selected.
        return 0;
    }
}
