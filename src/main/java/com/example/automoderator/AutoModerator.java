/*
 * Filters chat for banned words and punishes repeat offenders. It maps lookalike digits, symbols
 * and Latin letters onto Cyrillic before a substring match, so disguised words are still caught.
 * The asynchronous chat handler records each hit in Database and hands the escalation (kick, then
 * mute, then ban, plus a block on private messages) to a main-thread task. The word set and the
 * muted set are shared between that async handler and main-thread code, which is why both are
 * concurrent. Mutes live in memory and are rebuilt from stored end times when the plugin enables
 * and when a player joins.
 */
package com.example.automoderator;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class AutoModerator extends JavaPlugin implements Listener {

    /**
     * Created in onEnable before events are registered, because every handler below reads or
     * writes it.
     */
    private Database database;
    /**
     * Read straight from config.yml on disk, both at enable and on the reload command.
     */
    private FileConfiguration config;

    /** Read from the asynchronous chat handler and changed by commands, so it is a concurrent set. */
    private final Set<String> badWords = ConcurrentHashMap.newKeySet();
    /**
     * Only an in-memory mirror of the stored mute punishments, so it is empty after a restart
     * until restorePunishments fills it.
     */
    private final Set<UUID> mutedPlayers = ConcurrentHashMap.newKeySet();

    /**
     * Length of the sliding window, in milliseconds, over which violations are counted.
     */
    private long violationWindow;
    /**
     * Violation count that triggers a kick; the mute fires at this count plus one and the ban from
     * plus two on.
     */
    private int maxViolations;
    /**
     * Mute length in seconds, as mutePlayer reads it.
     */
    private int muteDuration;
    /**
     * Ban length in minutes, as banPlayer reads it.
     */
    private int banDuration;

    // Карта специальных символов и гомоглифов (латиница → кириллица)
    private static final Map<Character, Character> CHAR_MAP = new HashMap<>();
    static {
        // Латиница и цифры → кириллица
        CHAR_MAP.put('@', 'а');
        // Keys must be lowercase because normalize lowercases its input before the lookup; a
        // mapped character such as 'p' becomes the Cyrillic 'р'.
        CHAR_MAP.put('a', 'а');
        CHAR_MAP.put('4', 'а');
        CHAR_MAP.put('6', 'б');
        CHAR_MAP.put('b', 'б');
        CHAR_MAP.put('c', 'с');
        CHAR_MAP.put('s', 'с');
        CHAR_MAP.put('e', 'е');
        CHAR_MAP.put('3', 'е');
        CHAR_MAP.put('o', 'о');
        CHAR_MAP.put('0', 'о');
        CHAR_MAP.put('i', 'и');
        CHAR_MAP.put('1', 'и');
        CHAR_MAP.put('k', 'к');
        CHAR_MAP.put('m', 'м');
        CHAR_MAP.put('h', 'н');
        CHAR_MAP.put('n', 'п');
        CHAR_MAP.put('p', 'р');
        CHAR_MAP.put('t', 'т');
        CHAR_MAP.put('y', 'у');
        CHAR_MAP.put('x', 'х');
        
        // Специальные символы
        CHAR_MAP.put('$', 'с');
        // Mapping these non-letters also lets them pass normalize's filter, which would otherwise
        // drop them as separators.
        CHAR_MAP.put('#', 'н');
        CHAR_MAP.put('!', 'и');
        CHAR_MAP.put('5', 'с');
        CHAR_MAP.put('7', 'т');
        CHAR_MAP.put('9', 'g');
    }

    @Override
    public void onEnable() {
        // Создаем конфигурационный файл если его нет
        saveDefaultConfig();
        reloadConfig();
        // saveDefaultConfig runs first, so config.yml exists by the time it is read here.
        config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
        
        loadSettings();
        loadBadWords();
        database = new Database(getDataFolder() + "/automod.db");
        // Registration comes after the database and word list are ready, so no event can reach a
        // handler with unset state.
        getServer().getPluginManager().registerEvents(this, this);
        getLogger().info("AutoModerator plugin загружен!");

        // Периодическая очистка старых нарушений (каждые 5 минут)
        new BukkitRunnable() {
            @Override
            public void run() {
                // Scheduled with no initial delay and a period of 5*60*20 = 6000 ticks, which is
                // five minutes at 20 ticks per second, off the main thread.
                cleanupOldViolations();
            }
        }.runTaskTimerAsynchronously(this, 0L, 5 * 60 * 20L);

        // Восстанавливаем наказания при старте
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Players already online when the plugin enables fire no join event, so their stored
            // punishments are restored here instead.
            restorePunishments(p.getUniqueId(), p);
        }
    }

    @Override
    public void onDisable() {
        getLogger().info("AutoModerator plugin выгружен!");
    }

    private void loadSettings() {
        // The window is in milliseconds because it is subtracted from currentTimeMillis.
        violationWindow = config.getLong("violation-window", 20 * 60 * 1000);
        maxViolations = config.getInt("max-violations", 3);
        muteDuration = config.getInt("mute-duration", 5);
        banDuration = config.getInt("ban-duration", 30);
    }

    private void loadBadWords() {
        // Cleared first so words removed from the config disappear on reload; words added by the
        // "suspicious add" command are dropped as well, because only the config is read back.
        badWords.clear();
        // Only these three language sections are read; any other key under badwords is ignored.
        for (String lang : Arrays.asList("ru", "en", "ro")) {
            List<String> words = config.getStringList("badwords." + lang);
            badWords.addAll(words);
        }
        getLogger().info("Загружено " + badWords.size() + " бранных слов");
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        restorePunishments(p.getUniqueId(), p);
    }

    private void restorePunishments(UUID uuid, Player player) {
        // Maps each punishment type ("mute", "ban") to its end time in epoch milliseconds.
        Map<String, Long> punishments = database.getActivePunishments(uuid);
        long now = System.currentTimeMillis();
        
        if (punishments.containsKey("mute")) {
            long end = punishments.get("mute");
            if (end > now) {
                // Все еще активен мут
                mutedPlayers.add(uuid);
                // Запланируем снятие мута
                // One server tick is 50 ms at 20 ticks per second.
                long delay = (end - now) / 50L;
                // Example: 30 seconds left gives 30,000 / 50 = 600 ticks before the unmute runs.
                new BukkitRunnable() {
                    public void run() {
                        mutedPlayers.remove(uuid);
                        database.removePunishment(uuid, "mute");
                        // The player may have left before the task runs, so the message is sent
                        // only while they are online.
                        if (player.isOnline())
                            player.sendMessage(ChatColor.GREEN + "Ваш мут снят!");
                    }
                }.runTaskLater(this, delay);
            } else {
                // Мут истек
                database.removePunishment(uuid, "mute");
            }
        }
        
        if (punishments.containsKey("ban")) {
            long end = punishments.get("ban");
            // An active ban is enforced here only by kicking; the stored record is kept until a
            // check finds it expired.
            if (end > now) {
                // Все еще активен бан
                if (player.isOnline()) {
                    player.kickPlayer(ChatColor.RED + "Вы забанены до " + new Date(end));
                }
            } else {
                // Бан истек
                database.removePunishment(uuid, "ban");
            }
        }
    }

    /**
     * Counts what Database returns for the window start; with the default window and now = T,
     * since = T − 1,200,000.
     */
    private int getViolationCount(UUID uuid) {
        long since = System.currentTimeMillis() - violationWindow;
        return database.getViolations(uuid, since).size();
    }

    /**
     * Runs on the main thread. The violation that triggered it was written in onPlayerChat before
     * this task was scheduled, so the count already includes it.
     */
    private void handleViolation(Player player) {
        UUID uuid = player.getUniqueId();
        int violationCount = getViolationCount(uuid);
        
        // Пересчитываем длительность наказаний в зависимости от permission
        int mute = muteDuration;
        int ban = banDuration;
        // Soft is checked first, so a player holding both permissions gets the softer terms.
        if (player.hasPermission("automoderator.soft")) {
            // Example with defaults: mute 5/2 = 2, so max(2,2) = 2 seconds; ban 30/3 = 10, so
            // max(5,10) = 10 minutes. The hard branch would give 10 seconds and 60 minutes.
            mute = Math.max(2, muteDuration / 2);
            ban = Math.max(5, banDuration / 3);
        } else if (player.hasPermission("automoderator.hard")) {
            mute = muteDuration * 2;
            ban = banDuration * 2;
        }
        
        // Логика наказаний при любом нарушении
        getLogger().info("Обработка нарушения для " + player.getName() + ", количество: " + violationCount);
        
        // 3-е нарушение → кик
        if (violationCount == maxViolations) {
            // With maxViolations = 3, counts 1 and 2 give no kick, mute or ban, 3 kicks, 4 mutes
            // and 5 or more bans.
            String kickMessage = ChatColor.RED + "Вы были кикнуты за использование нецензурной лексики!\n"
                    + ChatColor.YELLOW + "Нарушение " + violationCount + "/" + maxViolations + "\n"
                    + ChatColor.GRAY + "Следующее нарушение приведет к муту.";
            player.kickPlayer(kickMessage);
            
            // Уведомляем модераторов
            String broadcastMessage = ChatColor.YELLOW + "[AutoMod] " + player.getName() + " был кикнут за мат (" + violationCount + "/" + maxViolations + ")";
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (p.hasPermission("automoderator.notify")) {
                    p.sendMessage(broadcastMessage);
                }
            }
            getLogger().info(player.getName() + " кикнут за мат. Нарушение " + violationCount + "/" + maxViolations);
            
        // 4-е нарушение → мут
        } else if (violationCount == maxViolations + 1) {
            // mutePlayer gets the permission-adjusted value, while later unmute timing uses the
            // same number as seconds.
            mutePlayer(player, mute);
            player.sendMessage(ChatColor.RED + "Вы получили мут на " + mute + " секунд за продолжение использования мата!");
            player.sendMessage(ChatColor.YELLOW + "Предупреждение: следующее нарушение приведет к бану на " + ban + " минут!");
            player.sendTitle(ChatColor.RED + "Мут!", ChatColor.YELLOW + "Следующее нарушение — бан!", 10, 60, 10);
            
            String broadcastMessage = ChatColor.YELLOW + "[AutoMod] " + player.getName() + " получил мут на " + mute + " секунд";
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (p.hasPermission("automoderator.notify")) {
                    p.sendMessage(broadcastMessage);
                }
            }
            getLogger().info(player.getName() + " получил мут на " + mute + " секунд");
            
        // 5-е и последующие нарушения → бан
        } else if (violationCount >= maxViolations + 2) {
            // banPlayer also kicks, so the title below is sent to a player who is being
            // disconnected.
            banPlayer(player, ban);
            player.sendTitle(ChatColor.DARK_RED + "Бан!", ChatColor.YELLOW + "Обжаловать: discord...", 10, 60, 10);
            
            String broadcastMessage = ChatColor.RED + "[AutoMod] " + player.getName() + " забанен на " + ban + " минут за продолжение нарушений";
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (p.hasPermission("automoderator.notify")) {
                    p.sendMessage(broadcastMessage);
                }
            }
            getLogger().info(player.getName() + " забанен на " + ban + " минут");
        }
        
        // Блокировка /msg после 2 нарушений
        if (violationCount >= 2) {
            // Independent of the branch above, so it also runs after a kick or ban. Each violation
            // from the second on calls addPunishment again with an end 600,000 ms (ten minutes)
            // from now.
            database.addPunishment(uuid, "blockmsg", System.currentTimeMillis() + 10 * 60 * 1000L); // 10 минут блокировки
            player.sendMessage(ChatColor.RED + "Вам временно запрещено использовать /msg (10 минут) из-за нарушений!");
        }
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent e) {
        // Called on an asynchronous thread, so only the concurrent sets and Database are touched
        // directly here.
        Player p = e.getPlayer();
        String msg = e.getMessage();
        UUID uuid = p.getUniqueId();
        
        // Проверка мута
        if (mutedPlayers.contains(uuid)) {
            // The mute check comes before the bypass check, so a muted player with bypass
            // permission is still silenced.
            e.setCancelled(true);
            p.sendMessage(ChatColor.RED + "Вы не можете писать в чат! Мут активен.");
            return;
        }
        
        // Проверка на особое разрешение (не модерировать)
        if (p.hasPermission("automoderator.bypass")) {
            return;
        }
        
        // Проверка на точные совпадения в чёрном списке
        String badWord = findBadWord(msg);
        // A blocked message is cancelled, so it is never broadcast to other players.
        if (badWord != null) {
            e.setCancelled(true);
            p.sendMessage(ChatColor.RED + "Ваше сообщение заблокировано! Использование мата запрещено.");
            // Recorded before handleViolation is scheduled so that its window count includes this
            // message.
            database.addViolation(uuid, System.currentTimeMillis(), badWord);
            // Kicks and bans must run on the main thread, not on the asynchronous chat thread.
            new BukkitRunnable() {
                public void run() {
                    handleViolation(p);
                }
            }.runTask(this);
        } else {
            // Проверка на подозрительные сообщения и их логирование
            if (msg.length() > 10 && isSuspicious(msg)) {
                // Reached only when no listed word matched and the raw message, before
                // normalization, is longer than 10 characters.
                database.logSuspicious(uuid, System.currentTimeMillis(), msg);
            }
        }
    }

    @EventHandler
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) {
        Player p = e.getPlayer();
        UUID uuid = p.getUniqueId();
        // Lowercased so "/MSG" and "/msg" match alike; "/msg" and "/tell" are prefix checks, while
        // "/w " needs the trailing space so that other commands starting with w are not caught.
        String cmd = e.getMessage().toLowerCase();
        
        // Блокировка команд /msg, /tell, /w после порога нарушений
        if (cmd.startsWith("/msg") || cmd.startsWith("/tell") || cmd.startsWith("/w ")) {
            Map<String, Long> punishments = database.getActivePunishments(uuid);
            // Expired entries are not removed on this path, so the stored end time is compared
            // with now on every call.
            if (punishments.containsKey("blockmsg") && punishments.get("blockmsg") > System.currentTimeMillis()) {
                e.setCancelled(true);
                p.sendMessage(ChatColor.RED + "Вам временно запрещено использовать личные сообщения!");
            }
        }
    }

    /**
     * MONITOR runs after the normal-priority handler, so it sees the cancellation that
     * onPlayerChat set and only reports it.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerChatVisual(AsyncPlayerChatEvent e) {
        if (e.isCancelled()) {
            Player p = e.getPlayer();
            p.sendActionBar(ChatColor.RED + "Сообщение заблокировано фильтром!");
        }
    }

    // ======== Нормализация и поиск ==========

    // Нормализация: убираем спецсимволы и маскировку, приводим к кириллице
    private String normalize(String input) {
        // Character.isLetterOrDigit also accepts Cyrillic, which passes through unchanged, and
        // Latin letters with no entry, such as 'd', stay Latin.
        StringBuilder out = new StringBuilder();
        // Only letters, digits and the symbols in CHAR_MAP survive, so spaces, dots and underscores
        // between letters cannot hide a word. Each kept character is mapped once; for example "a.b"
        // becomes the Cyrillic "аб".
        for (char c : input.toLowerCase().toCharArray()) {
            // Пропускаем пробелы, звездочки, подчеркивания и другие разделители
            if (Character.isLetterOrDigit(c) || CHAR_MAP.containsKey(c)) {
                out.append(CHAR_MAP.getOrDefault(c, c));
            }
        }
        return out.toString();
    }

    // Поиск бранных слов и возврат найденного слова
    private String findBadWord(String msg) {
        // Both the message and each list entry are normalized, so entries written with Latin
        // lookalikes still match. The test is a substring test on text with separators removed, so
        // a word also matches inside a longer word or across a space.
        String norm = normalize(msg);
        for (String bad : badWords) {
            String normBad = normalize(bad);
            if (norm.contains(normBad)) {
                getLogger().info("Обнаружено бранное слово: " + bad + " в сообщении: " + msg);
                // Returns the first match in the set's iteration order, which a concurrent key set
                // does not fix, so with several matches the reported word can vary.
                return bad;
            }
        }
        return null;
    }

    // Подозрительные сообщения - логируем, но не наказываем
    private boolean isSuspicious(String msg) {
        // Counts list entries whose first three normalized characters occur in the message and
        // returns true as soon as two do.
        int found = 0;
        String norm = normalize(msg);
        for (String bad : badWords) {
            String normBad = normalize(bad);
            // Если найдены первые 3 буквы слова - это может быть попытка обойти фильтр
            if (norm.contains(normBad.substring(0, Math.min(3, normBad.length())))) {
                found++;
                if (found >= 2) return true;
            }
        }
        return false;
    }

    private void cleanupOldViolations() {
        // Seven days, the longest period that any reader of violations uses (top).
        database.removeViolationsBefore(System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L);
    }

    // ====== Мут ========

    private void mutePlayer(Player p, int seconds) {
        UUID uuid = p.getUniqueId();
        mutedPlayers.add(uuid);
        // The mute end is stored in milliseconds, but the unmute task below is delayed in ticks
        // (seconds * 20).
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The stored end time lets restorePunishments rebuild the mute after a restart or rejoin.
        database.addPunishment(uuid, "mute", end);
        getLogger().info("Игрок " + p.getName() + " замучен на " + seconds + " секунд");
        
        // Снятие мута по окончании времени
        new BukkitRunnable() {
            // Clears both the in-memory mute and the stored record, so a later join does not
            // restore it again.
            public void run() {
                mutedPlayers.remove(uuid);
                database.removePunishment(uuid, "mute");
                if (p.isOnline())
                    p.sendMessage(ChatColor.GREEN + "Ваш мут снят!");
                getLogger().info("Мут снят с игрока " + p.getName());
            }
        }.runTaskLater(this, seconds * 20L);
    }

    // ====== Бан по нику через BanList ========

    private void banPlayer(Player p, int minutes) {
        UUID uuid = p.getUniqueId();
        String reason = "Автоматический бан за множественные нарушения (использование мата)";
        // Example: 30 minutes gives 30 * 60 * 1000 = 1,800,000 ms added to now.
        long end = System.currentTimeMillis() + minutes * 60 * 1000L;

        database.addPunishment(uuid, "ban", end);

        Date banUntil = new Date(end);
        // The name-based ban list, with an expiry date, is what the server checks at login; the
        // database record is checked separately by restorePunishments.
        Bukkit.getBanList(BanList.Type.NAME).addBan(
                p.getName(), reason, banUntil, "AutoModerator"
        );
        // The ban is added before the kick, so an immediate rejoin is already refused.
        p.kickPlayer(ChatColor.RED + "Вы забанены до " + banUntil + "!\n" + ChatColor.YELLOW + "Причина: " + reason);
    }

    // =========== /automoderator reload и расширенные команды =============

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no subcommand, only the usage line is sent; every branch below returns true, so the
        // server never prints its own usage text.
        if (args.length == 0) {
            sender.sendMessage(ChatColor.YELLOW + "AutoModerator: /automoderator <reload|status|check|top|stats|player|suspicious>");
            return true;
        }
        
        switch(args[0].toLowerCase()) {
            case "reload":
                reloadConfig();
                // Follows the same order as onEnable: config first, then the settings and words
                // read from it.
                config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
                loadSettings();
                loadBadWords();
                sender.sendMessage(ChatColor.GREEN + "AutoModerator: Конфиг и словарь перезагружены!");
                return true;

            case "status":
                sender.sendMessage(ChatColor.AQUA + "AutoModerator статус:");
                sender.sendMessage(ChatColor.YELLOW + "Бранных слов загружено: " + badWords.size());
                sender.sendMessage(ChatColor.YELLOW + "Игроков в муте: " + mutedPlayers.size());
                sender.sendMessage(ChatColor.YELLOW + "Окно нарушений: " + violationWindow + " мс, максимум нарушений: " + maxViolations);
                sender.sendMessage(ChatColor.YELLOW + "Мут: " + muteDuration + " секунд, бан: " + banDuration + " минут");
                return true;

            case "check":
                if (args.length < 2) {
                    sender.sendMessage(ChatColor.RED + "Использование: /automoderator check <сообщение>");
                    return true;
                }
                // Rejoins the remaining arguments with single spaces, so a multi-word message is
                // tested as one string.
                String message = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
                String found = findBadWord(message);
                if (found != null) {
                    sender.sendMessage(ChatColor.RED + "Сообщение будет заблокировано: " + found);
                } else if (message.length() > 10 && isSuspicious(message)) {
                    sender.sendMessage(ChatColor.GOLD + "Сообщение подозрительное: будет записано в лог");
                } else {
                    sender.sendMessage(ChatColor.GREEN + "Сообщение чистое");
                }
                return true;

            case "top":
                // Seven days is 7*24*60*60*1000 = 604,800,000 ms.
                long since = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L;
                int limit = 10;
                List<Map.Entry<UUID, Integer>> top = database.getTopViolators(since, limit);
                sender.sendMessage(ChatColor.GOLD + "Топ нарушителей за 7 дней:");
                for (int i = 0; i < top.size(); i++) {
                    UUID uuid = top.get(i).getKey();
                    int count = top.get(i).getValue();
                    String name = Bukkit.getOfflinePlayer(uuid).getName();
                    sender.sendMessage(ChatColor.YELLOW + String.valueOf(i + 1) + ". " + name + ChatColor.GRAY + " — " + count + " нарушений");
                }
                return true;

            case "stats":
                sender.sendMessage(ChatColor.AQUA + "AutoModerator статистика:");
                long since1d = System.currentTimeMillis() - 86_400_000L;
                // The limit of 1000 caps the number of violators returned, so the total and unique
                // count cover at most that many players.
                List<Map.Entry<UUID, Integer>> last1d = database.getTopViolators(since1d, 1000);
                int total = 0;
                for (Map.Entry<UUID, Integer> entry : last1d) total += entry.getValue();
                sender.sendMessage(ChatColor.YELLOW + "Всего нарушений за сутки: " + total);
                sender.sendMessage(ChatColor.YELLOW + "Уникальных нарушителей: " + last1d.size());
                return true;

            case "player":
                if (args.length < 2) {
                    sender.sendMessage(ChatColor.RED + "Использование: /automoderator player <ник>");
                    return true;
                }
                // Looked up by name, so the history shown is for the UUID the server resolves for
                // that name.
                OfflinePlayer op = Bukkit.getOfflinePlayer(args[1]);
                UUID uuid = op.getUniqueId();
                int totalViolations = database.getTotalViolations(uuid);
                sender.sendMessage(ChatColor.AQUA + "История нарушений для " + op.getName() + ":");
                sender.sendMessage(ChatColor.YELLOW + "Всего нарушений: " + totalViolations);
                return true;

            case "suspicious":
                // Requires exactly three arguments; any other shape falls through to the listing
                // below.
                if (args.length == 3 && args[1].equalsIgnoreCase("add")) {
                    // Added only to the in-memory set, lowercased; it is lost on reload or restart
                    // because loadBadWords rebuilds the set from the config.
                    String word = args[2].toLowerCase();
                    badWords.add(word);
                    sender.sendMessage(ChatColor.GREEN + "Слово '" + word + "' добавлено в чёрный список!");
                    return true;
                }
                // Asks Database for 10 entries, then prints each on its own line.
                List<String> susp = database.getSuspiciousMessages(10);
                sender.sendMessage(ChatColor.GOLD + "Последние подозрительные сообщения:");
                for (String s : susp) sender.sendMessage(ChatColor.GRAY + s);
                sender.sendMessage(ChatColor.YELLOW + "Добавить слово: /automoderator suspicious add <слово>");
                return true;

            default:
                sender.sendMessage(ChatColor.RED + "Неизвестная команда. Используйте /automoderator <reload|status|check|top|stats|player|suspicious>");
                return true;
        }
    }
}
