/*
 * Handles the voodoodoll command. With an argument, it checks the permission that fits the
 * request. It then either reloads the settings or, for a player sender, adds a head of the named
 * player to that player's inventory. Replies come from plugin.settings, which is read again on
 * each call.
 */
package com.welvinia.voodoodoll;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Runs {@code /voodoodoll reload} and {@code /voodoodoll <player>}; with no argument the server shows the usage.
 */
public class CommandHandler implements CommandExecutor {
    private final VoodooDoll plugin;

    public CommandHandler(final VoodooDoll plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
        if (args.length == 0) {
            return false;
        }
        final DollSettings settings = plugin.settings;
        // Any first argument other than reload, in any letter case, is taken as a player name. So
        // a player called reload cannot be named here.
        final boolean reload = args[0].equalsIgnoreCase("reload");
        // Permission is checked before the sender type, so the console can run reload and is
        // refused a doll only after passing this check.
        if (!settings.hasPermission(sender, reload ? "voodoodoll.reload" : "voodoodoll.doll")) {
            sender.sendMessage(settings.getDefaultMessage("no-permission"));
        } else if (reload) {
            settings.reloadSettings();
            sender.sendMessage(settings.getDefaultMessage("reloaded"));
        } else if (!(sender instanceof Player)) {
            sender.sendMessage(settings.getDefaultMessage("not-a-player"));
        } else {
            final OfflinePlayer owner = Bukkit.getOfflinePlayer(args[0]);
            ((Player) sender).getInventory().addItem(settings.createHead(owner));
            settings.sendFormatted(sender, "doll-given", "%player%:" + owner.getName());
        }
        // Returning true on every path with an argument stops the server from also printing the
        // usage.
        return true;
    }
}
