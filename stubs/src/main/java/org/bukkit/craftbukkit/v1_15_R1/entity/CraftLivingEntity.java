// Stand-in of the game server (CraftBukkit 1.15.2, v1_15_R1): a living entity: 20 health, never below 0.
package org.bukkit.craftbukkit.v1_15_R1.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_15_R1.CraftServer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public abstract class CraftLivingEntity extends CraftEntity implements LivingEntity {
    private double health = 20.0;

    protected CraftLivingEntity(CraftServer server, UUID uniqueId, EntityType type, Location location) {
        super(server, uniqueId, type, location);
    }

    @Override
    public void damage(double amount, Entity source) {
        // Takes off the plain amount, where the server applies armor and fires damage events
        // first.
        health = Math.max(0, health - amount);
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void setHealth(double health) {
        if (health < 0 || health > 20.0) {
            throw new IllegalArgumentException("Health must be between 0 and 20.0, but was " + health);
        }
        this.health = health;
    }
}
