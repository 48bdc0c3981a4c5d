// Stand-in of the game server (Bukkit API 1.15.2): what can shoot a projectile.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
