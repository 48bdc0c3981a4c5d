// Stand-in of the game server (Bukkit API 1.15.2): what can be an operator.
package org.bukkit.permissions;

public interface ServerOperator {
    boolean isOp();
}
