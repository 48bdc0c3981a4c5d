// Stand-in of the game server (CraftBukkit 1.15.2, v1_15_R1): a chunk of the world.
package org.bukkit.craftbukkit.v1_15_R1;

import org.bukkit.Chunk;

public class CraftChunk implements Chunk {
}
