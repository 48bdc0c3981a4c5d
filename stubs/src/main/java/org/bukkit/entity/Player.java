// Stand-in of the game server (Bukkit API 1.15.2): a player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;

public interface Player extends HumanEntity, OfflinePlayer {
    void playSound(Location location, Sound sound, float volume, float pitch);

    void loadData();

    void saveData();
}
