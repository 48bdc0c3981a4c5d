// Stand-in of the game server (Bukkit API 1.15.2): an arrow.
package org.bukkit.entity;

public interface Arrow extends Projectile {
}
