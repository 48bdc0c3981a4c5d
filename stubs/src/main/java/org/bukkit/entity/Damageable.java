// Stand-in of the game server (Bukkit API 1.15.2): an entity with health.
package org.bukkit.entity;

public interface Damageable extends Entity {
    void damage(double amount, Entity source);

    double getHealth();

    void setHealth(double health);
}
