// Stand-in of the game server (Bukkit API 1.15.2): the server's scheduler.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs the task on the server's thread after that many ticks (20 a second). */
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

    void cancelTasks(Plugin plugin);
}
