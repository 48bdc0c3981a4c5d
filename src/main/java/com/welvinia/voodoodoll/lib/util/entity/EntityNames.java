package com.welvinia.voodoodoll.lib.util.entity;

import org.bukkit.entity.EntityType;

public class EntityNames {
    /**
     * The name under which spawners store the entity: the type's own name, which EntityType.valueOf reads back.
     */
    public static String getName(final EntityType type) {
        return type.name();
    }
}
