// Stand-in for the server API, only what AutoModerator calls; see README.
package org.bukkit;

/** Colours as the § codes that a client reads in a message. */
public enum ChatColor {
    DARK_RED('4'), GOLD('6'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
