// Stand-in of the game server (Bukkit API 1.15.2): the meta of a head.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
    @Deprecated
    boolean setOwner(String owner);

    SkullMeta clone();
}
