// Stand-in for the server API, only what AutoModerator calls; see README.
package org.bukkit.scheduler;

import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

/** A task on the server's one scheduler thread; a tick is 50 ms of real time. */
public abstract class BukkitRunnable implements Runnable {

    public void runTask(JavaPlugin plugin) {
        plugin.getServer().getScheduler().execute(this);
    }

    public void runTaskLater(JavaPlugin plugin, long delay) {
        plugin.getServer().getScheduler().schedule(this, delay * 50, TimeUnit.MILLISECONDS);
    }

    public void runTaskTimerAsynchronously(JavaPlugin plugin, long delay, long period) {
        plugin.getServer().getScheduler().scheduleAtFixedRate(this, delay * 50, period * 50, TimeUnit.MILLISECONDS);
    }
}
