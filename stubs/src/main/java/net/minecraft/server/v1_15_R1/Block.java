// Stand-in of the game server's internals (1.15.2, v1_15_R1): a block type, known by its registry key (e.g. stone).
package net.minecraft.server.v1_15_R1;

public class Block implements IMaterial {
    private final String key;

    public Block(String key) {
        this.key = key;
    }

    /** The block of a block's item; air for any other item. */
    public static Block asBlock(Item item) {
        return item instanceof ItemBlock ? ((ItemBlock) item).getBlock() : new Block("air");
    }

    @Override
    public Item getItem() {
        return new ItemBlock(this);
    }

    /** The translation key, e.g. block.minecraft.stone. */
    public String l() {
        return "block.minecraft." + key;
    }

    @Override
    public String toString() {
        return key;
    }
}
