package com.welvinia.voodoodoll;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.welvinia.voodoodoll.messages.ConfigMessages;

import org.bukkit.craftbukkit.ConsoleActions;
import org.bukkit.craftbukkit.v1_15_R1.CraftServer;
import org.bukkit.entity.Player;

/**
 * The plug-in, built into target/classes, running in the stand-in server in a folder of its own.
 */
public final class StandIn implements AutoCloseable {
    public final CraftServer server;
    public final VoodooDoll plugin;
    private final ConsoleActions console;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    /**
     * Starts it; each pair of strings is a change to the bundled config.yml, written before the start.
     */
    public StandIn(final Path folder, final String... configChanges) throws Exception {
        if (configChanges.length > 0) {
            String config = new String(Files.readAllBytes(new File("target/classes/config.yml").toPath()), StandardCharsets.UTF_8);
            for (int i = 0; i < configChanges.length; i += 2) {
                config = config.replace(configChanges[i], configChanges[i + 1]);
            }
            Files.createDirectories(folder.resolve("plugins/VoodooDoll"));
            Files.write(folder.resolve("plugins/VoodooDoll/config.yml"), config.getBytes(StandardCharsets.UTF_8));
        }
        server = new CraftServer(folder.toFile(), new PrintStream(output, true, "UTF-8"));
        plugin = (VoodooDoll) server.loadPlugin(new File("target/classes"));
        server.enablePlugins();
        console = new ConsoleActions(server);
    }

    /**
     * Takes the console's actions and gives what the server printed meanwhile.
     */
    public String run(final String... actions) throws Exception {
        for (final String action : actions) {
            console.run(action);
        }
        final String printed = new String(output.toByteArray(), StandardCharsets.UTF_8);
        output.reset();
        return printed;
    }

    /**
     * The plug-in's settings and messages.
     */
    public ConfigMessages settings() {
        return plugin.settings;
    }

    public Player player(final String name) {
        return server.getPlayerExact(name);
    }

    @Override
    public void close() throws Exception {
        server.shutdown();
    }
}
