// Stand-in of the game server (Bukkit API 1.15.2): an entity in a world.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
    Location getLocation();

    int getEntityId();

    UUID getUniqueId();
}
