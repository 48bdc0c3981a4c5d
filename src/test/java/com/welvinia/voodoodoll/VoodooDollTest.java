/*
 * Checks the plug-in's start and stop in a StandIn server. On start it should log its version,
 * write its default config, set the voodoodoll command's executor and register one damage listener
 * at HIGH priority. On close it should log that it is disabled and leave no listener on
 * EntityDamageEvent. A handler on the "VoodooDoll" java.util.logging logger collects the messages.
 */
package com.welvinia.voodoodoll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.plugin.RegisteredListener;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VoodooDollTest {
    @TempDir
    Path folder;

    @Test
    void startsAndStops() throws Exception {
        final List<String> lines = new ArrayList<>();
        final Handler handler = new Handler() {
            @Override
            public void publish(final LogRecord record) {
                lines.add(record.getMessage());
            }

            @Override
            public void flush() {}

            @Override
            public void close() {}
        };
        final Logger logger = Logger.getLogger("VoodooDoll");
        // The handler is added before the server starts, so the enable message is caught.
        logger.addHandler(handler);
        try {
            final StandIn standIn = new StandIn(folder);
            assertTrue(lines.contains("VoodooDoll version 1.0 is enabled"));
            assertTrue(Files.exists(folder.resolve("plugins/VoodooDoll/config.yml")));
            assertInstanceOf(CommandHandler.class, standIn.server.getPluginCommand("voodoodoll").getExecutor());
            final RegisteredListener[] listeners = EntityDamageEvent.getHandlerList().getRegisteredListeners();
            assertEquals(1, listeners.length);
            assertInstanceOf(DollDamageListener.class, listeners[0].getListener());
            assertEquals(EventPriority.HIGH, listeners[0].getPriority());
            // The server is closed by hand rather than by try-with-resources, so the disable
            // message and the emptied handler list can still be checked afterwards.
            standIn.close();
            assertEquals("VoodooDoll version 1.0 is disabled", lines.get(lines.size() - 1));
            assertEquals(0, EntityDamageEvent.getHandlerList().getRegisteredListeners().length);
        } finally {
            // Loggers are shared across the JVM, so the handler is removed to keep it from
            // collecting messages in later tests.
            logger.removeHandler(handler);
        }
    }
}
