/*
 * Runs each Database query on a fresh SQLite file. The checks cover the inclusive time bound,
 * per-player counts sorted highest first, the replacement of a punishment by a newer one of the
 * same type, and suspicious messages listed newest first.
 */
package com.example.automoderator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseTest {

    private final UUID alice = UUID.randomUUID();
    private final UUID bob = UUID.randomUUID();

    @Test
    void queriesKeepTheirBoundsAndOrder(@TempDir File folder) {
        Database database = new Database(folder + "/automod.db");
        database.addViolation(alice, 100, "a");
        database.addViolation(bob, 200, "b");
        database.addViolation(bob, 300, "b");
        // The bound is inclusive, so the row at exactly 200 counts.
        assertEquals(List.of("b", "b"), database.getViolations(bob, 200));
        assertEquals(List.of(Map.entry(bob, 2), Map.entry(alice, 1)), database.getTopViolators(100, 10));
        assertEquals(List.of(Map.entry(bob, 1)), database.getTopViolators(300, 10));
        // With a limit of 1, only the highest count is kept.
        assertEquals(List.of(Map.entry(bob, 2)), database.getTopViolators(0, 1));

        database.addPunishment(alice, "mute", 1000);
        database.addPunishment(alice, "mute", 2000);
        database.addPunishment(alice, "ban", 3000);
        // The second mute has the same uuid and type, so it replaces the first and its end of 2000
        // stays.
        assertEquals(Map.of("mute", 2000L, "ban", 3000L), database.getActivePunishments(alice));
        database.removePunishment(alice, "mute");
        assertEquals(Map.of("ban", 3000L), database.getActivePunishments(alice));

        database.logSuspicious(alice, 100, "first");
        database.logSuspicious(bob, 200, "second");
        database.logSuspicious(alice, 200, "third");
        // Two messages share time 200, and the later insert comes first because ties are broken by
        // rowid, descending.
        assertEquals(List.of("third", "second"), database.getSuspiciousMessages(2));
    }
}
