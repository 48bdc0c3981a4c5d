// Stand-in of the game server (Bukkit API 1.15.2): the meta of an item that holds a block's state.
package org.bukkit.inventory.meta;

import org.bukkit.block.BlockState;

public interface BlockStateMeta extends ItemMeta {
    boolean hasBlockState();

    BlockState getBlockState();

    void setBlockState(BlockState blockState);
}
