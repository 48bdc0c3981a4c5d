package com.welvinia.voodoodoll.lib.util.material;

import org.bukkit.Material;

/**
 * Materials by name, for servers that name them differently; null where this server has none.
 */
public class MaterialLookup {
    /**
     * The sixteen dye colours, in the order of their data values.
     */
    public enum Colour {
        WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY,
        LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

        /**
         * The colour of a data value; as in a 4-bit data value, only the lowest four bits count.
         */
        public static Colour fromData(final int data) {
            return values()[data & 15];
        }
    }

    public static Material getMaterial(final String name) {
        return Material.getMaterial(name);
    }

    /**
     * The first of the named materials that this server has, or null.
     */
    public static Material getFirstMaterial(final String[] names) {
        for (final String name : names) {
            final Material material = getMaterial(name);
            if (material != null) {
                return material;
            }
        }
        return null;
    }

    /**
     * Whether the material is one of the named ones.
     */
    public static boolean matches(final Material type, final String... names) {
        for (final String name : names) {
            if (type.name().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the material's name holds that part.
     */
    public static boolean hasName(final Material type, final String part) {
        return type.name().contains(part);
    }

    public static boolean isSpawnEgg(final Material type) {
        return type.name().endsWith("_SPAWN_EGG") || matches(type, "MONSTER_EGG");
    }

    public static boolean isSpawner(final Material type) {
        return matches(type, "SPAWNER", "MOB_SPAWNER");
    }
}
