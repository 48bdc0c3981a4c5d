// Stand-in of the game server (Bukkit API 1.15.2): the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
    ENTITY_ITEM_BREAK,
    ENTITY_PLAYER_LEVELUP
}
