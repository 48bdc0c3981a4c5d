// Stand-in of the game server (CraftBukkit 1.15.2, v1_15_R1): runs tasks on the server's thread after their delay in ticks (50 ms each).
package org.bukkit.craftbukkit.v1_15_R1.scheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {
    private final ScheduledExecutorService serverThread;
    private final Logger logger;
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, CraftTask> tasks = new ConcurrentHashMap<>();

    public CraftScheduler(ScheduledExecutorService serverThread, Logger logger) {
        this.serverThread = serverThread;
        this.logger = logger;
    }

    @Override
    public BukkitTask runTaskLater(final Plugin plugin, final Runnable task, long delay) {
        // Takes any plugin, where the server throws when the plugin is null or disabled.
        final CraftTask craftTask = new CraftTask(ids.incrementAndGet(), plugin);
        tasks.put(craftTask.getTaskId(), craftTask);
        craftTask.future = serverThread.schedule(() -> {
            tasks.remove(craftTask.getTaskId());
            try {
                task.run();
            } catch (Throwable t) {
                logger.log(Level.WARNING, "Task #" + craftTask.getTaskId() + " for "
                    + plugin.getDescription().getFullName() + " generated an exception", t);
            }
        }, Math.max(0, delay) * 50, TimeUnit.MILLISECONDS);
        return craftTask;
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        for (CraftTask task : tasks.values()) {
            if (task.getOwner() == plugin) {
                task.cancel();
            }
        }
    }

    private final class CraftTask implements BukkitTask {
        private final int id;
        private final Plugin owner;
        private volatile Future<?> future;

        CraftTask(int id, Plugin owner) {
            this.id = id;
            this.owner = owner;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public Plugin getOwner() {
            return owner;
        }

        @Override
        public void cancel() {
            tasks.remove(id);
            if (future != null) {
                future.cancel(false);
            }
        }
    }
}
