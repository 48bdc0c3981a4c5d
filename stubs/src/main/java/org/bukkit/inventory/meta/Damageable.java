// Stand-in of the game server (Bukkit API 1.15.2): the meta of an item that wears out.
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {
    int getDamage();

    void setDamage(int damage);

    Damageable clone();
}
