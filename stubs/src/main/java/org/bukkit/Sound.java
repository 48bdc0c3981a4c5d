// Stand-in of the game server (Bukkit API 1.15.2): the sounds the plug-in plays, and a few beside them.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_LAND,
    BLOCK_NOTE_BLOCK_PLING,
    ENTITY_ARROW_HIT,
    ENTITY_EXPERIENCE_ORB_PICKUP,
    ENTITY_ITEM_BREAK,
    ENTITY_PLAYER_HURT,
    ENTITY_PLAYER_LEVELUP,
    UI_BUTTON_CLICK
}
