// Stand-in of the game server (Bukkit API 1.15.2): a chunk of a world.
package org.bukkit;

public interface Chunk {
}
