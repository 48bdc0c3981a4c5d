/*
 * Tests ConfigMessages. Messages are read from the config's lang section with & colour codes
 * turned into section signs, falling back first to a given default and then to "Missing message".
 * Other tests cover sending messages with %key%:value replacements, reading string lists, the
 * event priority map and sending the bundled news after a delay.
 */
package com.welvinia.voodoodoll.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvinia.voodoodoll.StandIn;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventPriority;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigMessagesTest {
    @TempDir
    Path folder;

    @Test
    void readsMessagesWithColoursAndDefaults() throws Exception {
        try (StandIn standIn = new StandIn(folder)) {
            final ConfigMessages messages = standIn.settings();
            // The value is set after start and read at once, so messages are read from the live
            // config rather than from a copy taken at load.
            standIn.plugin.getConfig().set("lang.greeting.text", "&ehi");
            // owner-hurt is in the bundled config, so the default "x" is not used.
            assertEquals("\u00a74Someone is sticking pins in your voodoo doll!", messages.getMessage("owner-hurt", "x"));
            // A missing key falls back to the given default, with its colour codes translated.
            assertEquals("\u00a7aelse", messages.getMessage("missing", "&aelse"));
            assertEquals("\u00a7cMissing message", messages.getDefaultMessage("missing"));
            assertEquals("\u00a7ehi", messages.readMessage("greeting", null));
            // An empty default counts as none and gives the missing-message text.
            assertEquals("\u00a7cMissing message", messages.readMessage("missing", ""));
            assertEquals("\u00a71own", messages.readMessage("missing", "&1own"));
        }
    }

    @Test
    void sendsFormattedMessages() throws Exception {
        try (StandIn standIn = new StandIn(folder)) {
            final ConfigMessages messages = standIn.settings();
            standIn.run("join Alice");
            // "no pair" has no colon and is ignored.
            messages.sendFormatted(standIn.player("Alice"), "owner-offline", "%player%:Bob", "no pair");
            // Replacements split at the first colon only, so "%m%:2:3" puts in "2:3".
            messages.sendFormattedWithDefault(standIn.player("Alice"), "missing", "&a%n% and %m%", "%n%:1", "%m%:2:3");
            // An empty default sends nothing, and a missing key with no default sends nothing, so
            // only two lines are printed.
            messages.sendFormattedWithDefault(standIn.player("Alice"), "missing", "");
            messages.sendFormatted(standIn.player("Alice"), "missing", "%player%:Bob");
            assertEquals("[Alice] \u00a77Bob is not online: the doll does nothing.\n[Alice] \u00a7a1 and 2:3\n", standIn.run());
        }
    }

    @Test
    void readsStringLists() {
        final YamlConfiguration config = new YamlConfiguration();
        config.set("list", Arrays.asList("&aone", "two"));
        config.set("one", "&bsingle");
        // An existing list comes back unchanged and uncoloured.
        assertEquals(Arrays.asList("&aone", "two"), ConfigMessages.getStringList(config, "list", "alt"));
        // A single string becomes a one-element list; a missing key gives the default in a list,
        // or an empty list without one.
        assertEquals(Collections.singletonList("&bsingle"), ConfigMessages.getStringList(config, "one"));
        assertEquals(Collections.singletonList("alt"), ConfigMessages.getStringList(config, "none", "alt"));
        assertEquals(Collections.emptyList(), ConfigMessages.getStringList(config, "none"));
        // The coloured variants translate & codes in each line.
        assertEquals(Arrays.asList("\u00a7aone", "two"), ConfigMessages.getColoredStringList(config, "list"));
        assertEquals(Collections.emptyList(), ConfigMessages.getColoredStringList(config, "none"));
        assertEquals("\u00a7bsingle", ConfigMessages.getColoredString(config, "one", "x"));
        assertEquals("\u00a7cdef", ConfigMessages.getColoredString(config, "none", "&cdef"));
    }

    @Test
    void sendsOnlyWhatIsSet() throws Exception {
        try (StandIn standIn = new StandIn(folder)) {
            standIn.run("join Alice");
            // Only non-empty text sent to a receiver that is not null arrives.
            ConfigMessages.sendIfSet(standIn.player("Alice"), "hello");
            ConfigMessages.sendIfSet(standIn.player("Alice"), "");
            ConfigMessages.sendIfSet(standIn.player("Alice"), null);
            ConfigMessages.sendIfSet(null, "lost");
            assertEquals("[Alice] hello\n", standIn.run());
        }
    }

    @Test
    void prioritiesNeedANameAndAPriority() throws Exception {
        try (StandIn standIn = new StandIn(folder)) {
            final ConfigMessages messages = standIn.settings();
            // The bundled config holds exactly one entry: EntityDamageByEntityEvent at HIGH.
            assertEquals(Collections.singletonMap("EntityDamageByEntityEvent", EventPriority.HIGH), messages.getPriorities());
            messages.setPriority("Other", EventPriority.MONITOR);
            assertEquals(EventPriority.MONITOR, messages.getPriorities().get("Other"));
            // Removing "Other" is expected to return a result of size 1.
            assertEquals(1, messages.removePriority("Other").size());
            // A null event name or priority is refused with NullPointerException and these
            // messages.
            assertEquals("Event name is required",
                assertThrows(NullPointerException.class, () -> messages.setPriority(null, EventPriority.LOW)).getMessage());
            assertEquals("Priority is required",
                assertThrows(NullPointerException.class, () -> messages.setPriority("Other", null)).getMessage());
            assertEquals("Event name is required",
                assertThrows(NullPointerException.class, () -> messages.removePriority(null)).getMessage());
        }
    }

    @Test
    void sendsTheBundledNewsAfterTheDelay() throws Exception {
        try (StandIn standIn = new StandIn(folder)) {
            final ConfigMessages messages = standIn.settings();
            standIn.run("join Alice");
            // Alice's copy waits 20 ticks, one second; a negative delay is treated as none.
            messages.sendNewsDelayed(standIn.player("Alice"), 20);
            messages.sendNewsDelayed(standIn.server.getConsoleSender(), -5);
            // After 0.3 s the console has its copy and Alice does not.
            String printed = standIn.run("wait 0.3");
            assertTrue(printed.startsWith("[CONSOLE] \u00a7bVoodooDoll 1.0\n[CONSOLE] \u00a77Make a doll with"), printed);
            assertTrue(!printed.contains("[Alice]"), printed);
            // After 1.2 s more, Alice hears the level-up sound and then gets the news.
            printed = standIn.run("wait 1.2");
            assertTrue(printed.startsWith("[Alice] ~ sound ENTITY_PLAYER_LEVELUP\n[Alice] \u00a7bVoodooDoll 1.0\n"), printed);
        }
    }
}
