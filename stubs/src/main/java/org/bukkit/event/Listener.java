// Stand-in of the game server (Bukkit API 1.15.2): what handles events: a marker.
package org.bukkit.event;

public interface Listener {
}
