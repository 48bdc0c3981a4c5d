// Stand-in of the game server's internals (1.15.2, v1_15_R1): a stack of items with its tag.
package net.minecraft.server.v1_15_R1;

public final class ItemStack {
    private final Item item;
    private int count;
    private NBTTagCompound tag;

    public ItemStack(IMaterial item) {
        this(item, 1);
    }

    public ItemStack(IMaterial item, int count) {
        this.item = item.getItem();
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }

    /** The custom name where the tag holds one, else the item's own name. */
    public IChatBaseComponent getName() {
        NBTTagCompound display = tag == null ? null : tag.getCompound("display");
        return display != null && display.hasKey("Name") ? new ChatComponentText(display.getString("Name"))
            : new ChatMessage(item.getName());
    }

    /** Writes the stack (id, Count and tag) into the compound and returns it. */
    public NBTTagCompound save(NBTTagCompound compound) {
        compound.setString("id", "minecraft:" + item);
        compound.setByte("Count", (byte) count);
        if (tag != null) {
            compound.set("tag", tag.clone());
        }
        return compound;
    }
}
