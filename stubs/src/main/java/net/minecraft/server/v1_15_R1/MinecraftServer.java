// Stand-in of the game server's internals (1.15.2, v1_15_R1): the server behind CraftServer: its worlds by dimension.
package net.minecraft.server.v1_15_R1;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.craftbukkit.v1_15_R1.CraftServer;

public class MinecraftServer {
    public final CraftServer server;
    private final Map<DimensionManager, WorldServer> worlds = new HashMap<>();

    public MinecraftServer(CraftServer server) {
        this.server = server;
    }

    public void addWorld(DimensionManager dimension, WorldServer world) {
        worlds.put(dimension, world);
    }

    public WorldServer getWorldServer(DimensionManager dimension) {
        return worlds.get(dimension);
    }
}
