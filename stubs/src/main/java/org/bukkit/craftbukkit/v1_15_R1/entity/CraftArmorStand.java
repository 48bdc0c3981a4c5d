// Stand-in of the game server (CraftBukkit 1.15.2, v1_15_R1): an armor stand with a helmet.
package org.bukkit.craftbukkit.v1_15_R1.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_15_R1.CraftServer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

public class CraftArmorStand extends CraftLivingEntity implements ArmorStand {
    private ItemStack helmet;

    public CraftArmorStand(CraftServer server, Location location) {
        super(server, UUID.randomUUID(), EntityType.ARMOR_STAND, location);
    }

    @Override
    public ItemStack getHelmet() {
        // Gives the stored stack itself, where the server gives a copy.
        return helmet == null ? new ItemStack(Material.AIR, 0) : helmet;
    }

    @Override
    public void setHelmet(ItemStack item) {
        helmet = item == null ? null : item.clone();
    }
}
