// Stand-in of the game server's internals (1.15.2, v1_15_R1): a tag of item or entity data (NBT).
package net.minecraft.server.v1_15_R1;

public interface NBTBase {
    NBTBase clone();
}
