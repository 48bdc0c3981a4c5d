// Stand-in of the game server (Bukkit API 1.15.2): a block in a world.
package org.bukkit.block;

public interface Block {
}
