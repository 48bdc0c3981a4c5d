/*
 * Drives the voodoodoll command end to end through StandIn, opened on the temporary folder and
 * closed after each test. run takes script lines such as join, op and name-prefixed commands, and
 * returns everything printed. The tests cover the doll given to a player and a reload that rereads
 * config.yml. They also cover the refusals for the console, for a player without permission, and
 * for a bare command.
 */
package com.welvinia.voodoodoll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandHandlerTest {
    @TempDir
    Path folder;

    @Test
    void givesADollOfThePlayerNamed() throws Exception {
        try (StandIn standIn = new StandIn(folder)) {
            // Lines prefixed with a name run as that player. op Alice lets her pass the permission
            // check that Bob fails in the last test.
            final String printed = standIn.run("join Alice", "join Bob", "op Alice", "Alice: /voodoodoll Bob");
            assertTrue(printed.contains("[Alice] \u00a7aYou got a voodoo doll of \u00a7eBob\u00a7a."), printed);
            final ItemStack doll = standIn.player("Alice").getInventory().getItemInMainHand();
            assertEquals(Material.PLAYER_HEAD, doll.getType());
            // The owner is read back from the item itself, so both the UUID and the name stored on
            // the head are checked.
            final OfflinePlayer owner = standIn.plugin.settings.getOwner(doll);
            assertEquals(standIn.player("Bob").getUniqueId(), owner.getUniqueId());
            assertEquals("Bob", owner.getName());
        }
    }

    @Test
    void reloadAppliesTheEditedConfigAndKeepsOneListener() throws Exception {
        try (StandIn standIn = new StandIn(folder)) {
            final Path config = folder.resolve("plugins/VoodooDoll/config.yml");
            final String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
            // The file is edited on disk before the command, so the new interval and message show
            // that reload read it again.
            Files.write(config, text.replace("interval: 10", "interval: 3").replace("config.yml reloaded.", "done.")
                .getBytes(StandardCharsets.UTF_8));
            final String printed = standIn.run("/voodoodoll reload");
            assertTrue(printed.contains("[CONSOLE] \u00a7aVoodooDoll: done."), printed);
            assertEquals(3, standIn.plugin.settings.interval);
            // Exactly one EntityDamageEvent listener must remain after the reload.
            assertEquals(1, EntityDamageEvent.getHandlerList().getRegisteredListeners().length);
        }
    }

    @Test
    void refusesConsoleUnpermittedAndBareCommands() throws Exception {
        try (StandIn standIn = new StandIn(folder)) {
            standIn.run("join Alice", "join Bob", "op Alice");
            // The console passes the permission check and then reaches the not-a-player branch.
            assertTrue(standIn.run("/voodoodoll Bob").contains("[CONSOLE] \u00a7cOnly a player can hold a voodoo doll."));
            assertTrue(standIn.run("Bob: /voodoodoll Alice").contains("[Bob] \u00a7cYou do not have permission to do that."));
            assertTrue(standIn.run("Bob: /voodoodoll reload").contains("[Bob] \u00a7cYou do not have permission to do that."));
            // Bob's refused command left his hand empty.
            assertEquals(Material.AIR, standIn.player("Bob").getInventory().getItemInMainHand().getType());
            // A bare command makes onCommand return false, so only the usage line is printed.
            assertEquals("[Alice] /voodoodoll <player> | /voodoodoll reload\n", standIn.run("Alice: /voodoodoll"));
        }
    }
}
