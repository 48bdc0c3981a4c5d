// Stand-in of the game server (Bukkit API 1.15.2): the state of a block.
package org.bukkit.block;

import org.bukkit.Material;

public interface BlockState {
    Material getType();
}
