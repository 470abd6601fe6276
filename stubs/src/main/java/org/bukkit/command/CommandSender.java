// Stand-in for the Minecraft server's Bukkit API, used to build, run and test VoidTP here.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;

public class CommandSender {
    private final String name;
    private boolean op;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final List<String> messages = new ArrayList<>();

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    // A node set on the sender wins; else the default that plugin.yml gives it.
    public boolean hasPermission(String node) {
        Boolean value = permissions.get(node);
        return value != null ? value : Bukkit.getServer().hasDefaultPermission(node, op);
    }

    public void setPermission(String node, boolean value) {
        permissions.put(node, value);
    }

    public void sendMessage(String message) {
        // The message is only recorded here; Bukkit delivers it to the sender.
        messages.add(message);
    }

    // What the sender received, in order.
    public List<String> getMessages() {
        return messages;
    }
}
