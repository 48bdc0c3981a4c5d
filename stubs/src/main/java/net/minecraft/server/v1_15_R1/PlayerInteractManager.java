// Stand-in of the game server's internals (1.15.2, v1_15_R1): a player's game mode handler in a world.
package net.minecraft.server.v1_15_R1;

public class PlayerInteractManager {
    public WorldServer world;

    public PlayerInteractManager(WorldServer world) {
        this.world = world;
    }
}
