/*
 * Runs the afkfish subcommands as players through console lines and checks their replies and
 * effects. Before each test Admin may list fishers and manage settings, Steve holds no permission,
 * and a tripwire at 10 64 11 sits next to the hook point 10 64 10 that warningAtNextCatch fishes
 * at. Effects are read from the players' last messages, from Steve's warning on his next catch, or
 * from config.yml and fishers.yml in the data folder.
 */
package com.sollalix.afkfishfarm.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalix.afkfishfarm.ServerTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AFKFishTest extends ServerTest {
    /**
     * The default warn-text after colour translation: config.yml holds it with &4, which becomes
     * the section sign and 4.
     */
    private static final String DEFAULT_WARNING = "\u00a74WARNING: AFK Fish Farms are a Bannable Offense!";

    @BeforeEach
    void players() {
        run("join Admin antiafkfish.command antiafkfish.listfishers antiafkfish.managesettings",
                "join Steve", "block 10 64 11 TRIPWIRE");
    }

    /**
     * Throws if the player has had no message yet, since index -1 is out of range.
     */
    private String lastMessage(String player) {
        List<String> messages = server.getPlayer(player).getMessages();
        return messages.get(messages.size() - 1);
    }

    private String warningAtNextCatch() {
        run("fish Steve 10 64 10");
        return lastMessage("Steve");
    }

    @Test
    void helpShowsReloadconfigExactlyToThoseWhoMayRunIt() {
        // Reloader may reload but not manage settings, Manager the reverse; each one's help must
        // list just what they may run.
        run("join Reloader antiafkfish.command antiafkfish.help antiafkfish.reloadconfig",
                "join Manager antiafkfish.command antiafkfish.help antiafkfish.managesettings");
        String reloader = run("as Reloader afkfish help", "as Reloader afkfish reloadconfig");
        assertTrue(reloader.contains("/afkfish reloadconfig"), reloader);
        assertFalse(reloader.contains("/afkfish settings"), reloader);
        assertTrue(reloader.contains("Config Reloaded"), reloader);
        String manager = run("as Manager afkfish help", "as Manager afkfish reloadconfig");
        assertFalse(manager.contains("/afkfish reloadconfig"), manager);
        assertTrue(manager.contains("/afkfish settings"), manager);
        assertTrue(manager.contains("You do not have permission to use that command!"), manager);
    }

    @Test
    void reloadconfigReadsConfigEditedOnDisk() throws Exception {
        run("join Reloader antiafkfish.command antiafkfish.reloadconfig");
        assertEquals(DEFAULT_WARNING, warningAtNextCatch());
        Path config = dataFile("config.yml").toPath();
        Files.writeString(config, Files.readString(config).replace("&4WARNING", "&cEdited"));
        // Editing the file alone changes nothing until reloadconfig loads it again.
        assertEquals(DEFAULT_WARNING, warningAtNextCatch());
        run("as Reloader afkfish reloadconfig");
        assertEquals("\u00a7cEdited: AFK Fish Farms are a Bannable Offense!", warningAtNextCatch());
    }

    @Test
    void listfishersPagesEightNames() throws Exception {
        // Seventeen names at eight a page give pages of 8, 8 and 1, so three pages.
        Files.writeString(dataFile("fishers.yml").toPath(), "fishers:\n"
                + IntStream.rangeClosed(1, 17).mapToObj(i -> "- fisher" + i + "\n").collect(Collectors.joining()));
        run("as Admin afkfish listfishers");
        // Only a page with a next one leads with the hint to see it.
        assertEquals("\u00a76Do /afkfish listfishers 2 to see next page\n\u00a76Page 1 of 3\u00a7f\n"
                + "fisher1\nfisher2\nfisher3\nfisher4\nfisher5\nfisher6\nfisher7\nfisher8\n", lastMessage("Admin"));
        run("as Admin afkfish listfishers 3");
        assertEquals("\u00a76Page 3 of 3\u00a7f\nfisher17\n", lastMessage("Admin"));
        run("as Admin afkfish listfishers 4");
        // A page past the last one and text that is no single number give different messages.
        assertEquals("\u00a7cInvalid Page!", lastMessage("Admin"));
        run("as Admin afkfish listfishers x");
        assertEquals("\u00a7cInvalid page number!", lastMessage("Admin"));
        run("as Admin afkfish listfishers 1 2");
        assertEquals("\u00a7cInvalid page number!", lastMessage("Admin"));
    }

    @Test
    void settingsTextsReachTheNextCatchAndDefaultRestoresThem() {
        // The double space is expected to come out as one, since each console line is split on
        // runs of whitespace before the plug-in gets the words; @p is expected to become the
        // caught player's name.
        run("join Alex antiafkfish.notification", "as Admin afkfish settings warn-text &cStop fishing  here",
                "as Admin afkfish settings notify-text Caught @p");
        assertEquals("\u00a7cStop fishing here", warningAtNextCatch());
        assertEquals("Caught Steve", lastMessage("Alex"));
        run("as Admin afkfish settings warn-text default", "as Admin afkfish settings notify-text default");
        assertEquals(DEFAULT_WARNING, warningAtNextCatch());
        assertEquals("\u00a74[Anti AFK Fish] \u00a78Steve was caught using an AFK Fish Farm!", lastMessage("Alex"));
    }

    @Test
    void settingsBooleansChangeTheNextCatch() {
        // Each change is checked by the item-removed flag or WARNING log line that the server
        // prints after the next catch.
        assertTrue(run("as Admin afkfish settings prevent-use false", "fish Steve 10 64 10").contains("item removed: false"));
        assertTrue(run("as Admin afkfish settings prevent-use default", "fish Steve 10 64 10").contains("item removed: true"));
        assertTrue(run("as Admin afkfish settings console-warning true", "fish Steve 10 64 10").contains("[WARNING]"));
        assertFalse(run("as Admin afkfish settings console-warning default", "fish Steve 10 64 10").contains("[WARNING]"));
        // A setting with no value gets the settings help instead of a change.
        run("as Admin afkfish settings prevent-use");
        assertTrue(lastMessage("Admin").startsWith("\u00a76Help For Anti Afk Fish Settings\n"));
    }

    @Test
    void settingsSaveWritesConfigThatARestartKeeps() throws Exception {
        // The saved text must keep its & form, not the translated section sign.
        run("as Admin afkfish settings warn-text &cStop fishing here", "as Admin afkfish settings save");
        assertEquals("&cStop fishing here",
                YamlConfiguration.loadConfiguration(dataFile("config.yml")).getString("settings.warn-text"));
        // A restart builds a new server with no players or blocks, so both are set up again.
        start();
        run("join Steve", "block 10 64 11 TRIPWIRE");
        assertEquals("\u00a7cStop fishing here", warningAtNextCatch());
    }

    @Test
    void refusals() {
        assertTrue(run("afkfish help").contains("Error: Command can only be executed by a Player"));
        run("join Limited antiafkfish.command");
        // Steve lacks antiafkfish.command and Limited holds nothing else, so each of these gets
        // the same refusal; the first word of each entry is the sender.
        for (String command : List.of("Steve afkfish listfishers", "Limited afkfish help", "Limited afkfish settings save")) {
            run("as " + command);
            assertEquals("\u00a7cYou do not have permission to use that command!", lastMessage(command.split(" ")[0]));
        }
        // No subcommand at all and an unknown one give different replies.
        run("as Limited afkfish");
        assertEquals("Invalid command! Do /afkfish help for help.", lastMessage("Limited"));
        run("as Limited afkfish foo");
        assertEquals("\u00a7cInvalid Command! \u00a7fDo /afkfish help for options", lastMessage("Limited"));
    }
}
