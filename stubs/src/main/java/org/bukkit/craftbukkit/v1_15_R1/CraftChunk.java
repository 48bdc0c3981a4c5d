// Stand-in of the game server (CraftBukkit 1.15.2, v1_15_R1): a chunk of the world.
package org.bukkit.craftbukkit.v1_15_R1;

import org.bukkit.Chunk;
import org.bukkit.World;

public class CraftChunk implements Chunk {
    private final World world;
    private final int x;
    private final int z;

    public CraftChunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CraftChunk && ((CraftChunk) obj).world == world && ((CraftChunk) obj).x == x
            && ((CraftChunk) obj).z == z;
    }

    @Override
    public int hashCode() {
        return x * 31 + z;
    }
}
