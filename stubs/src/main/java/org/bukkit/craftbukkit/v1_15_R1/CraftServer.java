// Stand-in of the game server (CraftBukkit 1.15.2, v1_15_R1): the server. It holds one world, the players
// (UUIDs as an offline-mode server makes them), the plug-ins and their commands, and a thread that runs
// actions and scheduled tasks. Log lines go to log4j; messages to players are printed as [NAME] text.
package org.bukkit.craftbukkit.v1_15_R1;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.v1_15_R1.DimensionManager;
import net.minecraft.server.v1_15_R1.EntityPlayer;
import net.minecraft.server.v1_15_R1.MinecraftServer;
import net.minecraft.server.v1_15_R1.PlayerInteractManager;
import net.minecraft.server.v1_15_R1.WorldServer;

import org.apache.logging.log4j.LogManager;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_15_R1.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_15_R1.inventory.CraftItemFactory;
import org.bukkit.craftbukkit.v1_15_R1.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class CraftServer implements Server {
    private final File container;
    private final PrintStream out;
    private final Logger logger = Logger.getLogger("Minecraft");
    private final ScheduledExecutorService serverThread;
    private Thread primaryThread;
    private final SimplePluginManager pluginManager;
    private final CraftScheduler scheduler;
    private final CraftItemFactory itemFactory = new CraftItemFactory();
    private final MinecraftServer console;
    private final CraftWorld world;
    private final CraftConsoleCommandSender consoleSender;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<UUID, CraftPlayer> players = new LinkedHashMap<>();
    private final Map<Integer, CraftEntity> entities = new LinkedHashMap<>();
    /**
     * Operators live only in memory here, unlike the server, which keeps them in ops.json across
     * restarts.
     */
    private final Set<UUID> ops = new HashSet<>();
    private int nextEntityId;

    /** A server in that folder (plugins/ and world/ under it) that prints messages to out. */
    public CraftServer(File container, PrintStream out) {
        this.container = container;
        this.out = out;
        logger.setUseParentHandlers(false);
        for (Handler handler : logger.getHandlers()) {
            logger.removeHandler(handler);
        }
        logger.addHandler(new Log4jHandler());
        serverThread = Executors.newSingleThreadScheduledExecutor(runnable -> {
            primaryThread = new Thread(runnable, "Server thread");
            return primaryThread;
        });
        scheduler = new CraftScheduler(serverThread, logger);
        pluginManager = new SimplePluginManager(this);
        console = new MinecraftServer(this);
        world = new CraftWorld(new File(container, "world"));
        console.addWorld(DimensionManager.OVERWORLD, new WorldServer(world));
        consoleSender = new CraftConsoleCommandSender(this);
        Bukkit.setServer(this);
    }

    /** Runs the action on the server's thread and waits for it. */
    public <T> T call(Callable<T> action) throws Exception {
        if (Thread.currentThread() == primaryThread) {
            return action.call();
        }
        try {
            return serverThread.submit(action).get();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    /** Loads a plug-in from a jar or a classes folder, with the commands of its plugin.yml. */
    public Plugin loadPlugin(File file) throws Exception {
        return call(() -> {
            Plugin plugin = pluginManager.loadPlugin(file);
            for (Map.Entry<String, Map<String, Object>> entry : plugin.getDescription().getCommands().entrySet()) {
                PluginCommand command = new PluginCommand(entry.getKey(), plugin);
                Map<String, Object> values = entry.getValue();
                if (values.get("usage") != null) {
                    command.setUsage(values.get("usage").toString());
                }
                // Only the command's own name is registered. The server also registers the aliases
                // from plugin.yml and a label prefixed with the plug-in's name.
                commands.put(entry.getKey().toLowerCase(), command);
            }
            return plugin;
        });
    }

    public void enablePlugins() throws Exception {
        call(() -> {
            for (Plugin plugin : pluginManager.getPlugins()) {
                pluginManager.enablePlugin(plugin);
            }
            return null;
        });
    }

    /** Saves the players, disables the plug-ins and ends the server's thread. */
    public void shutdown() throws Exception {
        call(() -> {
            for (CraftPlayer player : players.values()) {
                player.saveData();
            }
            pluginManager.disablePlugins();
            return null;
        });
        serverThread.shutdownNow();
        serverThread.awaitTermination(5, TimeUnit.SECONDS);
    }

    public synchronized void print(String line) {
        out.println(line);
        out.flush();
    }

    public int nextEntityId() {
        return ++nextEntityId;
    }

    public <T extends CraftEntity> T addEntity(T entity) {
        entities.put(entity.getEntityId(), entity);
        return entity;
    }

    public CraftEntity getEntity(int id) {
        return entities.get(id);
    }

    /** A player joins: made from a profile as PlayerLookup does, with the data file's health where there is one. */
    public CraftPlayer join(String name) {
        GameProfile profile = new GameProfile(offlineUniqueId(name), name);
        WorldServer worldServer = console.getWorldServer(DimensionManager.OVERWORLD);
        CraftPlayer player = new EntityPlayer(console, worldServer, profile, new PlayerInteractManager(worldServer))
            .getBukkitEntity();
        player.loadData();
        players.put(player.getUniqueId(), addEntity(player));
        print(name + " joined the game");
        return player;
    }

    /** A player leaves; the data file is saved. */
    public void quit(Player player) {
        player.saveData();
        players.remove(player.getUniqueId());
        entities.remove(player.getEntityId());
        print(player.getName() + " left the game");
    }

    public static UUID offlineUniqueId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public File getPlayerDataFile(UUID id) {
        return new File(new File(world.getWorldFolder(), "playerdata"), id + ".dat");
    }

    /** The player's saved data (Name, Health); empty where there is none or it can't be read. */
    public Properties loadPlayerData(UUID id) {
        Properties data = new Properties();
        File file = getPlayerDataFile(id);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                data.load(in);
            } catch (IOException e) {
                logger.warning("Failed to read player data of " + id + ": " + e);
            }
        }
        return data;
    }

    public CraftPlayer getPlayer(UUID id) {
        return players.get(id);
    }

    public boolean isOp(UUID id) {
        return ops.contains(id);
    }

    public void setOp(UUID id, boolean value) {
        if (value) {
            ops.add(id);
        } else {
            ops.remove(id);
        }
    }

    /** Operators hold every permission; others those that plugin.yml grants them by default. */
    public boolean hasPermission(boolean op, String name) {
        Permission permission = pluginManager.getPermission(name);
        // An operator gets every permission here, even one that plugin.yml defaults to not-op, and
        // permission attachments are not looked at. In Bukkit a not-op default is false for
        // operators, and attachments override defaults.
        return op || (permission != null && permission.getDefault().getValue(false));
    }

    public CraftConsoleCommandSender getConsoleSender() {
        return consoleSender;
    }

    /** MinecraftServer behind this server. */
    public MinecraftServer getServer() {
        return console;
    }

    @Override
    public String getBukkitVersion() {
        return "1.15.2-R0.1-SNAPSHOT";
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public SimplePluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ItemFactory getItemFactory() {
        return itemFactory;
    }

    @Override
    public List<World> getWorlds() {
        // Only the one world, where a default server also has the nether and the end.
        return Collections.singletonList(world);
    }

    @Override
    public File getWorldContainer() {
        return container;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public Player getPlayerExact(String name) {
        for (CraftPlayer player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = getPlayerExact(name);
        // The UUID is always the offline-mode one, unlike a server in online mode, which looks the
        // name up through the profile service.
        return player != null ? player : new CraftOfflinePlayer(this, offlineUniqueId(name), name);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player player = getPlayer(id);
        // A new object on each call, unlike the server, which keeps offline players in a cache.
        return player != null ? player : new CraftOfflinePlayer(this, id, null);
    }

    /** Runs a command line (without its slash) for the sender; false where no such command exists. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split(" +");
        PluginCommand command = getPluginCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable ex) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            logger.log(Level.SEVERE, "Unhandled exception executing '" + commandLine + "' in "
                + command.getPlugin().getDescription().getFullName(), ex);
        }
        return true;
    }

    /** Hands the server's java.util.logging lines on to log4j. */
    private static final class Log4jHandler extends Handler {
        @Override
        public void publish(LogRecord record) {
            org.apache.logging.log4j.Level level = record.getLevel() == Level.SEVERE ? org.apache.logging.log4j.Level.ERROR
                : record.getLevel() == Level.WARNING ? org.apache.logging.log4j.Level.WARN
                : record.getLevel() == Level.INFO ? org.apache.logging.log4j.Level.INFO
                : org.apache.logging.log4j.Level.DEBUG;
            LogManager.getLogger("Minecraft").log(level, record.getMessage(), record.getThrown());
        }

        @Override
        public void flush() {}

        @Override
        public void close() {}
    }
}
