// Stand-in of the game server (Bukkit API 1.15.2): a scheduled task.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitTask {
    int getTaskId();

    Plugin getOwner();

    void cancel();
}
