// Stand-in of the game server (Bukkit API 1.15.2): a human entity, with an inventory.
package org.bukkit.entity;

import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity {
    PlayerInventory getInventory();
}
