// Stand-in of the game server (Bukkit API 1.15.2): the plug-ins, their events and permissions.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

/**
 * Declares only some of Bukkit's PluginManager methods; registerEvents, for one, is absent.
 */
public interface PluginManager {
    Plugin getPlugin(String name);

    Plugin[] getPlugins();

    boolean isPluginEnabled(String name);

    void callEvent(Event event) throws IllegalStateException;

    void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor,
                       Plugin plugin, boolean ignoreCancelled);

    void enablePlugin(Plugin plugin);

    void disablePlugin(Plugin plugin);

    void disablePlugins();

    Permission getPermission(String name);
}
