// Stand-in for the server API, only what AutoModerator calls; see README.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/** A player: prints what it is sent while online, each line marked with its name. */
public class Player extends OfflinePlayer implements CommandSender {

    private final Set<String> permissions;
    private final PrintStream out;
    private volatile boolean online = true;

    public Player(UUID uuid, String name, Set<String> permissions, PrintStream out) {
        super(uuid, name);
        this.permissions = permissions;
        this.out = out;
    }

    @Override
    public void sendMessage(String message) {
        if (!online) {
            return;
        }
        for (String line : message.split("\n")) {
            out.println("[" + getName() + "] " + line);
        }
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public boolean isOnline() {
        return online;
    }

    /** Like a real server, refuses a kick from the chat thread, off the main thread. */
    public void kickPlayer(String reason) {
        if (Thread.currentThread().getName().equals("chat")) {
            throw new IllegalStateException("kick off the main thread");
        }
        sendMessage("kicked: " + reason);
        online = false;
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        sendMessage("title: " + title + " / " + subtitle);
    }

    public void sendActionBar(String message) {
        sendMessage("action bar: " + message);
    }
}
