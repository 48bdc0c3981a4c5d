/*
 * Tests that damage dealt to an armor stand wearing a player-head doll is passed on to the doll's
 * owner. Each test starts the plug-in in a fresh StandIn server, drives it with console actions
 * and searches the text the server printed. Every test first builds a doll of Bob with dollOfBob,
 * then hits or shoots its stand and checks Bob's health and the messages sent. Config changes,
 * given to StandIn as find-and-replace pairs, switch off the cooldown and the owner's notice or
 * change the listener's priority. The server's timings report is read to count how often the
 * handler ran.
 */
package com.welvinia.voodoodoll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spigotmc.CustomTimingsHandler;

class DollDamageListenerTest {
    /**
     * JUnit gives each test its own empty directory, so each server starts from the bundled config
     * unless changes are passed.
     */
    @TempDir
    Path folder;

    /**
     * Alice and Bob join, Alice makes a doll of Bob and puts it on a stand; gives the stand's id.
     */
    private static String dollOfBob(final StandIn standIn) throws Exception {
        final String printed = standIn.run("join Alice", "join Bob", "op Alice", "Alice: /voodoodoll Bob", "stand Alice");
        // The stand's entity id comes from the line the "stand" action prints; if it is missing,
        // the assertion fails and shows the whole output.
        final Matcher matcher = Pattern.compile("Armor stand (\\d+) wears PLAYER_HEAD").matcher(printed);
        assertTrue(matcher.find(), printed);
        return matcher.group(1);
    }

    /**
     * Reads the live player's health, so the named player must be online at the time of the call.
     */
    private static double health(final StandIn standIn, final String name) {
        return standIn.player(name).getHealth();
    }

    @Test
    void aHitOnTheDollHurtsItsOwner() throws Exception {
        try (StandIn standIn = new StandIn(folder)) {
            final String stand = dollOfBob(standIn);
            // Bob starts at 20 health, so a hit of 4 leaves him at 20 - 4 = 16.
            final String printed = standIn.run("hit Alice " + stand + " 4");
            assertEquals(16.0, health(standIn, "Bob"));
            // The owner gets the owner-hurt message with its colour code already translated to the
            // section sign.
            assertTrue(printed.contains("[Bob] \u00a74Someone is sticking pins in your voodoo doll!"), printed);
        }
    }

    @Test
    void cooldownOfflineOwnerAndArrows() throws Exception {
        try (StandIn standIn = new StandIn(folder)) {
            final String stand = dollOfBob(standIn);
            standIn.run("hit Alice " + stand + " 4");
            // A second hit straight after the first falls inside the 10-second interval, so the
            // hitter sees 10 s left and 0 s since, and the event is cancelled.
            String printed = standIn.run("hit Alice " + stand + " 4");
            assertTrue(printed.contains("[Alice] \u00a7cThe doll is spent: \u00a7e10\u00a7cs left (\u00a7e0\u00a7cs since"), printed);
            assertTrue(printed.contains(": cancelled"), printed);
            // An arrow from the same player counts against the same cooldown.
            printed = standIn.run("shoot Alice " + stand + " 4");
            assertTrue(printed.contains("The doll is spent"), printed);
            // Only the first hit went through, so Bob stays at 16.
            assertEquals(16.0, health(standIn, "Bob"));

            // While the owner is offline, the hitter gets a grey notice instead of hurting anyone.
            printed = standIn.run("quit Bob", "hit Alice " + stand + " 4");
            assertTrue(printed.contains("[Alice] \u00a77Bob is not online: the doll does nothing."), printed);

            // Even with Bob back online, an arrow from a dispenser is expected to be cancelled and
            // to leave his health unchanged.
            printed = standIn.run("join Bob", "shoot dispenser " + stand + " 4", "health Bob");
            assertTrue(printed.contains("arrow -> armor_stand " + stand + ": cancelled"), printed);
            assertEquals(16.0, health(standIn, "Bob"));
        }
    }

    @Test
    void withoutCooldownOrNoticeEveryArrowOfAPlayerPasses() throws Exception {
        // Each pair replaces plain text in the bundled config: interval 10 becomes 0, which turns
        // off the cooldown, and notify true becomes false, which turns off the owner's message;
        // the bundled file must contain these exact strings.
        try (StandIn standIn = new StandIn(folder, "interval: 10", "interval: 0", "notify: true", "notify: false")) {
            final String stand = dollOfBob(standIn);
            final String printed = standIn.run("shoot Alice " + stand + " 4", "shoot Alice " + stand + " 3");
            // Both arrows pass with no cooldown: 20 - 4 - 3 = 13.
            assertEquals(13.0, health(standIn, "Bob"));
            // With notify off, no line is addressed to Bob.
            assertFalse(printed.contains("[Bob]"), printed);
        }
    }

    @Test
    void standsWithoutADollAndOtherDamagersAreLeftAlone() throws Exception {
        try (StandIn standIn = new StandIn(folder)) {
            final String doll = dollOfBob(standIn);
            // With Alice's hand emptied, the next stand wears no player head, so its console line
            // has no "wears" part and damage to it must go through unchanged.
            standIn.player("Alice").getInventory().setItemInMainHand(null);
            final Matcher matcher = Pattern.compile("Armor stand (\\d+)").matcher(standIn.run("stand Alice"));
            assertTrue(matcher.find());
            final String printed = standIn.run("hit Alice " + matcher.group(1) + " 4");
            // The hit on the plain stand is expected to end with the ordinary 4.0 damage line and
            // no doll message.
            assertTrue(printed.endsWith("4.0 damage\n"), printed);

            final Entity stand = standIn.server.getEntity(Integer.parseInt(doll));
            // The doll's stand damages itself with a CUSTOM cause; no player or arrow is the
            // damager, so the event must stay uncancelled and Bob keep full health.
            final EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(stand, stand, DamageCause.CUSTOM, 4);
            standIn.server.call(() -> {
                standIn.server.getPluginManager().callEvent(event);
                return null;
            });
            assertFalse(event.isCancelled());
            assertEquals(20.0, health(standIn, "Bob"));
        }
    }

    /**
     * How many times the doll handler's timer has run, by the server's timings report.
     */
    private static long timedHandlerCalls() {
        // The timings report goes into a buffer with auto-flush on, so the whole text is there
        // when it is searched.
        final ByteArrayOutputStream timings = new ByteArrayOutputStream();
        CustomTimingsHandler.printTimings(new PrintStream(timings, true));
        final Matcher matcher = Pattern.compile("Plugin: VoodooDoll v1.0 Event: com.welvinia.voodoodoll.DollDamageListener"
            + "::onDamageByEntityEntityDamageByEntityEvent Time: \\d+ Count: (\\d+)").matcher(timings.toString());
        // Counts from every matching line are added together, and no match gives 0.
        long calls = 0;
        while (matcher.find()) {
            calls += Long.parseLong(matcher.group(1));
        }
        return calls;
    }

    @Test
    void configuredPriorityAndTimings() throws Exception {
        // The priority entry is changed from HIGH to LOWEST; the damage listener is the only
        // registration on EntityDamageEvent, so index 0 is the doll handler.
        try (StandIn standIn = new StandIn(folder, "EntityDamageByEntityEvent: HIGH", "EntityDamageByEntityEvent: LOWEST")) {
            assertEquals(EventPriority.LOWEST, EntityDamageEvent.getHandlerList().getRegisteredListeners()[0].getPriority());
            final String stand = dollOfBob(standIn);
            final long before = timedHandlerCalls();
            standIn.run("hit Alice " + stand + " 1");
            // A 1-damage hit must raise the handler's timing count by exactly one.
            assertEquals(before + 1, timedHandlerCalls());
        }
        // A second server in a subfolder, started after the first one has closed; replacing the
        // indented priority line and its newline with nothing removes the entry, and the listener
        // is then expected at LOW.
        try (StandIn standIn = new StandIn(folder.resolve("other"), "  EntityDamageByEntityEvent: HIGH\n", "")) {
            assertEquals(EventPriority.LOW, EntityDamageEvent.getHandlerList().getRegisteredListeners()[0].getPriority());
        }
    }
}
