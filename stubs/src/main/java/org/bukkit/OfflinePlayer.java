// Stand-in of the game server (Bukkit API 1.15.2): a player who may be offline.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    boolean isOnline();

    String getName();

    UUID getUniqueId();

    Player getPlayer();
}
