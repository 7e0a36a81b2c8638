// Stand-in for the Bukkit API: an online player; messages are printed and kept.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final Collection<String> permissions;
    private final PrintStream out;
    private final List<String> messages = new ArrayList<>();

    public Player(String name, Collection<String> permissions, PrintStream out) {
        this.name = name;
        this.permissions = permissions;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    /**
     * Only names given at join count; Bukkit also grants permissions through op status and
     * plugin.yml defaults.
     */
    public boolean hasPermission(String name) {
        return permissions.contains(name);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        out.println("[to " + name + "] " + message);
    }

    public List<String> getMessages() {
        return messages;
    }
}
