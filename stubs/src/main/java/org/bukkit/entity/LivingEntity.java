// Stand-in of the game server (Bukkit API 1.15.2): a living entity.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Damageable, ProjectileSource {
}
