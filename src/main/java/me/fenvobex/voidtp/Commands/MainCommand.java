/*
 * Handles the voidtp command by branching first on the number of arguments and then on the first
 * argument, checking a permission before each action and replying through Messages. Player-only
 * forms act on the sender's current world, while the named forms look the world up with
 * Bukkit.getWorld. The modify path stores per-world settings through WorldUtils, the toggle path
 * flips a per-player flag in TeleportUtils, and reload hands off to the plugin. Input that no
 * branch claims ends in the help message, or in a no-permission reply.
 */
package me.fenvobex.voidtp.Commands;

import me.fenvobex.voidtp.Utils.Messages;
import me.fenvobex.voidtp.Utils.Permissions;
import me.fenvobex.voidtp.Utils.TeleportUtils;
import me.fenvobex.voidtp.Utils.VoidActionModes;
import me.fenvobex.voidtp.Utils.VoidDetectionTypes;
import me.fenvobex.voidtp.Utils.WorldUtils;
import me.fenvobex.voidtp.VoidTP;

import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class MainCommand implements CommandExecutor {
    /**
     * Looked up once through JavaPlugin.getPlugin, when the class is loaded; in this class it is
     * used only by the reload subcommand.
     */
    private static final VoidTP plugin = VoidTP.getPlugin(VoidTP.class);

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, String[] args) {
        // Guards against this executor being bound to some other command; returning false there
        // lets Bukkit show that command's usage.
        if (!cmd.getName().equalsIgnoreCase("voidtp")) return false;
        // The switch uses arrow cases, so there is no fall-through: a case block that ends without
        // returning leaves the switch and continues to the long modify form and then the help
        // message below. For example, a single unknown word such as "foo" drops out of case 1 and
        // shows help.
        switch (args.length) {
            case 1 -> {
                // Reload needs only voidtp.reload; the work itself is done by VoidTP.reloadPlugin.
                if (args[0].equalsIgnoreCase("reload")) {
                    if (!Permissions.hasPermission(sender, "voidtp.reload")) {
                        Messages.noPermissions(sender);
                        return true;
                    }
                    plugin.reloadPlugin(sender);
                    return true;
                }
                if (args[0].equalsIgnoreCase("info")) {
                    // The one-argument info form reports the sender's own world, so it needs a
                    // player; a console sender is told to name a world, which the two-argument
                    // form handles.
                    if (!(sender instanceof Player)) {
                        Messages.usageError(sender, "/" + cmd.getName() + " [world]");
                        return true;
                    }
                    if (!Permissions.hasPermission(sender, "voidtp.world.view")) {
                        Messages.noPermissions(sender);
                        return true;
                    }
                    World definedWorld = ((Player) sender).getWorld();
                    Messages.worldInfo(sender, definedWorld, WorldUtils.getWorldVoidAction(definedWorld),
                            WorldUtils.getWorldVoidDetectionType(definedWorld), WorldUtils.getWorldVoidDetectionThreshold(definedWorld),
                            WorldUtils.getWorldCommands(definedWorld));
                    return true;
                }
                // A bare modify only checks permission and prints the full syntax; nothing is
                // changed.
                if (args[0].equalsIgnoreCase("modify")) {
                    if (!Permissions.hasPermission(sender, "voidtp.world.modify")) {
                        Messages.noPermissions(sender);
                        return true;
                    }
                    Messages.usageError(sender, "/" + cmd.getName() + " [world] [action | detection | threshold | commands] [void action | void detection | threshold]");
                    return true;
                }
                if (args[0].equalsIgnoreCase("reset")) {
                    // Like info, the bare reset targets the sender's world, so the console is
                    // pointed at the named form instead.
                    if (!(sender instanceof Player)) {
                        Messages.usageError(sender, "/" + cmd.getName() + " [world]");
                        return true;
                    }
                    if (!Permissions.hasPermission(sender, "voidtp.world.reset")) {
                        Messages.noPermissions(sender);
                        return true;
                    }
                    WorldUtils.resetWorld(((Player) sender).getWorld());
                    Messages.resetWorldData(sender, ((Player) sender).getWorld().getName());
                    return true;
                }
                if (args[0].equalsIgnoreCase("setspawn")) {
                    if (!(sender instanceof Player)) {
                        Messages.consoleError(sender);
                        return true;
                    }
                    if (!Permissions.hasPermission(sender, "voidtp.world.setspawn")) {
                        Messages.noPermissions(sender);
                        return true;
                    }
                    // The spawn point stored is the player's exact current location, in the world
                    // they are standing in.
                    WorldUtils.setWorldSpawnPoint(((Player) sender).getWorld(), ((Player) sender).getLocation());
                    Messages.setSpawnPoint(sender, ((Player) sender).getWorld().getName());
                    return true;
                }
                if (args[0].equalsIgnoreCase("delspawn")) {
                    if (!(sender instanceof Player)) {
                        Messages.consoleError(sender);
                        return true;
                    }
                    if (!Permissions.hasPermission(sender, "voidtp.world.delspawn")) {
                        Messages.noPermissions(sender);
                        return true;
                    }
                    WorldUtils.delWorldSpawnPoint(((Player) sender).getWorld());
                    Messages.delSpawnPoint(sender, ((Player) sender).getWorld().getName());
                    return true;
                }
                if (args[0].equalsIgnoreCase("toggle")) {
                    if (!(sender instanceof Player)) {
                        Messages.consoleError(sender);
                        return true;
                    }
                    if (!Permissions.hasPermission(sender, "voidtp.toggle")) {
                        Messages.noPermissions(sender);
                        return true;
                    }
                    // Reads the current per-player flag and writes its opposite, so repeated calls
                    // alternate between off and on.
                    if (TeleportUtils.getAllowVoidTP((Player) sender)) {
                        TeleportUtils.setAllowVoidTP((Player) sender, false);
                        Messages.voidTeleportToggleOff(sender);
                        return true;
                    }
                    TeleportUtils.setAllowVoidTP((Player) sender, true);
                    Messages.voidTeleportToggleOn(sender);
                    return true;
                }
            }
            case 2 -> {
                if (args[0].equalsIgnoreCase("info")) {
                    if (!Permissions.hasPermission(sender, "voidtp.world.view")) {
                        Messages.noPermissions(sender);
                        return true;
                    }
                    // Bukkit.getWorld looks the world up by name; a name that matches no loaded
                    // world gives null and the invalid-world reply. Unlike the one-argument form,
                    // this works from the console.
                    World definedWorld = Bukkit.getWorld(args[1]);
                    if (definedWorld != null) {
                        Messages.worldInfo(sender, definedWorld, WorldUtils.getWorldVoidAction(definedWorld),
                                WorldUtils.getWorldVoidDetectionType(definedWorld), WorldUtils.getWorldVoidDetectionThreshold(definedWorld),
                                WorldUtils.getWorldCommands(definedWorld));
                        return true;
                    } else {
                        Messages.invalidWorld(sender);
                        return true;
                    }
                }
                if (args[0].equalsIgnoreCase("modify")) {
                    if (!Permissions.hasPermission(sender, "voidtp.world.modify")) {
                        Messages.noPermissions(sender);
                        return true;
                    }
                    World definedWorld = Bukkit.getWorld(args[1]);
                    if (definedWorld != null) {
                        // A valid world only produces the syntax with the world name filled in; no
                        // setting is touched.
                        Messages.usageError(sender, "/" + cmd.getName() + " " + args[1] + " [action | detection | threshold | commands] [void action | void detection | threshold]");
                        return true;
                    } else {
                        Messages.invalidWorld(sender);
                        return true;
                    }
                }
                if (args[0].equalsIgnoreCase("reset")) {
                    if (!Permissions.hasPermission(sender, "voidtp.world.reset")) {
                        Messages.noPermissions(sender);
                        return true;
                    }
                    // The wildcard needs both voidtp.world.reset, checked above, and
                    // voidtp.worlds.reset, and goes to WorldUtils.resetWorlds instead of looking
                    // up a world named "*".
                    if (args[1].equalsIgnoreCase("*")) {
                        if (!Permissions.hasPermission(sender, "voidtp.worlds.reset")) {
                            Messages.noPermissions(sender);
                            return true;
                        }
                        WorldUtils.resetWorlds();
                        Messages.resetWorldsData(sender);
                        return true;
                    }
                    World definedWorld = Bukkit.getWorld(args[1]);
                    if (definedWorld != null) {
                        WorldUtils.resetWorld(definedWorld);
                        Messages.resetWorldData(sender, definedWorld.getName());
                        return true;
                    } else {
                        Messages.invalidWorld(sender);
                        return true;
                    }
                }
            }
            case 3 -> {
                if (args[0].equalsIgnoreCase("modify")) {
                    if (!Permissions.hasPermission(sender, "voidtp.world.modify")) {
                        Messages.noPermissions(sender);
                        return true;
                    }
                    World definedWorld = Bukkit.getWorld(args[1]);
                    if (definedWorld == null) {
                        Messages.invalidWorld(sender);
                        return true;
                    }
                    // The third argument must be one of the four setting keywords, compared
                    // without regard to case; only then is the usage for the value printed.
                    if (!args[2].equalsIgnoreCase("action") && !args[2].equalsIgnoreCase("detection")
                            && !args[2].equalsIgnoreCase("threshold") && !args[2].equalsIgnoreCase("commands")) {
                        Messages.invalidAction(sender);
                        return true;
                    }
                    Messages.usageError(sender, "/" + cmd.getName() + " " + args[1] + " " + args[2] + " [void action | void detection | threshold]");
                    return true;
                }
            }
            case 4 -> {
                if (args[0].equalsIgnoreCase("modify")) {
                    if (!Permissions.hasPermission(sender, "voidtp.world.modify")) {
                        Messages.noPermissions(sender);
                        return true;
                    }
                    World definedWorld = Bukkit.getWorld(args[1]);
                    if (definedWorld == null) {
                        Messages.invalidWorld(sender);
                        return true;
                    }
                    // args[2] is only validated here; which setting changes is decided by how
                    // args[3] parses: first as a number, then as a void action name, then as a
                    // detection type name, and otherwise as a command.
                    if (!args[2].equalsIgnoreCase("action") && !args[2].equalsIgnoreCase("detection")
                            && !args[2].equalsIgnoreCase("threshold") && !args[2].equalsIgnoreCase("commands")) {
                        Messages.invalidAction(sender);
                        return true;
                    }
                    // Example: "-64" passes isNumber and parseInt, so the threshold becomes -64
                    // whichever keyword was given; "2.5" passes isNumber but parseInt throws,
                    // giving the whole-number usage error.
                    if (NumberUtils.isNumber(args[3])) {
                        // isNumber also takes decimals, exponents, hex and numbers beyond int range.
                        try {
                            WorldUtils.setWorldDetectionThreshold(definedWorld, Integer.parseInt(args[3]));
                        } catch (NumberFormatException e) {
                            Messages.usageError(sender, "/" + cmd.getName() + " " + args[0] + " " + args[1] + " threshold [whole number]");
                            return true;
                        }
                        Messages.setWorldData(sender, definedWorld, args[2], args[3]);
                        return true;
                    }
                    try {
                        // The enum name is upper-cased first, so any letter case matches; an
                        // unknown name makes valueOf throw IllegalArgumentException, which moves
                        // on to the next interpretation.
                        VoidActionModes voidAction = VoidActionModes.valueOf(args[3].toUpperCase());
                        WorldUtils.setWorldVoidAction(definedWorld, voidAction);
                        Messages.setWorldData(sender, definedWorld, args[2], args[3]);
                        return true;
                    } catch (IllegalArgumentException e) {
                        try {
                            VoidDetectionTypes voidDetection = VoidDetectionTypes.valueOf(args[3].toUpperCase());
                            WorldUtils.setWorldDetectionType(definedWorld, voidDetection);
                            Messages.setWorldData(sender, definedWorld, args[2], args[3]);
                            return true;
                        } catch (IllegalArgumentException e1) {
                            // A value that is neither a number nor a known enum name is stored as
                            // a one-word world command.
                            WorldUtils.addWorldCommand(definedWorld, args[3]);
                            Messages.setWorldData(sender, definedWorld, args[2], args[3]);
                            return true;
                        }
                    }
                }
            }
        }
        // Only reached with five or more arguments, since lengths one to four with modify always
        // return inside the switch; that is why args[1] to args[3] can be read here without a
        // length check.
        if (args.length >= 1 && args[0].equalsIgnoreCase("modify")) {
            if (!Permissions.hasPermission(sender, "voidtp.world.modify")) {
                Messages.noPermissions(sender);
                return true;
            }
            World definedWorld = Bukkit.getWorld(args[1]);
            if (definedWorld == null) {
                Messages.invalidWorld(sender);
                return true;
            }
            if (!args[2].equalsIgnoreCase("action") && !args[2].equalsIgnoreCase("detection")
                    && !args[2].equalsIgnoreCase("threshold") && !args[2].equalsIgnoreCase("commands")) {
                Messages.invalidAction(sender);
                return true;
            }
            // The same number-then-enum order as in the four-argument case applies, so the first
            // extra word decides: "5 foo" sets the threshold to 5 and "foo" is ignored.
            if (NumberUtils.isNumber(args[3])) {
                try {
                    WorldUtils.setWorldDetectionThreshold(definedWorld, Integer.parseInt(args[3]));
                } catch (NumberFormatException e) {
                    Messages.usageError(sender, "/" + cmd.getName() + " " + args[0] + " " + args[1] + " threshold [whole number]");
                    return true;
                }
                Messages.setWorldData(sender, definedWorld, args[2], args[3]);
                return true;
            }
            try {
                VoidActionModes voidAction = VoidActionModes.valueOf(args[3].toUpperCase());
                WorldUtils.setWorldVoidAction(definedWorld, voidAction);
                Messages.setWorldData(sender, definedWorld, args[2], args[3]);
                return true;
            } catch (IllegalArgumentException e) {
                try {
                    VoidDetectionTypes voidDetection = VoidDetectionTypes.valueOf(args[3].toUpperCase());
                    WorldUtils.setWorldDetectionType(definedWorld, voidDetection);
                    Messages.setWorldData(sender, definedWorld, args[2], args[3]);
                    return true;
                } catch (IllegalArgumentException e1) {
                    // Everything from the fourth argument on is taken as the command text
                    StringBuilder remainingArgs = new StringBuilder();
                    // Example: "give %player% stick" arrives as three arguments, is joined as
                    // "give %player% stick " and trim drops the trailing space.
                    for (int i = 3; i < args.length; i++) {
                        remainingArgs.append(args[i]).append(" ");
                    }
                    Messages.setWorldData(sender, definedWorld, args[2], remainingArgs.toString().trim());
                    WorldUtils.addWorldCommand(definedWorld, remainingArgs.toString().trim());
                    return true;
                }
            }
        }

        // Reached with no arguments, with unknown subcommands and from any case above that did not
        // return; "help" also lands here, as it has no branch of its own.
        if (Permissions.hasPermission(sender, "voidtp.help")) {
            Messages.sendHelpMessage(sender);
            return true;
        }
        Messages.noPermissions(sender);
        // Unlike the permission replies above, this path returns false, so Bukkit also sends the
        // command's usage text.
        return false;
    }
}
