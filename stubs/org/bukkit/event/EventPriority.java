// Stand-in for the server API, only what AutoModerator calls; see README.
package org.bukkit.event;

/** Handlers run in this order. */
public enum EventPriority {
    NORMAL,
    MONITOR
}
