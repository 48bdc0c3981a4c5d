// Stand-in of the game server (Bukkit API 1.15.2): a part of 1.15.2's materials (no legacy names), with
// the durability of those that wear out and whether they are blocks.
package org.bukkit;

/**
 * Ordinals and values() differ from the server's enum, which also holds the legacy constants, so a
 * lookup by position will not match the server; getMaterial looks up by name.
 */
public enum Material {
    AIR(0, true),
    STONE(0, true),
    DIRT(0, true),
    GRASS_BLOCK(0, true),
    COBBLESTONE(0, true),
    OAK_PLANKS(0, true),
    SAND(0, true),
    GLASS(0, true),
    TERRACOTTA(0, true),
    DISPENSER(0, true),
    CHEST(0, true),
    SPAWNER(0, true),
    PLAYER_HEAD(0, true),
    SKELETON_SKULL(0, true),
    WHITE_WOOL(0, true),
    ORANGE_WOOL(0, true),
    MAGENTA_WOOL(0, true),
    LIGHT_BLUE_WOOL(0, true),
    YELLOW_WOOL(0, true),
    LIME_WOOL(0, true),
    PINK_WOOL(0, true),
    GRAY_WOOL(0, true),
    LIGHT_GRAY_WOOL(0, true),
    CYAN_WOOL(0, true),
    PURPLE_WOOL(0, true),
    BLUE_WOOL(0, true),
    BROWN_WOOL(0, true),
    GREEN_WOOL(0, true),
    RED_WOOL(0, true),
    BLACK_WOOL(0, true),
    WHITE_CARPET(0, true),
    ORANGE_CARPET(0, true),
    MAGENTA_CARPET(0, true),
    LIGHT_BLUE_CARPET(0, true),
    YELLOW_CARPET(0, true),
    LIME_CARPET(0, true),
    PINK_CARPET(0, true),
    GRAY_CARPET(0, true),
    LIGHT_GRAY_CARPET(0, true),
    CYAN_CARPET(0, true),
    PURPLE_CARPET(0, true),
    BLUE_CARPET(0, true),
    BROWN_CARPET(0, true),
    GREEN_CARPET(0, true),
    RED_CARPET(0, true),
    BLACK_CARPET(0, true),
    WHITE_STAINED_GLASS(0, true),
    ORANGE_STAINED_GLASS(0, true),
    MAGENTA_STAINED_GLASS(0, true),
    LIGHT_BLUE_STAINED_GLASS(0, true),
    YELLOW_STAINED_GLASS(0, true),
    LIME_STAINED_GLASS(0, true),
    PINK_STAINED_GLASS(0, true),
    GRAY_STAINED_GLASS(0, true),
    LIGHT_GRAY_STAINED_GLASS(0, true),
    CYAN_STAINED_GLASS(0, true),
    PURPLE_STAINED_GLASS(0, true),
    BLUE_STAINED_GLASS(0, true),
    BROWN_STAINED_GLASS(0, true),
    GREEN_STAINED_GLASS(0, true),
    RED_STAINED_GLASS(0, true),
    BLACK_STAINED_GLASS(0, true),
    WHITE_TERRACOTTA(0, true),
    ORANGE_TERRACOTTA(0, true),
    MAGENTA_TERRACOTTA(0, true),
    LIGHT_BLUE_TERRACOTTA(0, true),
    YELLOW_TERRACOTTA(0, true),
    LIME_TERRACOTTA(0, true),
    PINK_TERRACOTTA(0, true),
    GRAY_TERRACOTTA(0, true),
    LIGHT_GRAY_TERRACOTTA(0, true),
    CYAN_TERRACOTTA(0, true),
    PURPLE_TERRACOTTA(0, true),
    BLUE_TERRACOTTA(0, true),
    BROWN_TERRACOTTA(0, true),
    GREEN_TERRACOTTA(0, true),
    RED_TERRACOTTA(0, true),
    BLACK_TERRACOTTA(0, true),
    WOODEN_SWORD(59, false),
    WOODEN_SHOVEL(59, false),
    WOODEN_PICKAXE(59, false),
    WOODEN_AXE(59, false),
    WOODEN_HOE(59, false),
    STONE_SWORD(131, false),
    STONE_SHOVEL(131, false),
    STONE_PICKAXE(131, false),
    STONE_AXE(131, false),
    STONE_HOE(131, false),
    IRON_SWORD(250, false),
    IRON_SHOVEL(250, false),
    IRON_PICKAXE(250, false),
    IRON_AXE(250, false),
    IRON_HOE(250, false),
    GOLDEN_SWORD(32, false),
    GOLDEN_SHOVEL(32, false),
    GOLDEN_PICKAXE(32, false),
    GOLDEN_AXE(32, false),
    GOLDEN_HOE(32, false),
    DIAMOND_SWORD(1561, false),
    DIAMOND_SHOVEL(1561, false),
    DIAMOND_PICKAXE(1561, false),
    DIAMOND_AXE(1561, false),
    DIAMOND_HOE(1561, false),
    SHEARS(238, false),
    BOW(384, false),
    FISHING_ROD(64, false),
    FLINT_AND_STEEL(64, false),
    DIAMOND_HELMET(363, false),
    ARMOR_STAND(0, false),
    ARROW(0, false),
    APPLE(0, false),
    BOOK(0, false),
    DIAMOND(0, false),
    STICK(0, false),
    CAVE_SPIDER_SPAWN_EGG(0, false),
    CHICKEN_SPAWN_EGG(0, false),
    COW_SPAWN_EGG(0, false),
    CREEPER_SPAWN_EGG(0, false),
    ENDERMAN_SPAWN_EGG(0, false),
    EVOKER_SPAWN_EGG(0, false),
    HORSE_SPAWN_EGG(0, false),
    MAGMA_CUBE_SPAWN_EGG(0, false),
    MOOSHROOM_SPAWN_EGG(0, false),
    OCELOT_SPAWN_EGG(0, false),
    PIG_SPAWN_EGG(0, false),
    SHEEP_SPAWN_EGG(0, false),
    SKELETON_SPAWN_EGG(0, false),
    SLIME_SPAWN_EGG(0, false),
    SPIDER_SPAWN_EGG(0, false),
    VILLAGER_SPAWN_EGG(0, false),
    VINDICATOR_SPAWN_EGG(0, false),
    WITCH_SPAWN_EGG(0, false),
    WOLF_SPAWN_EGG(0, false),
    ZOMBIE_SPAWN_EGG(0, false),
    ZOMBIE_PIGMAN_SPAWN_EGG(0, false);

    private final short maxDurability;
    private final boolean block;

    Material(int maxDurability, boolean block) {
        this.maxDurability = (short) maxDurability;
        this.block = block;
    }

    public short getMaxDurability() {
        return maxDurability;
    }

    public boolean isBlock() {
        return block;
    }

    /** The material of exactly that name, or null where this server has none. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
