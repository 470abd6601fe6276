// Stand-in for the Minecraft server's Bukkit API, used to build, run and test VoidTP here.
package org.bukkit.command;

import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;

// A command declared in a plug-in's plugin.yml.
public class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, String usage) {
        super(name);
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    // Runs the executor; when it returns false the sender gets the usage from plugin.yml.
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean success;
        try {
            // Bukkit first checks that the plug-in is enabled and that the sender has the
            // command's permission; this stub checks neither.
            success = executor != null && executor.onCommand(sender, this, label, args);
        } catch (RuntimeException e) {
            Bukkit.getServer().getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + label + "'", e);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
        if (!success && !usage.isEmpty()) {
            sender.sendMessage(usage.replace("<command>", label));
        }
        return success;
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer == null ? null : completer.onTabComplete(sender, this, alias, args);
    }
}
