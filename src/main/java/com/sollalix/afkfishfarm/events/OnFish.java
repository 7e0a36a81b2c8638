/*
 * Detects fish caught at a hook with tripwire or a pressure plate nearby. Depending on boolean
 * settings, it then notifies permitted players, warns the console and the fisher, strips the
 * catch, and records the fisher's name in fishers.yml. onFish drives the flow: loadConfig runs
 * first so the shared flag fields are current, then isAutoFisher scans blocks, then logFisher if
 * logging is on.
 */
package com.sollalix.afkfishfarm.events;

import com.sollalix.afkfishfarm.Afkfishfarm;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.plugin.Plugin;

public class OnFish implements Listener {
    Plugin plugin = Afkfishfarm.getPlugin(Afkfishfarm.class);
    /**
     * logFisher reloads this configuration from disk on each call before reading it.
     */
    FileConfiguration fishers = YamlConfiguration.loadConfiguration(new File(
            plugin.getDataFolder(), "fishers.yml"));

    private boolean prevent_use;
    private boolean warn_player;
    private boolean notify_with_perm;
    private boolean log_fishers;
    private boolean console_warning;
    private boolean display_barrier;

    private String warn_text = "";
    private String notify_text = "";

    // Blocks that mark a fishing spot as an AFK fish farm
    private List<Material> bannedBlocks = Arrays.asList(Material.TRIPWIRE, Material.STONE_PRESSURE_PLATE,
            Material.OAK_PRESSURE_PLATE, Material.ACACIA_PRESSURE_PLATE, Material.BIRCH_PRESSURE_PLATE,
            Material.DARK_OAK_PRESSURE_PLATE, Material.JUNGLE_PRESSURE_PLATE, Material.SPRUCE_PRESSURE_PLATE,
            Material.LIGHT_WEIGHTED_PRESSURE_PLATE, Material.HEAVY_WEIGHTED_PRESSURE_PLATE);

    /**
     * With ignoreCancelled set, events already cancelled by another listener never reach this
     * handler.
     */
    @EventHandler(ignoreCancelled = true)
    void onFish(PlayerFishEvent event) throws IOException {
        PlayerFishEvent.State state = event.getState();
        Entity caught = event.getCaught();
        // isAutoFisher moves this Location in place while scanning, so read hook coordinates
        // before that call.
        Location hookLocation = event.getHook().getLocation();
        Player fisher = event.getPlayer();

        // Flags are re-read from the plugin config on every event, so isAutoFisher sees the
        // current display_barrier value.
        loadConfig(); // Load the config file

        // Check if the player catches fish, whether entity is an item, and if it's an afkfishfarm
        if (state == PlayerFishEvent.State.CAUGHT_FISH && caught instanceof Item && isAutoFisher(hookLocation)) {
            // Notify players with permission
            if(notify_with_perm) {
                Bukkit.getLogger().info("Players Notified");
                for(Player p : Bukkit.getOnlinePlayers()) {
                    if(p.hasPermission("antiafkfish.notification")) {
                        // Colour codes are translated first, then @p is replaced, so codes inside
                        // the display name are not reinterpreted.
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', notify_text).replace("@p", fisher.getDisplayName()));
                    }
                }
            }
            // Console warning
            if (console_warning)
                Bukkit.getLogger().warning(fisher.getName() + " was caught using an AFK Fish Farm!");
            // Warn player
            if(warn_player)
                fisher.sendMessage(ChatColor.translateAlternateColorCodes('&', warn_text));
            // Prevent player from gaining exp or items
            if (prevent_use) {
                // Zeroing experience together with removing the item entity leaves the catch with
                // no reward.
                event.setExpToDrop(0); // Prevent Exp
                caught.remove(); // Prevent items
            }
            // Log the player
            if(log_fishers) {
                logFisher(fisher);
            }
        }
    }

    // Function to load the config file
    void loadConfig() {
        prevent_use = plugin.getConfig().getBoolean("settings.prevent-use");
        warn_player = plugin.getConfig().getBoolean("settings.warn-player");
        notify_with_perm = plugin.getConfig().getBoolean("settings.notify-with-perm");
        log_fishers = plugin.getConfig().getBoolean("settings.log-fishers");
        console_warning = plugin.getConfig().getBoolean("settings.console-warning");
        display_barrier = plugin.getConfig().getBoolean("settings.display-barrier");
        warn_text = plugin.getConfig().getString("settings.warn-text");
        notify_text = plugin.getConfig().getString("settings.notify-text");
    }

    // Scans a 3x4x3 area around the hook for banned blocks
    protected boolean isAutoFisher(Location location) {
        // Moves to the corner below and behind the hook. For a hook at (10,64,10) the scan starts
        // at (9,63,9) and covers x 9 to 11, y 63 to 66 and z 9 to 11, which is 36 blocks.
        location.subtract(1, 1, 1);
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 4; y++) {
                for (int z = 0; z < 3; z++) {
                    // The first banned block found returns true at once, leaving location on that
                    // block.
                    if (bannedBlocks.contains(location.getBlock().getType())) {
                        // The +0.5 offsets centre the particle on the matched block.
                        if(display_barrier)
                            location.getWorld().spawnParticle(Particle.BARRIER,
                                    location.getBlockX() + 0.5,
                                    location.getBlockY() + 0.5,
                                    location.getBlockZ() + 0.5, 1);
                        return true;
                    }
                    location.add(0, 0, 1);
                }
                // Rewinds the three z steps before moving up a layer, so every column starts at
                // the same z.
                location.subtract(0, 0, 3);
                location.add(0, 1, 0);
            }
            // Rewinds the four y steps before moving to the next x slice.
            location.subtract(0, 4, 0);
            location.add(1, 0, 0);
        }
        return false;
    }

    public void logFisher(Player player) throws IOException {
        fishers = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "fishers.yml"));

        // A missing key yields an empty list, so the first logged fisher starts a new list.
        List<String> fishersList = fishers.getStringList("fishers");

        boolean exists = false;
        // Names are compared case-sensitively, and the loop keeps scanning after a match.
        for (String p : fishersList) {
            if (p.equals(player.getName()))
                exists = true;
        }

        if (!exists) {
            fishersList.add(player.getName());
            fishers.set("fishers", fishersList);

            // The file is written only when a new name was added. An IOException from this call
            // propagates up to onFish.
            fishers.save(new File(plugin.getDataFolder(), "fishers.yml"));
        }
    }
}
