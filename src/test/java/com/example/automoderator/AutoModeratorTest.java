/*
 * Each test starts a Server on a fresh temporary folder with everything it prints captured in one
 * buffer. It then drives players and the console through join, chat and console, and checks the
 * printed lines and the SQLite file. said() empties the buffer, so each check sees only the output
 * since the one before it. restart stops the server and starts a new one on the same folder, so
 * config.yml and automod.db carry over. A second Database connection on that file seeds rows or
 * reads them back.
 */
package com.example.automoderator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The plug-in as the stand-in server loads it from plugin.yml, driven like its console. */
class AutoModeratorTest {

    /**
     * JUnit makes a new empty folder for each test, so the plug-in writes its config and database
     * from scratch every time.
     */
    @TempDir
    File folder;
    /**
     * Chat lines, player messages, kicks and ban notices all print into this one buffer, in the
     * order they happen.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // Autoflush sends every println to the buffer straight away. The constructor loads and
        // enables the plug-in and points Bukkit at this server.
        server = new Server(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * Stopping first disables the old plug-in and shuts its scheduler down before a new server
     * enables the plug-in again over the same files.
     */
    private void restart() throws Exception {
        stop();
        start();
    }

    private File dataFile(String name) {
        return new File(folder, "plugins/AutoModerator/" + name);
    }

    /** A second connection to the plug-in's database file. */
    private Database database() {
        // Each call opens a new connection to the file that the running plug-in uses, so the test
        // can add rows or check them.
        return new Database(dataFile("automod.db").getPath());
    }

    /** What the server printed since the last call. */
    private String said() {
        String text = output.toString(StandardCharsets.UTF_8);
        // Resetting after each read means the next call returns only text printed since this one.
        output.reset();
        return text;
    }

    @Test
    void blocksHiddenBadWordAndPassesCleanMessage() {
        // Both files exist as soon as the constructor returns, because onEnable runs inside it.
        assertTrue(dataFile("config.yml").isFile());
        assertTrue(dataFile("automod.db").isFile());
        server.join("Alice");
        server.chat("Alice", "c.y_k 4");
        String said = said();
        assertTrue(said.contains("[Alice] §cВаше сообщение заблокировано!"), said);
        assertTrue(said.contains("[Alice] action bar: §cСообщение заблокировано фильтром!"), said);
        assertFalse(said.contains("<Alice>"), said);
        server.chat("Alice", "hello world");
        // A clean message prints exactly its chat line and nothing else.
        assertEquals("<Alice> hello world\n", said());
    }

    @Test
    void violationsEscalateOneStepEach() throws Exception {
        // Mod holds the notify permission, so Mod is the one who gets the kick notice checked
        // below.
        server.join("Mod", "automoderator.notify");
        server.join("Alice");
        // Each violation moves one step: the first brings no /msg notice, the second blocks /msg,
        // and the third kicks at 3/3.
        server.chat("Alice", "fuck");
        assertFalse(said().contains("/msg"));
        server.chat("Alice", "fuck");
        assertTrue(said().contains("[Alice] §cВам временно запрещено использовать /msg"));
        server.chat("Alice", "fuck");
        String said = said();
        assertTrue(said.contains("[Alice] kicked: §cВы были кикнуты") && said.contains("Нарушение 3/3"), said);
        assertTrue(said.contains("[Mod] §e[AutoMod] Alice был кикнут за мат (3/3)"), said);
        // After the kick Alice is offline and chat would refuse her, so she joins again.
        server.join("Alice");
        server.chat("Alice", "fuck");
        assertTrue(said().contains("[Alice] §cВы получили мут на 5 секунд"));
        server.chat("Alice", "hello");
        assertTrue(said().contains("Мут активен."));
        // Waits up to 100 × 100 ms = 10 s for the unmute notice. It reads the buffer without
        // emptying it, so the next said() still contains that notice.
        for (int i = 0; i < 100 && !output.toString(StandardCharsets.UTF_8).contains("Ваш мут снят!"); i++) {
            Thread.sleep(100);
        }
        server.chat("Alice", "fuck");
        assertTrue(said().contains("[Alice] kicked: §cВы забанены до "));
        // The ban is now in the ban list, so a further join under this name is refused.
        assertTrue(Bukkit.getBanList(BanList.Type.NAME).isBanned("Alice"));

        server.join("Sam", "automoderator.soft");
        for (int i = 0; i < 3; i++) {
            server.chat("Sam", "fuck");
        }
        // The kick sets Sam offline. After rejoining, the fourth violation under the soft
        // permission gives a 2-second mute, where Alice's fourth gave 5.
        server.join("Sam", "automoderator.soft");
        server.chat("Sam", "fuck");
        assertTrue(said().contains("[Sam] §cВы получили мут на 2 секунд"));
    }

    @Test
    void bypassPermissionPasses() {
        server.join("Admin", "automoderator.bypass");
        server.chat("Admin", "fuck");
        assertEquals("<Admin> fuck\n", said());
    }

    @Test
    void activeMsgBlockCancelsPrivateMessages() {
        UUID alice = server.join("Alice").getUniqueId();
        // The blockmsg row is written through the second connection and ends 60 s from now.
        database().addPunishment(alice, "blockmsg", System.currentTimeMillis() + 60_000);
        for (String command : new String[] {"/msg Bob hi", "/tell Bob hi", "/w Bob hi"}) {
            server.chat("Alice", command);
            assertEquals("[Alice] §cВам временно запрещено использовать личные сообщения!\n", said());
        }
        // A command outside the blocked set is not cancelled. The server has no such command, so
        // it prints the issued line.
        server.chat("Alice", "/warp home");
        assertEquals("Alice issued server command: /warp home\n", said());
    }

    @Test
    void suspiciousMessageIsLoggedAndItsWordCanBeAdded() {
        server.join("Alice");
        server.chat("Alice", "сук и бля везде");
        server.console("automoderator suspicious");
        String said = said();
        // The suspicious message still reaches chat, and the listing shows it in gray.
        assertTrue(said.startsWith("<Alice> сук и бля везде\n"), said);
        assertTrue(said.contains("§7сук и бля везде\n"), said);
        // After the word is added, the same letters written with spaces between them are blocked.
        server.console("automoderator suspicious add Крыса");
        server.chat("Alice", "к р ы с а");
        assertTrue(said().contains("[Alice] §cВаше сообщение заблокировано!"));
    }

    @Test
    void reportCommandsAnswer() {
        server.join("Alice");
        server.join("Bob");
        server.chat("Alice", "shit");
        server.chat("Bob", "shit");
        server.chat("Bob", "bitch");
        // The chat output is thrown away, so the next checks see only the console answers.
        said();
        server.console("automoderator top");
        // Bob's 2 violations rank above Alice's 1, so the list is sorted by count, highest first.
        assertEquals("§6Топ нарушителей за 7 дней:\n§e1. Bob§7 — 2 нарушений\n§e2. Alice§7 — 1 нарушений\n", said());
        server.console("automoderator stats");
        assertEquals("§bAutoModerator статистика:\n§eВсего нарушений за сутки: 3\n§eУникальных нарушителей: 2\n", said());
        server.console("automoderator player Bob");
        assertEquals("§bИстория нарушений для Bob:\n§eВсего нарушений: 2\n", said());
        server.console("automoderator player");
        assertEquals("§cИспользование: /automoderator player <ник>\n", said());
        server.console("automoderator");
        assertEquals("§eAutoModerator: /automoderator <reload|status|check|top|stats|player|suspicious>\n", said());
        server.console("automoderator nothing");
        assertTrue(said().startsWith("§cНеизвестная команда."));
    }

    @Test
    void cleanupAtEnableRemovesViolationsOlderThanSevenDays() throws Exception {
        UUID alice = server.join("Alice").getUniqueId();
        Database database = database();
        long now = System.currentTimeMillis();
        // This row is 8 days old, which is past the seven-day window. The other row is current.
        database.addViolation(alice, now - 8 * 24 * 60 * 60 * 1000L, "fuck");
        database.addViolation(alice, now, "fuck");
        restart();
        // Polls up to 50 × 100 ms = 5 s, until only the current violation is left.
        for (int i = 0; i < 50 && database.getTotalViolations(alice) > 1; i++) {
            Thread.sleep(100);
        }
        server.console("automoderator player Alice");
        assertTrue(said().endsWith("§eВсего нарушений: 1\n"));
    }

    @Test
    void statusShowsWordsMutesAndSettings() {
        server.join("Alice");
        // Each message here is a violation. The rejoin keeps Alice online after the third one
        // kicks her, and the fourth mutes her.
        for (int i = 0; i < 4; i++) {
            server.chat("Alice", "fuck");
            server.join("Alice");
        }
        said();
        server.console("automoderator status");
        // A window of 1200000 ms is 20 minutes.
        assertEquals("§bAutoModerator статус:\n§eБранных слов загружено: 13\n§eИгроков в муте: 1\n"
                + "§eОкно нарушений: 1200000 мс, максимум нарушений: 3\n§eМут: 5 секунд, бан: 30 минут\n", said());
    }

    @Test
    void checkTellsHowTheFilterWouldTreatAMessage() {
        server.console("automoderator check f.u.c.k");
        assertEquals("§cСообщение будет заблокировано: fuck\n", said());
        server.console("automoderator check сук и бля везде");
        assertEquals("§6Сообщение подозрительное: будет записано в лог\n", said());
        server.console("automoderator check сук и бля");
        assertEquals("§aСообщение чистое\n", said());
        server.console("automoderator check");
        assertEquals("§cИспользование: /automoderator check <сообщение>\n", said());
    }

    @Test
    void reloadReadsTheDictionaryAgain() throws Exception {
        Path config = dataFile("config.yml").toPath();
        // The word list in config.yml changes on disk, and reload has to pick the change up.
        Files.writeString(config, Files.readString(config).replace("- shit", "- крыса"));
        server.console("automoderator reload");
        assertEquals("§aAutoModerator: Конфиг и словарь перезагружены!\n", said());
        server.join("Alice");
        server.chat("Alice", "shit");
        // A word taken off the list now passes unchanged.
        assertEquals("<Alice> shit\n", said());
        server.chat("Alice", "крыса");
        assertTrue(said().contains("заблокировано"));
    }

    @Test
    void punishmentsAreRestoredOnJoinAfterRestart() throws Exception {
        UUID bob = server.join("Bob").getUniqueId();
        UUID carol = server.join("Carol").getUniqueId();
        UUID dave = server.join("Dave").getUniqueId();
        long now = System.currentTimeMillis();
        database().addPunishment(bob, "mute", now + 60_000);
        database().addPunishment(carol, "ban", now + 60_000);
        // Dave's mute ended 1 ms before the restart.
        database().addPunishment(dave, "mute", now - 1);
        restart();
        // Names give the same UUID after a restart, so Bob rejoins as the player whose mute was
        // stored.
        server.join("Bob");
        server.chat("Bob", "hello");
        assertTrue(said().startsWith("[Bob] §cВы не можете писать в чат! Мут активен.\n"));
        server.join("Carol");
        assertTrue(said().startsWith("[Carol] kicked: §cВы забанены до "));
        server.join("Dave");
        server.chat("Dave", "hello");
        assertEquals("<Dave> hello\n", said());
        // Dave's expired mute leaves no row once he has joined.
        assertTrue(database().getActivePunishments(dave).isEmpty());
    }
}
