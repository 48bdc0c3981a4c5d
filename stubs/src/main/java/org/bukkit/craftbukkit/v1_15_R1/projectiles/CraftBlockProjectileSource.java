// Stand-in of the game server (CraftBukkit 1.15.2, v1_15_R1): a block that shoots, such as a dispenser; it is no entity.
package org.bukkit.craftbukkit.v1_15_R1.projectiles;

import org.bukkit.block.Block;
import org.bukkit.projectiles.BlockProjectileSource;

public class CraftBlockProjectileSource implements BlockProjectileSource {
    private final Block block;

    public CraftBlockProjectileSource(Block block) {
        this.block = block;
    }

    @Override
    public Block getBlock() {
        return block;
    }
}
