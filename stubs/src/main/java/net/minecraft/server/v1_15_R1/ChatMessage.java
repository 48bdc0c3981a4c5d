// Stand-in of the game server's internals (1.15.2, v1_15_R1): a translated chat text; English names come from the key (item.minecraft.diamond_sword: Diamond Sword).
package net.minecraft.server.v1_15_R1;

public class ChatMessage implements IChatBaseComponent {
    private final String key;

    public ChatMessage(String key) {
        this.key = key;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder();
        for (String word : key.substring(key.lastIndexOf('.') + 1).split("_")) {
            builder.append(builder.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0)))
                .append(word.substring(1));
        }
        return builder.toString();
    }
}
