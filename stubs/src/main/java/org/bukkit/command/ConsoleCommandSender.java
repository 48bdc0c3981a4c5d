// Stand-in of the game server (Bukkit API 1.15.2): the server's console as a sender.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
