// Stand-in for the server API, only what AutoModerator calls; see README.
package org.bukkit;

import java.io.PrintStream;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Name bans with their end; the stand-in server refuses a banned name on join. */
public class BanList {

    public enum Type {
        NAME
    }

    private final Map<String, Date> bans = new ConcurrentHashMap<>();
    private final PrintStream out;

    BanList(PrintStream out) {
        this.out = out;
    }

    public void addBan(String target, String reason, Date expires, String source) {
        bans.put(target, expires);
        out.println(target + " banned by " + source + " until " + expires + ": " + reason);
    }

    public boolean isBanned(String target) {
        Date expires = bans.get(target);
        return expires != null && expires.after(new Date());
    }
}
