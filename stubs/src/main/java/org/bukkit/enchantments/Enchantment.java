// Stand-in of the game server (Bukkit API 1.15.2): an enchantment; only those the stand-in needs.
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL", 5) {};
    public static final Enchantment DIG_SPEED = new Enchantment("DIG_SPEED", 5) {};
    public static final Enchantment DURABILITY = new Enchantment("DURABILITY", 3) {};

    private static final Enchantment[] VALUES = {DAMAGE_ALL, DIG_SPEED, DURABILITY};

    private final String name;
    private final int maxLevel;

    protected Enchantment(String name, int maxLevel) {
        this.name = name;
        this.maxLevel = maxLevel;
    }

    @Deprecated
    public String getName() {
        return name;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    @Deprecated
    public static Enchantment getByName(String name) {
        for (Enchantment enchantment : VALUES) {
            if (enchantment.name.equals(name)) {
                return enchantment;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "Enchantment[" + name + "]";
    }
}
