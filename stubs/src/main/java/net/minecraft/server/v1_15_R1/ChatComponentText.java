// Stand-in of the game server's internals (1.15.2, v1_15_R1): a plain chat text.
package net.minecraft.server.v1_15_R1;

public class ChatComponentText implements IChatBaseComponent {
    private final String text;

    public ChatComponentText(String text) {
        this.text = text;
    }

    @Override
    public String getString() {
        return text;
    }
}
