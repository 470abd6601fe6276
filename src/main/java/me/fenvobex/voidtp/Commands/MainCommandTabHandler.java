/*
 * Supplies tab-completion candidates for the voidtp command, chosen by the position of the
 * argument being typed and filtered by the sender's permissions, with operator status accepted in
 * place of most of them. The first position lists subcommands, the second lists world names for
 * info, modify and reset, and the third and fourth give the setting keywords and sample values for
 * modify. When no candidate applies it returns null rather than an empty list, which makes Bukkit
 * fall back to its default completion of player names.
 */
package me.fenvobex.voidtp.Commands;

import java.util.ArrayList;
import java.util.List;

import me.fenvobex.voidtp.Utils.VoidActionModes;
import me.fenvobex.voidtp.Utils.VoidDetectionTypes;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;

public class MainCommandTabHandler implements TabCompleter {

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, String[] args) {
        List<String> result = new ArrayList<>();
        boolean senderIsOP = sender.isOp();

        // Arrow cases do not fall through; a case that does not return null goes on to the final
        // return of result.
        switch (args.length) {
            case 1 -> {
                if (sender.hasPermission("voidtp.help") || senderIsOP) {
                    result.add("help");
                }
                if (sender.hasPermission("voidtp.world.view") || senderIsOP) {
                    result.add("info");
                }
                if (sender.hasPermission("voidtp.world.modify") || senderIsOP) {
                    result.add("modify");
                }
                if (sender.hasPermission("voidtp.reload") || senderIsOP) {
                    result.add("reload");
                }
                if (sender.hasPermission("voidtp.world.setspawn") || senderIsOP) {
                    result.add("setspawn");
                }
                if (sender.hasPermission("voidtp.world.delspawn") || senderIsOP) {
                    result.add("delspawn");
                }
                if (sender.hasPermission("voidtp.toggle") || senderIsOP){
                    result.add("toggle");
                }
                if (sender.hasPermission("voidtp.world.reset") || senderIsOP) {
                    result.add("reset");
                }
                if (result.isEmpty()) {
                    return null;
                }
            }
            case 2 -> {
                if (!args[0].equalsIgnoreCase("modify") && !args[0].equalsIgnoreCase("info") && !args[0].equalsIgnoreCase("reset")) {
                    return null;
                }
                // World names are offered if the sender holds any one of the modify, view or reset
                // permissions, whichever of the three subcommands was typed.
                if (sender.hasPermission("voidtp.world.modify") || sender.hasPermission("voidtp.world.view")
                        || sender.hasPermission("voidtp.world.reset") || senderIsOP) {
                    for (World world : Bukkit.getWorlds()) {
                        result.add(world.getName());
                    }
                }
                // The wildcard is checked with hasPermission alone, without the operator shortcut
                // used for the other candidates.
                if (sender.hasPermission("voidtp.worlds.reset") && args[0].equalsIgnoreCase("reset")) {
                    result.add("*");
                }
                if (result.isEmpty()) {
                    return null;
                }
            }
            case 3 -> {
                if (!args[0].equalsIgnoreCase("modify")) {
                    return null;
                }
                if (sender.hasPermission("voidtp.world.modify") || senderIsOP) {
                    result.add("action");
                    result.add("detection");
                    result.add("threshold");
                    result.add("commands");
                }
                if (result.isEmpty()) {
                    return null;
                }
            }
            case 4 -> {
                if (!args[0].equalsIgnoreCase("modify")) {
                    return null;
                }
                if (sender.hasPermission("voidtp.world.modify") || senderIsOP) {
                    // Lower-casing matches the case-insensitive keywords in MainCommand; an
                    // unknown keyword leaves the list empty, which yields null.
                    switch (args[2].toLowerCase()) {
                        case "action" -> {
                            for (VoidActionModes action : VoidActionModes.values()) {
                                // Enum names are offered in lower case; MainCommand upper-cases
                                // the value again before calling valueOf.
                                result.add(action.toString().toLowerCase());
                            }
                        }
                        case "detection" -> {
                            for (VoidDetectionTypes detection : VoidDetectionTypes.values()) {
                                result.add(detection.toString().toLowerCase());
                            }
                        }
                        case "threshold" -> {
                            // These are only samples; MainCommand accepts any value that parses as
                            // an int.
                            result.add("0");
                            result.add("-5");
                            result.add("-10");
                            result.add("-100");
                            result.add("-128");
                        }
                        case "commands" -> {
                            result.add("/spawn");
                            result.add("/give %player% stick 1");
                        }
                    }
                }
                if (result.isEmpty()) {
                    return null;
                }
            }
            // Five or more arguments get null, so the later words of a multi-word command get only
            // the default completion.
            default -> {
                return null;
            }
        }
        return result;
    }
}
