// Stand-in of the game server's internals (1.15.2, v1_15_R1): a chat text.
package net.minecraft.server.v1_15_R1;

public interface IChatBaseComponent {
    String getString();
}
