// Stand-in of the game server's internals (1.15.2, v1_15_R1): an item type, known by its registry key (e.g. diamond_sword).
package net.minecraft.server.v1_15_R1;

public class Item implements IMaterial {
    private final String key;

    public Item(String key) {
        this.key = key;
    }

    @Override
    public Item getItem() {
        return this;
    }

    /** The translation key, e.g. item.minecraft.diamond_sword. */
    public String getName() {
        return "item.minecraft." + key;
    }

    /** The registry key, e.g. diamond_sword. */
    @Override
    public String toString() {
        return key;
    }
}
