// Stand-in for the server API, only what AutoModerator calls; see README.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** What a player did: joined, or sent a message or command, which a handler may cancel. */
public class PlayerEvent {

    private final Player player;
    private final String message;
    private boolean cancelled;

    public PlayerEvent(Player player, String message) {
        this.player = player;
        this.message = message;
    }

    public Player getPlayer() {
        return player;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
