/*
 * Binds the plugin's voidtp command to MainCommand for execution and to MainCommandTabHandler for
 * tab completion.
 */
package me.fenvobex.voidtp.Commands.Utils;

import me.fenvobex.voidtp.Commands.MainCommand;
import me.fenvobex.voidtp.Commands.MainCommandTabHandler;
import me.fenvobex.voidtp.VoidTP;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public class CommandUtils {

    private static final VoidTP plugin = JavaPlugin.getPlugin(VoidTP.class);

    public static void init() {
        PluginCommand voidTp = plugin.getCommand("voidtp");

        // getCommand gives null when the command is not declared for the plugin, and binding is
        // then skipped.
        if (voidTp != null) {
            voidTp.setExecutor(new MainCommand());
            voidTp.setTabCompleter(new MainCommandTabHandler());
        }
    }
}
