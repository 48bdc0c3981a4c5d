// Stand-in of the game server (Bukkit API 1.15.2): the server as plug-ins see it.
package org.bukkit;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Declares only part of the server's methods, so code that calls any other method will not compile
 * against this interface.
 */
public interface Server {
    String getBukkitVersion();

    Logger getLogger();

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    ItemFactory getItemFactory();

    List<World> getWorlds();

    File getWorldContainer();

    PluginCommand getPluginCommand(String name);

    Player getPlayerExact(String name);

    @Deprecated
    OfflinePlayer getOfflinePlayer(String name);

    OfflinePlayer getOfflinePlayer(UUID id);

    boolean dispatchCommand(CommandSender sender, String commandLine);
}
