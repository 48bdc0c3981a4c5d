// Stand-in of the game server (CraftBukkit 1.15.2, v1_15_R1): the world, with its folder and its chunks.
package org.bukkit.craftbukkit.v1_15_R1;

import java.io.File;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;

public class CraftWorld implements World {
    private final File folder;

    public CraftWorld(File folder) {
        this.folder = folder;
    }

    @Override
    public File getWorldFolder() {
        return folder;
    }

    @Override
    public Chunk getChunkAt(int x, int z) {
        return new CraftChunk();
    }

    @Override
    public Chunk getChunkAt(Location location) {
        return getChunkAt(location.getBlockX() >> 4, location.getBlockZ() >> 4);
    }
}
