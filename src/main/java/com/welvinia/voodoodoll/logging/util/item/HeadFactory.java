package com.welvinia.voodoodoll.logging.util.item;

import com.welvinia.voodoodoll.lib.util.material.MaterialLookup;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class HeadFactory {
    /**
     * A player head whose skull owner is that name: PLAYER_HEAD, or SKULL_ITEM with data 3 where the server is older.
     */
    public static ItemStack create(final String owner) {
        final Material head = MaterialLookup.getMaterial("PLAYER_HEAD");
        final ItemStack item = head != null ? new ItemStack(head)
          : new ItemStack(MaterialLookup.getMaterial("SKULL_ITEM"), 1, (short) 3);
        final SkullMeta meta = (SkullMeta) item.getItemMeta();
        meta.setOwner(owner);
        item.setItemMeta(meta);
        return item;
    }
}
