/*
 * Checks plug-in start-up: ServerTest's start has already enabled it before the test, so
 * fishers.yml must exist, and help must reach a player holding the help permissions but be refused
 * to the console.
 */
package com.sollalix.afkfishfarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class AfkfishfarmTest extends ServerTest {

    @Test
    void startSavesItsFilesAndAnswersHelp() throws Exception {
        assertTrue(dataFile("fishers.yml").isFile());
        String output = run("join Steve antiafkfish.command antiafkfish.help", "as Steve afkfish help", "afkfish help");
        assertTrue(output.contains("[to Steve] \u00a76Help For Anti Afk Fish\n"), output);
        assertTrue(output.contains("Error: Command can only be executed by a Player"), output);

        Files.writeString(dataFile("config.yml").toPath(), "settings:\n  warn-player: false\n");
        // A second start loads the plug-in again into the same folder; config.yml must come
        // through unchanged.
        start();
        assertEquals("settings:\n  warn-player: false\n", Files.readString(dataFile("config.yml").toPath()));
    }
}
