// Stand-in for the server API: a console server that loads one plug-in, not a game server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the plug-in that plugin.yml on the class path names, with its data folder under
 * plugins/, and plays players and the console from lines such as "join NAME", "chat NAME TEXT".
 */
public class Server {

    /** Every player that joined, by UUID. */
    final Map<UUID, Player> players = new ConcurrentHashMap<>();
    final BanList banList;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "scheduler");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<?, ?> commands;
    private final JavaPlugin plugin;

    public Server(File folder, PrintStream out) throws Exception {
        this.out = out;
        banList = new BanList(out);
        Bukkit.server = this;
        Map<?, ?> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        commands = (Map<?, ?>) description.get("commands");
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        plugin.onEnable();
    }

    /** Offline mode: a player's UUID comes from its name, so it is the same after a restart. */
    static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    /** The player that joins, or null when its name is banned. */
    public Player join(String name, String... permissions) {
        if (banList.isBanned(name)) {
            out.println(name + " is banned");
            return null;
        }
        Player player = new Player(offlineUuid(name), name, Set.of(permissions), out);
        players.put(player.getUniqueId(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** The player types a chat line or, starting with "/", a command. */
    public void chat(String name, String text) {
        Player player = players.get(offlineUuid(name));
        if (player == null || !player.isOnline()) {
            out.println(name + " is not online");
        } else if (text.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
            pluginManager.callEvent(event);
            if (!event.isCancelled() && !dispatch(player, text.substring(1))) {
                out.println(name + " issued server command: " + text);
            }
        } else {
            // As on a real server, the chat event runs off the main thread; then a tick passes.
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
            CompletableFuture.runAsync(() -> pluginManager.callEvent(event), task -> new Thread(task, "chat").start()).join();
            CompletableFuture.runAsync(() -> { }, scheduler).join();
            if (!event.isCancelled()) {
                out.println("<" + name + "> " + text);
            }
        }
    }

    /** A console command. */
    public void console(String line) {
        if (!dispatch(out::println, line)) {
            out.println("Unknown command: " + line);
        }
    }

    /** Runs a command that plugin.yml declares; false for any other. */
    private boolean dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        if (!commands.containsKey(words[0].toLowerCase())) {
            return false;
        }
        plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    public void stop() {
        plugin.onDisable();
        scheduler.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("join") && words.length > 1) {
                server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
            } else if (words[0].equals("chat") && words.length > 2) {
                server.chat(words[1], line.trim().split("\\s+", 3)[2]);
            } else if (!line.isBlank()) {
                server.console(line);
            }
        }
        server.stop();
    }
}
