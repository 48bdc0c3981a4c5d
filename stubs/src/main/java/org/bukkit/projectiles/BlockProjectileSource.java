// Stand-in of the game server (Bukkit API 1.15.2): a block that shoots, such as a dispenser.
package org.bukkit.projectiles;

import org.bukkit.block.Block;

public interface BlockProjectileSource extends ProjectileSource {
    Block getBlock();
}
