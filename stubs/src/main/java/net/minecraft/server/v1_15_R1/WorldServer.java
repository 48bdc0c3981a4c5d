// Stand-in of the game server's internals (1.15.2, v1_15_R1): a world on the server, behind its CraftWorld.
package net.minecraft.server.v1_15_R1;

import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;

public class WorldServer {
    private final CraftWorld world;

    public WorldServer(CraftWorld world) {
        this.world = world;
    }

    public CraftWorld getWorld() {
        return world;
    }
}
