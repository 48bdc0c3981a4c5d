// Stand-in of the game server (Bukkit API 1.15.2): a part of 1.15.2's entity types, each with its name.
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND("armor_stand"),
    ARROW("arrow"),
    CAVE_SPIDER("cave_spider"),
    CHICKEN("chicken"),
    COW("cow"),
    CREEPER("creeper"),
    DROPPED_ITEM("item"),
    ENDERMAN("enderman"),
    EVOKER("evoker"),
    HORSE("horse"),
    IRON_GOLEM("iron_golem"),
    MAGMA_CUBE("magma_cube"),
    MUSHROOM_COW("mooshroom"),
    OCELOT("ocelot"),
    PIG("pig"),
    PIG_ZOMBIE("zombie_pigman"),
    PLAYER("player"),
    SHEEP("sheep"),
    SKELETON("skeleton"),
    SLIME("slime"),
    SNOWMAN("snow_golem"),
    SPIDER("spider"),
    VILLAGER("villager"),
    VINDICATOR("vindicator"),
    WITCH("witch"),
    WOLF("wolf"),
    ZOMBIE("zombie");

    private final String name;

    EntityType(String name) {
        this.name = name;
    }

    @Deprecated
    public String getName() {
        return name;
    }

    /** The type of that name, in any case, or null. */
    @Deprecated
    public static EntityType fromName(String name) {
        for (EntityType type : values()) {
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
