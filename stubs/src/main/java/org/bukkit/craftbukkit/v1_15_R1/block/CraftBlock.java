// Stand-in of the game server (CraftBukkit 1.15.2, v1_15_R1): a block at a place in the world.
package org.bukkit.craftbukkit.v1_15_R1.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class CraftBlock implements Block {
    private final Location location;
    private final Material type;

    public CraftBlock(Location location, Material type) {
        this.location = location;
        this.type = type;
    }

    @Override
    public Material getType() {
        return type;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }
}
