// Stand-in of the game server (Bukkit API 1.15.2): who can send commands and take messages.
package org.bukkit.command;

import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {
    void sendMessage(String message);

    void sendMessage(String[] messages);

    String getName();
}
