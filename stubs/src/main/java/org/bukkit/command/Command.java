// Stand-in of the game server (Bukkit API 1.15.2): a command.
package org.bukkit.command;

public abstract class Command {
    protected String usageMessage;

    protected Command(String name) {
        this.usageMessage = "/" + name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public Command setUsage(String usage) {
        this.usageMessage = usage == null ? "" : usage;
        return this;
    }
}
