/*
 * Handles the /afkfish command for players by dispatching on the first argument to the help,
 * reloadconfig, listfishers and settings subcommands, each gated by its own permission on top of
 * antiafkfish.command. listfishers rereads fishers.yml from the data folder and shows its
 * "fishers" string list eight names per page. settings edits the plugin's in-memory config under
 * settings.*, and nothing reaches config.yml until "settings save" calls saveConfig. Replies go
 * out as player messages built with StringBuilder, with shared helpers for the permission,
 * invalid-command and settings help texts.
 */
package com.sollalix.afkfishfarm.commands;

import com.sollalix.afkfishfarm.Afkfishfarm;

import java.io.File;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Created in the plugin's registerCommands, so both fields below are initialised then and reused
 * by every later invocation.
 */
public class AFKFish implements CommandExecutor {

    /**
     * Resolved through JavaPlugin.getPlugin, which returns the loaded Afkfishfarm instance; this
     * works because construction happens inside that plugin's own onEnable.
     */
    Plugin plugin = Afkfishfarm.getPlugin(Afkfishfarm.class);
    /**
     * Snapshot of fishers.yml taken at construction; listfishers replaces it with a fresh load on
     * each call, so the list shown reflects the file at that moment.
     */
    FileConfiguration fishers = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "fishers.yml"));

    @Override
    public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
        if(sender instanceof Player){
            Player player = (Player)sender;
            // The base permission gates every subcommand, and each case below then checks its own
            // permission as well.
            if(player.hasPermission("antiafkfish.command")){
                // A bare /afkfish has no subcommand to dispatch.
                if(args.length == 0){
                    player.sendMessage("Invalid command! Do /afkfish help for help.");
                    return true;
                }
                if(args.length > 0){
                    // Lowercasing makes subcommands case-insensitive. An unknown subcommand
                    // is answered by denyInvalid.
                    switch(args[0].toLowerCase()){

                        //Display Help Page
                        case "help":
                            // Extra arguments after help, such as /afkfish help 2, skip this block
                            // and reach break without sending anything.
                            if(args.length == 1){
                                if(player.hasPermission("antiafkfish.help")){

                                    //Add help options to string builder
                                    StringBuilder helpBuilder = new StringBuilder();
                                    helpBuilder.append(ChatColor.GOLD + "Help For Anti Afk Fish\n");
                                    helpBuilder.append(ChatColor.GOLD + "/afkfish help: " + ChatColor.WHITE + "Diplays this help Page\n");
                                    // Only subcommands the player may use are listed, so a player
                                    // holding antiafkfish.help but none of the other subcommand
                                    // permissions sees just the title and the help line.
                                    if(player.hasPermission("antiafkfish.reloadconfig")){
                                        helpBuilder.append(ChatColor.GOLD + "/afkfish reloadconfig: " + ChatColor.WHITE + "Reloads config.yml from file\n");
                                    }
                                    if(player.hasPermission("antiafkfish.listfishers")) {
                                        helpBuilder.append(ChatColor.GOLD + "/afkfish listfishers: " + ChatColor.WHITE + "Lists recently caught fishers.\n");
                                    }
                                    if(player.hasPermission("antiafkfish.managesettings")){
                                        helpBuilder.append(ChatColor.GOLD + "/afkfish settings: " + ChatColor.WHITE + "Changes settings in memory. Must do /afkfish settings save to write config\n");
                                    }

                                    //Send Help Page
                                    player.sendMessage(helpBuilder.toString());
                                }else{
                                    denyLackPerms(player);
                                }
                            }
                        break;

                        case "reloadconfig":
                            if(player.hasPermission("antiafkfish.reloadconfig")) {
                                // Replaces the in-memory config with config.yml from disk, so
                                // settings changed but not yet written with settings save are
                                // lost.
                                plugin.reloadConfig();
                                player.sendMessage(ChatColor.RED + "Config Reloaded");
                            }else{
                                denyLackPerms(player);
                            }
                        break;

                        case "listfishers":
                            // There is no else branch here, so a player lacking
                            // antiafkfish.listfishers gets no reply. The file is reloaded on every
                            // call so entries written after this executor was created are
                            // included.
                            if(player.hasPermission("antiafkfish.listfishers")){

                                //Reload Fisher File
                                fishers = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "fishers.yml"));

                                //Declare Int For Page Number
                                int page = 1;

                                //Retrieve String List of fishers
                                List<String> fishersList = fishers.getStringList("fishers");

                                //Declare String Builder
                                StringBuilder listBuilder = new StringBuilder();

                                //Calculate Last Page Number
                                // Pages hold eight names. With 17 names, lastPage is ceil(17 / 8)
                                // = 3, and page 3 shows only index 16. An empty list gives
                                // lastPage 0, so every page number is rejected below.
                                int lastPage = (int) Math.ceil(fishersList.size() / 8.0);

                                //Set Page Number
                                if (args.length == 1) {
                                    // No page argument means the first page.
                                    page = 1;
                                } else {
                                    if (args.length == 2) {
                                        try {
                                            // parseInt accepts signed input, so "-1" parses and is
                                            // then rejected by the range check below, while "abc"
                                            // or a number beyond int range throws and ends the
                                            // command here.
                                            page = Integer.parseInt(args[1]);
                                        } catch (Exception e) {
                                            player.sendMessage(ChatColor.RED + "Invalid page number!");
                                            return true;
                                        }
                                    }else{
                                        // More than one argument after listfishers is refused the
                                        // same way as a non-numeric page.
                                        player.sendMessage(ChatColor.RED + "Invalid page number!");
                                        return true;
                                    }
                                }

                                //Add Next Page Reminder
                                if(page < lastPage) {
                                    // Appended before the range check, but an invalid page returns
                                    // without sending the builder, so the hint only reaches valid
                                    // pages. With 17 names, page 1 gets a hint for page 2, and
                                    // page 3, the last, gets none.
                                    listBuilder.append(ChatColor.GOLD + "Do /afkfish listfishers " + Integer.toString(page + 1) + " to see next page\n");
                                }

                                //Send Invalid Page Error
                                if(page > lastPage || page < 1){
                                    // Catches zero, negative pages and pages past the end; with an
                                    // empty list lastPage is 0, so every page lands here.
                                    player.sendMessage(ChatColor.RED + "Invalid Page!");
                                    return true;
                                }

                                //Add current page of last page
                                listBuilder.append(ChatColor.GOLD + "Page " + Integer.toString(page) + " of " + Integer.toString(lastPage) + ChatColor.WHITE + "\n");

                                //Add fishers on this page to string
                                for(int i = 0; i < 8 && i + ((page-1) * 8) < fishersList.size(); i++){
                                    // The index is the page offset plus i, so page 2 reads indexes
                                    // 8 to 15. Empty entries are skipped but still use a slot, so
                                    // such a page shows fewer than eight names.
                                    if(!(fishersList.get(i + ((page-1) * 8)).isEmpty())){
                                        listBuilder.append(fishersList.get(i + ((page-1) * 8)) + "\n");
                                    }
                                }

                                //Send Fisher List
                                player.sendMessage(listBuilder.toString());
                            }
                        break;

                        case "settings":
                            if(player.hasPermission("antiafkfish.managesettings")){
                                // Requires a key and a value, or exactly "save" with nothing after
                                // it. "/afkfish settings prevent-use" has only two arguments and
                                // gets settingsHelp, while three or more arguments with an
                                // unrecognised key match no case below and change nothing.
                                if(args.length >= 3 || (args.length == 2 && args[1].equalsIgnoreCase("save"))){
                                    switch(args[1].toLowerCase()){

                                        case "prevent-use":
                                            if(args.length == 3){
                                                // "default" falls through to true. Any other value,
                                                // such as "yes", matches no case, so the setting
                                                // stays as it was and the player gets no message.
                                                switch(args[2].toLowerCase()){
                                                    case "default":
                                                    case "true":
                                                        // Changes only the loaded config object; config.yml
                                                        // is written only by settings save.
                                                        plugin.getConfig().set("settings.prevent-use", true);
                                                    break;
                                                    case "false":
                                                        plugin.getConfig().set("settings.prevent-use", false);
                                                    break;
                                                }
                                            }else{
                                                settingsHelp(player);
                                            }
                                        break;

                                        case "warn-player":
                                            if(args.length == 3){
                                                switch(args[2].toLowerCase()){
                                                    case "default":
                                                    case "true":
                                                        plugin.getConfig().set("settings.warn-player", true);
                                                    break;
                                                    case "false":
                                                        plugin.getConfig().set("settings.warn-player", false);
                                                    break;
                                                }
                                            }else{
                                                settingsHelp(player);
                                            }
                                        break;

                                        case "warn-text":
                                            // Only a single "default" restores the built-in text.
                                            // "default extra" is stored literally.
                                            if(args.length == 3 && args[2].toLowerCase().equals("default")){
                                                plugin.getConfig().set("settings.warn-text", "&4WARNING: AFK Fish Farms are a Bannable Offense!");
                                            }else{
                                                StringBuilder warnBuilder = new StringBuilder();
                                                // Joins every argument from index 2 with single
                                                // spaces, so "/afkfish settings warn-text &cNo farms
                                                // here" stores "&cNo farms here".
                                                for(int i = 2; i < args.length; i++){
                                                    // The last word gets no trailing space.
                                                    if(i == (args.length-1)){
                                                        warnBuilder.append(args[i]);
                                                    }else{
                                                        warnBuilder.append(args[i] + " ");
                                                    }

                                                }
                                                plugin.getConfig().set("settings.warn-text", warnBuilder.toString());
                                            }
                                        break;

                                        case "notify-with-perm":
                                            if(args.length == 3){
                                                switch(args[2].toLowerCase()){
                                                    case "default":
                                                    case "true":
                                                        plugin.getConfig().set("settings.notify-with-perm", true);
                                                    break;
                                                    case "false":
                                                        plugin.getConfig().set("settings.notify-with-perm", false);
                                                    break;
                                                }
                                            }else{
                                                settingsHelp(player);
                                            }
                                        break;

                                        case "notify-text":
                                            // Same rule as warn-text: only a single "default"
                                            // restores the built-in text, which uses @p for the
                                            // fisher's name as settingsHelp describes.
                                            if(args.length == 3 && args[2].toLowerCase().equals("default")){
                                                plugin.getConfig().set("settings.notify-text", "&4[Anti AFK Fish] &8@p was caught using an AFK Fish Farm!");
                                            }else{
                                                StringBuilder notifyBuilder = new StringBuilder();
                                                // Joined the same way as warn-text: arguments from
                                                // index 2 separated by single spaces.
                                                for(int i = 2; i < args.length; i++){
                                                    if(i == (args.length-1)){
                                                        notifyBuilder.append(args[i]);
                                                    }else{
                                                        notifyBuilder.append(args[i] + " ");
                                                    }

                                                }
                                                plugin.getConfig().set("settings.notify-text", notifyBuilder.toString());
                                            }
                                        break;

                                        case "log-fishers":
                                            if(args.length == 3){
                                                switch(args[2].toLowerCase()){
                                                    case "default":
                                                    case "true":
                                                        plugin.getConfig().set("settings.log-fishers", true);
                                                    break;
                                                    case "false":
                                                        plugin.getConfig().set("settings.log-fishers", false);
                                                    break;
                                                }
                                            }else{
                                                settingsHelp(player);
                                            }
                                        break;

                                        case "console-warning":
                                            if(args.length == 3){
                                                switch(args[2].toLowerCase()){
                                                    // Unlike the other boolean settings, "default" here
                                                    // means false.
                                                    case "default":
                                                    case "false":
                                                        plugin.getConfig().set("settings.console-warning", false);
                                                    break;
                                                    case "true":
                                                        plugin.getConfig().set("settings.console-warning", true);
                                                    break;
                                                }
                                            }else{
                                                settingsHelp(player);
                                            }
                                        break;

                                        case "display-barrier":
                                            if(args.length == 3){
                                                switch(args[2].toLowerCase()){
                                                    case "default":
                                                    case "true":
                                                        plugin.getConfig().set("settings.display-barrier", true);
                                                    break;
                                                    case "false":
                                                        plugin.getConfig().set("settings.display-barrier", false);
                                                    break;
                                                }
                                            }else{
                                                settingsHelp(player);
                                            }
                                        break;

                                        case "save":
                                            // save takes no value; "/afkfish settings save now"
                                            // has three arguments and gets settingsHelp instead of
                                            // saving.
                                            if(args.length == 2){
                                                // Writes the whole in-memory config, including every
                                                // settings change made since the last reload, to
                                                // config.yml.
                                                plugin.saveConfig();
                                            }else{
                                                settingsHelp(player);
                                            }
                                        break;
                                    }
                                }else{
                                    // Reached with a single argument, or with two where the second
                                    // is not save.
                                    settingsHelp(player);
                                }
                            }else{
                                denyLackPerms(player);
                            }
                        break;

                        default:
                            // Any first argument other than the four subcommands, compared after
                            // lowercasing.
                            denyInvalid(player);
                    }
                }
            }else{
                // Without antiafkfish.command no subcommand is examined at all.
                denyLackPerms(player);
            }
        }else{
            // Console and other non-player senders are refused before any permission check.
            sender.sendMessage("Error: Command can only be executed by a Player");
        }

        return true;
    }

    /**
     * Shared reply for each failed permission check in onCommand.
     */
    public void denyLackPerms(Player player){
        player.sendMessage(ChatColor.RED + "You do not have permission to use that command!");
    }

    public void denyInvalid(Player player){
        player.sendMessage(ChatColor.RED + "Invalid Command! " + ChatColor.WHITE + "Do /afkfish help for options");

    }

    /**
     * Lists every key the settings case accepts, plus save, in one message sent for malformed
     * settings input.
     */
    public void settingsHelp(Player player){
        StringBuilder settingsHelpBuilder = new StringBuilder();
        settingsHelpBuilder.append(ChatColor.GOLD + "Help For Anti Afk Fish Settings\n");
        settingsHelpBuilder.append(ChatColor.GOLD + "prevent-use: " + ChatColor.WHITE + "Prevents use of AFK fish farms. Must be true or false.\n");
        settingsHelpBuilder.append(ChatColor.GOLD + "warn-player: " + ChatColor.WHITE + "Sends Fisher a warning. Must be true or false.\n");
        settingsHelpBuilder.append(ChatColor.GOLD + "warn-text: " + ChatColor.WHITE + "Warning sent to fisher. Text, Can contain & color codes\n");
        settingsHelpBuilder.append(ChatColor.GOLD + "notify-with-perm: " + ChatColor.WHITE + "Send a notification to players with antiafkfish.notification. Must be true or false.\n");
        settingsHelpBuilder.append(ChatColor.GOLD + "notify-text: " + ChatColor.WHITE + "Notification sent to players with permission. Text, can contain & color codes. Use @p to contain fishers name.\n");
        settingsHelpBuilder.append(ChatColor.GOLD + "log-fishers: " + ChatColor.WHITE + "Log fishers to Fishers.txt. Must be true or false.\n");
        settingsHelpBuilder.append(ChatColor.GOLD + "console-warning: " + ChatColor.WHITE + "Log a warning to console with player name. Must be true or false.\n");
        settingsHelpBuilder.append(ChatColor.GOLD + "display-barrier: " + ChatColor.WHITE + "Display a Barrier over afk fish farms. Must be true or false.\n");
        settingsHelpBuilder.append(ChatColor.GOLD + "save: " + ChatColor.WHITE + "Saves settings in memory to config.yml.\n");
        player.sendMessage(settingsHelpBuilder.toString());
    }
}
