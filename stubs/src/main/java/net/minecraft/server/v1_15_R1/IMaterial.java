// Stand-in of the game server's internals (1.15.2, v1_15_R1): what an item stack can be made of.
package net.minecraft.server.v1_15_R1;

public interface IMaterial {
    Item getItem();
}
