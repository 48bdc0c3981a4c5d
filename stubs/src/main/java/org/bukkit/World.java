// Stand-in of the game server (Bukkit API 1.15.2): a world.
package org.bukkit;

import java.io.File;

public interface World {
    File getWorldFolder();

    Chunk getChunkAt(int x, int z);

    Chunk getChunkAt(Location location);
}
