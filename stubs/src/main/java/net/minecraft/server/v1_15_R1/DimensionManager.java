// Stand-in of the game server's internals (1.15.2, v1_15_R1): a dimension; the stand-in has the overworld only.
package net.minecraft.server.v1_15_R1;

public class DimensionManager {
    public static final DimensionManager OVERWORLD = new DimensionManager();

    private DimensionManager() {}
}
