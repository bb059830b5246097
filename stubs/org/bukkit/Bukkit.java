// Stand-in for the server API, only what AutoModerator calls; see README.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;

/** Static access to the running stand-in server. */
public final class Bukkit {

    static Server server;

    private Bukkit() {
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values().stream().filter(Player::isOnline).toList();
    }

    /** The known player, or else an offline player without a name; never null. */
    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        OfflinePlayer player = server.players.get(uuid);
        return player != null ? player : new OfflinePlayer(uuid, null);
    }

    /** The known player of that name, or else an offline player with its offline-mode UUID. */
    public static OfflinePlayer getOfflinePlayer(String name) {
        OfflinePlayer player = server.players.get(Server.offlineUuid(name));
        return player != null ? player : new OfflinePlayer(Server.offlineUuid(name), name);
    }

    public static BanList getBanList(BanList.Type type) {
        return server.banList;
    }
}
