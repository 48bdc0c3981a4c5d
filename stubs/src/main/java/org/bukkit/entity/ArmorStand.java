// Stand-in of the game server (Bukkit API 1.15.2): an armor stand.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface ArmorStand extends LivingEntity {
    ItemStack getHelmet();

    void setHelmet(ItemStack item);
}
