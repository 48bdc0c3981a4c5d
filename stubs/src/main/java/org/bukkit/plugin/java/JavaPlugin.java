// Stand-in of the game server (Bukkit API 1.15.2): a plug-in's main class, made by JavaPluginLoader.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLogger;

public abstract class JavaPlugin implements Plugin {
    private final Server server;
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final PluginClassLoader classLoader;
    private final File configFile;
    private boolean isEnabled;
    private FileConfiguration newConfig;
    private Logger logger;

    public JavaPlugin() {
        // Bukkit's constructor gets its fields from the PluginClassLoader; this stub takes them
        // from the loader's thread-local array instead.
        Object[] init = JavaPluginLoader.takePending();
        this.server = (Server) init[1];
        this.description = (PluginDescriptionFile) init[2];
        this.dataFolder = (File) init[3];
        this.classLoader = (PluginClassLoader) init[4];
        this.configFile = new File(dataFolder, "config.yml");
    }

    @Override
    public final Server getServer() {
        return server;
    }

    @Override
    public final boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    @Override
    public Logger getLogger() {
        if (logger == null) {
            logger = new PluginLogger(this);
        }
        return logger;
    }

    @Override
    public FileConfiguration getConfig() {
        if (newConfig == null) {
            reloadConfig();
        }
        return newConfig;
    }

    @Override
    public void reloadConfig() {
        // Bukkit also sets the embedded config.yml as the defaults of the loaded config; this stub
        // sets no defaults.
        newConfig = configFile.exists() ? YamlConfiguration.loadConfiguration(configFile) : new YamlConfiguration();
    }

    @Override
    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            saveResource("config.yml", false);
        }
    }

    @Override
    public void saveResource(String resourcePath, boolean replace) {
        File outFile = new File(dataFolder, resourcePath);
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            }
            // When the file exists and replace is false, Bukkit logs a warning; this stub skips
            // the copy without logging.
            if (!outFile.exists() || replace) {
                outFile.getParentFile().mkdirs();
                Files.copy(in, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException ex) {
            getLogger().log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, ex);
        }
    }

    @Override
    public InputStream getResource(String filename) {
        try {
            URL url = classLoader.findResource(filename);
            if (url == null) {
                return null;
            }
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException ex) {
            return null;
        }
    }

    /** The command of that name that this plug-in declares in its plugin.yml, or null. */
    public PluginCommand getCommand(String name) {
        // Bukkit lowercases the name and also tries it prefixed with the plug-in's name and a
        // colon; this stub does neither.
        PluginCommand command = server.getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }

    final void setEnabled(boolean enabled) {
        if (isEnabled != enabled) {
            isEnabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public void onLoad() {}

    @Override
    public void onEnable() {}

    @Override
    public void onDisable() {}
}
