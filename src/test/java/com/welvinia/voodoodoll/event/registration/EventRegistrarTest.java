/*
 * Tests EventRegistrar, which registers a listener's @EventHandler methods with the server,
 * letting a map keyed by a @PriorityOverride name replace the annotated priority. Counter has one
 * valid handler and one with an extra parameter. The registrar is expected to log the bad one as
 * SEVERE through the plug-in's logger and skip it, so a fired event adds 1, not 100. After
 * unregistering, registering again with no map keeps the annotation's HIGH priority.
 */
package com.welvinia.voodoodoll.event.registration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvinia.voodoodoll.StandIn;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.plugin.RegisteredListener;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EventRegistrarTest {
    @TempDir
    Path folder;

    public static class Counter implements Listener {
        int calls;

        /**
         * The name "Counter" is the key looked up in the override map.
         */
        @PriorityOverride("Counter")
        @EventHandler(priority = EventPriority.HIGH)
        public void onDamage(final EntityDamageEvent event) {
            calls++;
        }

        /**
         * Two parameters make this an invalid handler signature; if it were ever called, calls
         * would jump by 100.
         */
        @EventHandler
        public void wrong(final EntityDamageEvent event, final int extra) {
            calls += 100;
        }
    }

    /**
     * Finds the registration by identity of the listener object; null when it is not registered.
     */
    private static RegisteredListener registration(final Listener listener) {
        for (final RegisteredListener registered : EntityDamageEvent.getHandlerList().getRegisteredListeners()) {
            if (registered.getListener() == listener) {
                return registered;
            }
        }
        return null;
    }

    @Test
    void registersTheHandlersAndRefusesWrongSignatures() throws Exception {
        try (StandIn standIn = new StandIn(folder)) {
            final List<String> lines = new ArrayList<>();
            // The handler is added after the server starts, so the single line expected below
            // comes from the registrar alone.
            standIn.plugin.getLogger().addHandler(new Handler() {
                @Override
                public void publish(final LogRecord record) {
                    lines.add(record.getLevel() + " " + record.getMessage());
                }

                @Override
                public void flush() {}

                @Override
                public void close() {}
            });
            final Counter counter = new Counter();
            // The map entry Counter to MONITOR overrides the annotated HIGH.
            EventRegistrar.registerListener(counter, standIn.plugin, Collections.singletonMap("Counter", EventPriority.MONITOR));
            assertEquals(EventPriority.MONITOR, registration(counter).getPriority());
            assertEquals(1, lines.size());
            assertTrue(lines.get(0).startsWith("SEVERE [VoodooDoll] VoodooDoll v1.0 attempted to register an invalid "
                + "EventHandler method signature \"public void " + Counter.class.getName() + ".wrong("), lines.get(0));
            assertTrue(lines.get(0).endsWith("\" in " + Counter.class), lines.get(0));

            standIn.server.call(() -> {
                standIn.server.getPluginManager().callEvent(new EntityDamageEvent(standIn.server.join("Ann"), DamageCause.CUSTOM, 1));
                return null;
            });
            // Only onDamage ran, so the count is exactly 1.
            assertEquals(1, counter.calls);

            EventRegistrar.unregisterListener(counter);
            assertEquals(null, registration(counter));
            // With a null map, the annotation's priority is kept.
            EventRegistrar.registerListener(counter, standIn.plugin, null);
            assertEquals(EventPriority.HIGH, registration(counter).getPriority());
        }
    }

    @Test
    void needsAPluginAndAListener() throws Exception {
        try (StandIn standIn = new StandIn(folder)) {
            assertEquals("Plugin can not be null", assertThrows(NullPointerException.class,
                () -> EventRegistrar.registerListener(new Counter(), null, null)).getMessage());
            assertEquals("Listener can not be null", assertThrows(NullPointerException.class,
                () -> EventRegistrar.registerListener(null, standIn.plugin, null)).getMessage());
        }
    }

    @Test
    void findsTheEventTypesOfAListener() {
        // Every method taking the event is listed, the invalid one too, so EntityDamageEvent
        // appears twice.
        assertEquals(Arrays.asList(EntityDamageEvent.class, EntityDamageEvent.class), EventRegistrar.findEventTypes(Counter.class));
    }
}
