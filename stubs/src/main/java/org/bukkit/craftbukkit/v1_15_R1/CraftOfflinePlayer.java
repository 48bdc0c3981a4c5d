// Stand-in of the game server (CraftBukkit 1.15.2, v1_15_R1): a player who is not online; the name comes from the data file where not given.
package org.bukkit.craftbukkit.v1_15_R1;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class CraftOfflinePlayer implements OfflinePlayer {
    private final CraftServer server;
    private final UUID uniqueId;
    private String name;

    CraftOfflinePlayer(CraftServer server, UUID uniqueId, String name) {
        this.server = server;
        this.uniqueId = uniqueId;
        this.name = name;
    }

    @Override
    public boolean isOnline() {
        return getPlayer() != null;
    }

    @Override
    public String getName() {
        Player player = getPlayer();
        if (player != null) {
            return player.getName();
        }
        if (name == null) {
            name = server.loadPlayerData(uniqueId).getProperty("Name");
        }
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public Player getPlayer() {
        return server.getPlayer(uniqueId);
    }
}
