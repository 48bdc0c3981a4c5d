// Stand-in of the game server (Bukkit API 1.15.2): a block in a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    Material getType();

    World getWorld();

    Location getLocation();
}
