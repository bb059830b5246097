package com.example.automoderator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The SQLite file of violations, punishments and suspicious messages. The chat handler and the
 * scheduled tasks call it from different threads, so every method is synchronized.
 */
public class Database {

    private interface Row {
        void read(ResultSet row) throws SQLException;
    }

    private final Connection connection;

    public Database(String path) {
        try {
            connection = DriverManager.getConnection("jdbc:sqlite:" + path);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        execute("CREATE TABLE IF NOT EXISTS violations (uuid TEXT NOT NULL, time INTEGER NOT NULL, word TEXT NOT NULL)", null);
        // One row per player and type: a new punishment replaces the old one.
        execute("CREATE TABLE IF NOT EXISTS punishments (uuid TEXT NOT NULL, type TEXT NOT NULL, end_time INTEGER NOT NULL, PRIMARY KEY (uuid, type))", null);
        execute("CREATE TABLE IF NOT EXISTS suspicious (uuid TEXT NOT NULL, time INTEGER NOT NULL, message TEXT NOT NULL)", null);
    }

    public synchronized void addViolation(UUID uuid, long time, String word) {
        execute("INSERT INTO violations (uuid, time, word) VALUES (?, ?, ?)", null, uuid.toString(), time, word);
    }

    /** The words of the player's violations at or after {@code since}. */
    public synchronized List<String> getViolations(UUID uuid, long since) {
        List<String> words = new ArrayList<>();
        execute("SELECT word FROM violations WHERE uuid = ? AND time >= ?", row -> words.add(row.getString(1)), uuid.toString(), since);
        return words;
    }

    public synchronized int getTotalViolations(UUID uuid) {
        return getViolations(uuid, Long.MIN_VALUE).size();
    }

    /** Violation count per player at or after {@code since}, most first, at most {@code limit}. */
    public synchronized List<Map.Entry<UUID, Integer>> getTopViolators(long since, int limit) {
        List<Map.Entry<UUID, Integer>> top = new ArrayList<>();
        execute("SELECT uuid, COUNT(*) AS count FROM violations WHERE time >= ? GROUP BY uuid ORDER BY count DESC LIMIT ?",
                row -> top.add(Map.entry(UUID.fromString(row.getString(1)), row.getInt(2))), since, limit);
        return top;
    }

    public synchronized void removeViolationsBefore(long time) {
        execute("DELETE FROM violations WHERE time < ?", null, time);
    }

    public synchronized void addPunishment(UUID uuid, String type, long end) {
        execute("INSERT OR REPLACE INTO punishments (uuid, type, end_time) VALUES (?, ?, ?)", null, uuid.toString(), type, end);
    }

    /** Type → end of every stored punishment of the player, expired or not. */
    public synchronized Map<String, Long> getActivePunishments(UUID uuid) {
        Map<String, Long> punishments = new HashMap<>();
        execute("SELECT type, end_time FROM punishments WHERE uuid = ?", row -> punishments.put(row.getString(1), row.getLong(2)), uuid.toString());
        return punishments;
    }

    public synchronized void removePunishment(UUID uuid, String type) {
        execute("DELETE FROM punishments WHERE uuid = ? AND type = ?", null, uuid.toString(), type);
    }

    public synchronized void logSuspicious(UUID uuid, long time, String message) {
        execute("INSERT INTO suspicious (uuid, time, message) VALUES (?, ?, ?)", null, uuid.toString(), time, message);
    }

    /** The newest suspicious messages first, at most {@code limit}. */
    public synchronized List<String> getSuspiciousMessages(int limit) {
        List<String> messages = new ArrayList<>();
        execute("SELECT message FROM suspicious ORDER BY time DESC, rowid DESC LIMIT ?", row -> messages.add(row.getString(1)), limit);
        return messages;
    }

    /** Runs one statement with its values as parameters; {@code row} reads each row of a query. */
    private void execute(String sql, Row row, Object... values) {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            if (statement.execute()) {
                try (ResultSet rows = statement.getResultSet()) {
                    while (rows.next()) {
                        row.read(rows);
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
