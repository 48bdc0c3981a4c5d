// Stand-in of the game server's internals (1.15.2, v1_15_R1): the item of a block.
package net.minecraft.server.v1_15_R1;

public class ItemBlock extends Item {
    private final Block block;

    public ItemBlock(Block block) {
        super(block.toString());
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public String getName() {
        return block.l();
    }
}
