/*
 * Sends catches through the server's fish line and checks the plug-in's reactions: Steve's
 * warning, a notice to Alex as holder of antiafkfish.notification, zero exp, the removed item, a
 * barrier particle and the fishers.yml log. Exp and item state are read from the line the server
 * prints after each event.
 */
package com.sollalix.afkfishfarm.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalix.afkfishfarm.Afkfishfarm;
import com.sollalix.afkfishfarm.ServerTest;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OnFishTest extends ServerTest {

    @BeforeEach
    void farm() {
        run("join Steve antiafkfish.command", "join Alex antiafkfish.notification", "block 10 64 11 TRIPWIRE");
    }

    private List<String> fishers() {
        return YamlConfiguration.loadConfiguration(dataFile("fishers.yml")).getStringList("fishers");
    }

    /** Exp kept, no particle, nobody messaged and nothing logged. */
    private void assertNoReaction(String output) {
        // The server drops 1 to 6 exp on its own, so a 0 can only come from the plug-in.
        assertFalse(output.contains("exp to drop 0"), output);
        assertFalse(output.contains("Particle"), output);
        assertTrue(server.getPlayer("Steve").getMessages().isEmpty());
        assertTrue(server.getPlayer("Alex").getMessages().isEmpty());
        assertEquals(List.of(), fishers());
    }

    @Test
    void catchAtFarmGivesEveryDefaultReaction() {
        String output = run("fish Steve 10 64 10");
        assertEquals(List.of("\u00a74WARNING: AFK Fish Farms are a Bannable Offense!"), server.getPlayer("Steve").getMessages());
        assertEquals(List.of("\u00a74[Anti AFK Fish] \u00a78Steve was caught using an AFK Fish Farm!"),
                server.getPlayer("Alex").getMessages());
        assertTrue(output.contains("exp to drop 0, item removed: true"), output);
        // The particle is centred on the tripwire block, 0.5 past its corner on each axis, not on
        // the hook.
        assertTrue(output.contains("Particle BARRIER x1 at 10.5 64.5 11.5"), output);
        assertFalse(output.contains("[WARNING]"), output);
        assertEquals(List.of("Steve"), fishers());
    }

    @Test
    void scanCoversOneBlockAroundTheHookAndTwoAbove() {
        // Hook offsets from the tripwire at 10 64 11: the box runs -1..+1 on x and z, -1..+2 on y.
        String[] inside = {"9 65 10", "11 63 12", "11 62 11", "10 64 12"};
        // Each outside hook is just past one edge of the box: two off on x or z, or with the
        // tripwire three above or two below it.
        String[] outside = {"8 64 11", "12 64 11", "10 61 11", "10 66 11", "10 64 9", "10 64 13"};
        for (String hook : inside) {
            assertTrue(run("fish Steve " + hook).contains("item removed: true"), hook);
        }
        for (String hook : outside) {
            assertTrue(run("fish Steve " + hook).contains("item removed: false"), hook);
        }
    }

    @Test
    void offFarmOrOutsideCaughtFishNothingHappens() {
        // A hook far from any tripwire, and the farm hook in the FISHING and CAUGHT_ENTITY states,
        // must all be ignored.
        String output = run("fish Steve 40 64 40", "fish Steve 10 64 10 FISHING", "fish Steve 10 64 10 CAUGHT_ENTITY");
        assertFalse(output.contains("item removed: true"), output);
        assertNoReaction(output);
    }

    @Test
    void repeatCatchIsLoggedOnce() {
        // The log keeps the order of first catches; Steve's second catch adds nothing.
        run("join Herobrine", "fish Steve 10 64 10", "fish Herobrine 10 64 10", "fish Steve 10 64 10");
        assertEquals(List.of("Steve", "Herobrine"), fishers());
    }

    @Test
    void eachSettingSwitchesItsOwnReaction() {
        // The settings change only in memory, unsaved, so the next catch must read the live
        // configuration.
        FileConfiguration config = Afkfishfarm.getPlugin(Afkfishfarm.class).getConfig();
        for (String setting : List.of("prevent-use", "warn-player", "notify-with-perm", "log-fishers", "display-barrier")) {
            config.set("settings." + setting, false);
        }
        // A default catch logs no WARNING, so console-warning is switched on here and its log line
        // is the one reaction expected.
        config.set("settings.console-warning", true);
        String output = run("fish Steve 10 64 10");
        assertTrue(output.contains("[WARNING] Steve was caught using an AFK Fish Farm!"), output);
        assertTrue(output.contains("item removed: false"), output);
        assertNoReaction(output);
    }
}
