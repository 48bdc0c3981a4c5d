// Stand-in of the game server (Bukkit API 1.15.2): an entity in a world.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
    Location getLocation();

    World getWorld();

    int getEntityId();

    UUID getUniqueId();

    EntityType getType();
}
