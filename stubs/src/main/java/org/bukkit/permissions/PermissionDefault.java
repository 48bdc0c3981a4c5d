// Stand-in of the game server (Bukkit API 1.15.2): who holds a permission by default, as plugin.yml names it.
package org.bukkit.permissions;

public enum PermissionDefault {
    TRUE, FALSE, OP, NOT_OP;

    /** Whether one who is or is not an operator holds it. */
    public boolean getValue(boolean op) {
        return this == TRUE || (this == OP && op) || (this == NOT_OP && !op);
    }

    /** The default named "true", "false", "op" or "not op" (in any case), or null. */
    public static PermissionDefault getByName(String name) {
        String key = name.toUpperCase().replace(' ', '_');
        for (PermissionDefault value : values()) {
            if (value.name().equals(key) || (value == NOT_OP && key.equals("!OP"))) {
                return value;
            }
        }
        return null;
    }
}
