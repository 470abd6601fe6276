/*
 * Reads raw command text before the command runs. When a player holding the kill permission uses
 * /kill, it stamps the victim in TeleportUtils.usingKillCommand with the current time, so the
 * void-damage listener can tell a kill from a fall.
 */
package me.fenvobex.voidtp.Events;

import me.fenvobex.voidtp.Utils.Permissions;
import me.fenvobex.voidtp.Utils.TeleportUtils;
import me.fenvobex.voidtp.VoidTP;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class OnPlayerCommand implements Listener {

    private VoidTP getPlugin() {
        return JavaPlugin.getPlugin(VoidTP.class);
    }

    @EventHandler
    public void onPlayerCommand(PlayerCommandPreprocessEvent e) {
        String command = e.getMessage().split(" ")[0].trim();
        // Cutting the command out of the message leaves the arguments after a leading space:
        // "/kill Steve" gives ["", "Steve"] and a bare "/kill" gives [""], so a target sits at
        // index 1.
        String[] args = e.getMessage().replace(command, "").split(" ");

        if (!command.equalsIgnoreCase("/kill")) return;
        // Without the kill node the command is refused, so nobody is marked.
        if (!Permissions.hasPermission(e.getPlayer(), "minecraft.command.kill")) return;
        if (args.length == 1) {
            // No target given, so the sender is killing themselves
            TeleportUtils.usingKillCommand.put(e.getPlayer(), System.currentTimeMillis());
            return;
        }

        // Only an online player whose name matches the first argument, ignoring case, is marked;
        // an unknown name or a selector marks nobody.
        for (Player targetPlayer : Bukkit.getServer().getOnlinePlayers()) {
            if (args[1].equalsIgnoreCase(targetPlayer.getName())) {
                TeleportUtils.usingKillCommand.put(targetPlayer, System.currentTimeMillis());
                break;
            }
        }
    }

}
