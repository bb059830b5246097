// Stand-in for the server API, only what AutoModerator calls; see README.
package org.bukkit.event;

public interface Listener {
}
