// Stand-in of the game server (Bukkit API 1.15.2): the plug-in manager: loads plug-ins with JavaPluginLoader, runs events by priority.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPluginLoader;

public final class SimplePluginManager implements PluginManager {
    private final Server server;
    private final JavaPluginLoader loader;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, Permission> permissions = new LinkedHashMap<>();

    public SimplePluginManager(Server server) {
        this.server = server;
        this.loader = new JavaPluginLoader(server);
    }

    /** Loads the plug-in of a jar or a classes folder that holds a plugin.yml, and its permissions. */
    public Plugin loadPlugin(File file) throws Exception {
        // In Bukkit the server calls onLoad after loading and adds the permissions when it enables
        // the plug-in; this stub does both here.
        Plugin plugin = loader.loadPlugin(file);
        plugins.put(plugin.getName(), plugin);
        for (Permission permission : plugin.getDescription().getPermissions()) {
            permissions.put(permission.getName().toLowerCase(), permission);
        }
        plugin.onLoad();
        return plugin;
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    @Override
    public void callEvent(Event event) {
        for (RegisteredListener registration : event.getHandlers().getRegisteredListeners()) {
            if (!registration.getPlugin().isEnabled()) {
                continue;
            }
            try {
                registration.callEvent(event);
            } catch (Throwable ex) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                    + registration.getPlugin().getDescription().getFullName(), ex);
            }
        }
    }

    @Override
    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority,
                              EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
        // Bukkit throws IllegalPluginAccessException when the plug-in is not enabled; this stub
        // registers the listener anyway.
        getEventListeners(event).register(new RegisteredListener(listener, executor, priority, plugin, ignoreCancelled));
    }

    /** The handler list of the event type, or of the nearest superclass that declares getHandlerList. */
    private HandlerList getEventListeners(Class<?> type) {
        for (Class<?> clazz = type; clazz != null && Event.class.isAssignableFrom(clazz); clazz = clazz.getSuperclass()) {
            try {
                Method method = clazz.getDeclaredMethod("getHandlerList");
                method.setAccessible(true);
                return (HandlerList) method.invoke(null);
            } catch (NoSuchMethodException e) {
                // look further up
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("Unable to find handler list for event " + type.getName());
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        loader.enablePlugin(plugin);
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            loader.disablePlugin(plugin);
            HandlerList.unregisterAll(plugin);
            server.getScheduler().cancelTasks(plugin);
        }
    }

    @Override
    public void disablePlugins() {
        for (Plugin plugin : getPlugins()) {
            disablePlugin(plugin);
        }
    }

    @Override
    public Permission getPermission(String name) {
        return permissions.get(name.toLowerCase());
    }
}
