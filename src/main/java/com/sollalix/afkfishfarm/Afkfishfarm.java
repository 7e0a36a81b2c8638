/*
 * Starts the plugin: on enable it writes the default config and fishers.yml into the data folder
 * when they are absent, registers the OnFish listener and binds the afkfish command to a new
 * AFKFish executor, logging each step; disabling does nothing.
 */
package com.sollalix.afkfishfarm;

import com.sollalix.afkfishfarm.commands.AFKFish;
import com.sollalix.afkfishfarm.events.OnFish;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class Afkfishfarm extends JavaPlugin {

    @Override
    public void onEnable() {
        // Plugin startup logic
        Bukkit.getLogger().info("Anti Afk Fish Farm initializing!");
        Bukkit.getLogger().info("Saving Default Config if config doesnt exist!");
        saveDefaultConfig();
        Bukkit.getLogger().info("Saving Default fishers file is one doesnt exist!");
        // Runs before registerCommands because the AFKFish constructor reads fishers.yml from the
        // data folder, and replace set to false leaves an existing file as it is.
        saveResource("fishers.yml", false);
        Bukkit.getLogger().info("Registering onFish Event!");
        registerEvents();
        Bukkit.getLogger().info("Registering Commands!");
        registerCommands();
        Bukkit.getLogger().info("Plugin Ready!");
    }

    @Override
    public void onDisable() {
    }

    public void registerEvents(){
        Bukkit.getPluginManager().registerEvents(new OnFish(), this);
    }

    public void registerCommands(){
        getCommand("afkfish").setExecutor(new AFKFish());
    }
}
