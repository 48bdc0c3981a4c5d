// Stand-in of the game server (Bukkit API 1.15.2): what can hold permissions.
package org.bukkit.permissions;

public interface Permissible extends ServerOperator {
    boolean hasPermission(String name);
}
