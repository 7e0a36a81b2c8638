// Stand-in for a Minecraft server: loads the plug-in jars in plugins/ and takes console lines
// that act as players. It is no game server: it has one world, no network and no ticks.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    private final File pluginsFolder;
    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final World world;
    private final CommandSender console;
    private final Random random = new Random();

    /** A server run in folder, printing to out. */
    public StandInServer(File folder, PrintStream out) {
        this.pluginsFolder = new File(folder, "plugins");
        this.out = out;
        this.world = new World(out);
        this.console = out::println;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] " + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(out);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        // Each new server replaces the one that Bukkit's static methods reach, whereas Bukkit's
        // own setServer refuses a second server.
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        File[] jars = server.pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        server.run(new BufferedReader(new InputStreamReader(System.in)));
    }

    /** Loads the plug-in whose plugin.yml the loader holds, and enables it. */
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, PluginCommand> declared = new HashMap<>();
        for (Object command : ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet()) {
            declared.put(command.toString(), new PluginCommand());
        }
        commands.putAll(declared);
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(new File(pluginsFolder, name), declared);
        logger.info("Enabling " + name + " " + description.get("version"));
        // Unlike a Bukkit server, which calls onLoad first, this goes straight to onEnable.
        plugin.onEnable();
        plugins.add(plugin);
    }

    /** Runs console lines until stop or the end of input, then disables the plug-ins. */
    public void run(BufferedReader input) throws IOException {
        String line;
        while ((line = input.readLine()) != null && !line.trim().equals("stop")) {
            dispatch(line);
        }
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }

    /** Runs one console line. */
    public void dispatch(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> {
                }
                case "join" -> {
                    players.put(words[1], new Player(words[1], List.of(words).subList(2, words.length), out));
                    out.println(words[1] + " joined the game");
                }
                case "as" -> runCommand(online(words[1]), Arrays.copyOfRange(words, 2, words.length));
                case "block" -> world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
                        Integer.parseInt(words[3])).setType(Material.valueOf(words[4].toUpperCase()));
                case "fish" -> fish(words);
                default -> runCommand(console, words);
            }
        } catch (RuntimeException e) {
            logger.log(Level.SEVERE, "Could not run: " + line, e);
        }
    }

    private void runCommand(CommandSender sender, String[] words) {
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** fish player x y z [state]: the player's hook at x, y, z catches an item, in state CAUGHT_FISH if none is given. */
    private void fish(String[] words) {
        Player player = online(words[1]);
        Item item = new Item();
        FishHook hook = new FishHook(new Location(world, Double.parseDouble(words[2]),
                Double.parseDouble(words[3]), Double.parseDouble(words[4])));
        PlayerFishEvent.State state = words.length > 5 ? PlayerFishEvent.State.valueOf(words[5].toUpperCase())
                : PlayerFishEvent.State.CAUGHT_FISH;
        // Every state gets a new Item as the caught entity, whereas a Bukkit server gives null
        // while casting and the hooked entity for CAUGHT_ENTITY.
        PlayerFishEvent event = new PlayerFishEvent(player, item, hook, state);
        event.setExpToDrop(1 + random.nextInt(6));
        pluginManager.callEvent(event);
        out.println(player.getName() + " fished (" + state + "): exp to drop " + event.getExpToDrop()
                + ", item removed: " + item.isDead());
    }

    private Player online(String name) {
        return Objects.requireNonNull(players.get(name), name + " is not online");
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Logger getLogger() {
        return logger;
    }
}
