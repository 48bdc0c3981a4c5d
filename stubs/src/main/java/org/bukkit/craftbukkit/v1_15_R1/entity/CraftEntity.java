// Stand-in of the game server (CraftBukkit 1.15.2, v1_15_R1): an entity; only players take messages.
package org.bukkit.craftbukkit.v1_15_R1.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_15_R1.CraftServer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public abstract class CraftEntity implements Entity {
    protected final CraftServer server;
    private final int id;
    private final UUID uniqueId;
    private final EntityType type;
    private final Location location;

    protected CraftEntity(CraftServer server, UUID uniqueId, EntityType type, Location location) {
        this.server = server;
        this.id = server.nextEntityId();
        this.uniqueId = uniqueId;
        this.type = type;
        this.location = location;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public int getEntityId() {
        return id;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getName() {
        // Gives the type's key, such as armor_stand, where the server gives the entity's display
        // name.
        return type.getName();
    }

    @Override
    public void sendMessage(String message) {}

    @Override
    public void sendMessage(String[] messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    @Override
    public boolean isOp() {
        return false;
    }

    @Override
    public boolean hasPermission(String name) {
        return server.hasPermission(isOp(), name);
    }
}
