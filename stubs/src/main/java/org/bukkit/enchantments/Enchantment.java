// Stand-in of the game server (Bukkit API 1.15.2): an enchantment; only the one the plug-in reads.
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment DURABILITY = new Enchantment("DURABILITY", 3) {};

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
}
