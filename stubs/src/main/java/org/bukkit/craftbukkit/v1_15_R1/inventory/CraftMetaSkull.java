// Stand-in of the game server (CraftBukkit 1.15.2, v1_15_R1): a head's meta: its owner under SkullOwner.Name.
package org.bukkit.craftbukkit.v1_15_R1.inventory;

import net.minecraft.server.v1_15_R1.NBTTagCompound;

import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
    CraftMetaSkull(NBTTagCompound tag) {
        super(tag);
    }

    @Override
    public boolean setOwner(String owner) {
        if (owner == null || owner.isEmpty()) {
            tag.remove("SkullOwner");
        } else {
            NBTTagCompound skullOwner = new NBTTagCompound();
            skullOwner.setString("Name", owner);
            tag.set("SkullOwner", skullOwner);
        }
        // Always true, where the server refuses names over 16 characters and returns false.
        return true;
    }

    @Override
    public CraftMetaSkull clone() {
        return new CraftMetaSkull(tag.clone());
    }
}
