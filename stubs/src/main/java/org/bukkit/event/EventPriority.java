// Stand-in of the game server (Bukkit API 1.15.2): the order in which handlers run, first to last.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR;
}
