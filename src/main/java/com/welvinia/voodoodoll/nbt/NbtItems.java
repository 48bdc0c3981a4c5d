package com.welvinia.voodoodoll.nbt;

import com.welvinia.voodoodoll.remap.NbtCompound;

import org.bukkit.inventory.ItemStack;

/**
 * An item's whole tag, read and written through the server's item stacks as ItemNbt does.
 */
public class NbtItems {
	/**
	 * The item's tag; a new empty one where it has none.
	 */
	public static NbtCompound getTag(ItemStack stack) {
		Object tag = ItemNbt.getCompound(ItemNbt.asNmsCopy(stack));
		return tag == null ? new NbtCompound() : new NbtCompound(tag);
	}

	/**
	 * A copy of the item that holds the tag.
	 */
	public static ItemStack setTag(ItemStack stack, NbtCompound compound) {
		return ItemNbt.asBukkitCopy(ItemNbt.attachCompound(compound.getHandle(), ItemNbt.asNmsCopy(stack)));
	}
}
