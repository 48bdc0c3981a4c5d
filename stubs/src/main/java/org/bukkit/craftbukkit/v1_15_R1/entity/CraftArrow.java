// Stand-in of the game server (CraftBukkit 1.15.2, v1_15_R1): an arrow and who shot it.
package org.bukkit.craftbukkit.v1_15_R1.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_15_R1.CraftServer;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.projectiles.ProjectileSource;

/**
 * The shooter is fixed at creation here, while in Bukkit setShooter can change it.
 */
public class CraftArrow extends CraftEntity implements Arrow {
    private final ProjectileSource shooter;

    public CraftArrow(CraftServer server, Location location, ProjectileSource shooter) {
        super(server, UUID.randomUUID(), EntityType.ARROW, location);
        this.shooter = shooter;
    }

    @Override
    public ProjectileSource getShooter() {
        return shooter;
    }
}
