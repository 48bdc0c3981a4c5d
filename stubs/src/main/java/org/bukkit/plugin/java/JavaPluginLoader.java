// Stand-in of the game server (Bukkit API 1.15.2 on Spigot): loads a plug-in from a jar or a classes folder by its plugin.yml, enables and disables it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.spigotmc.CustomTimingsHandler;

public final class JavaPluginLoader {
    public static final CustomTimingsHandler pluginParentTimer = new CustomTimingsHandler("** Plugins");

    /** The plug-in being made on this thread: JavaPlugin's constructor takes it up. */
    private static final ThreadLocal<Object[]> pending = new ThreadLocal<>();

    private final Server server;

    public JavaPluginLoader(Server instance) {
        this.server = instance;
    }

    public Plugin loadPlugin(File file) throws Exception {
        PluginClassLoader loader = new PluginClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        URL descriptionUrl = loader.findResource("plugin.yml");
        if (descriptionUrl == null) {
            throw new IllegalArgumentException(file + " holds no plugin.yml");
        }
        PluginDescriptionFile description;
        try (InputStream stream = descriptionUrl.openStream()) {
            description = new PluginDescriptionFile(stream);
        }
        // Bukkit puts the data folder beside the plug-in's jar, not under the world container.
        File dataFolder = new File(new File(server.getWorldContainer(), "plugins"), description.getName());
        pending.set(new Object[] {this, server, description, dataFolder, loader});
        try {
            Class<? extends JavaPlugin> main = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class);
            return main.getDeclaredConstructor().newInstance();
        } finally {
            pending.remove();
        }
    }

    static Object[] takePending() {
        Object[] init = pending.get();
        if (init == null) {
            throw new IllegalStateException("JavaPlugin requires JavaPluginLoader");
        }
        pending.remove();
        return init;
    }

    public void enablePlugin(Plugin plugin) {
        // Bukkit fires a PluginEnableEvent after enabling, and a PluginDisableEvent after
        // disabling; this stub fires neither.
        setEnabled(plugin, true, "Enabling ", "enabling ");
    }

    public void disablePlugin(Plugin plugin) {
        setEnabled(plugin, false, "Disabling ", "disabling ");
    }

    private void setEnabled(Plugin plugin, boolean enabled, String action, String during) {
        if (plugin.isEnabled() != enabled) {
            plugin.getLogger().info(action + plugin.getDescription().getFullName());
            try {
                ((JavaPlugin) plugin).setEnabled(enabled);
            } catch (Throwable ex) {
                server.getLogger().log(Level.SEVERE, "Error occurred while " + during
                    + plugin.getDescription().getFullName(), ex);
            }
        }
    }
}
