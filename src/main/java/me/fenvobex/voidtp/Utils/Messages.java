/*
 * Builds the plugin's texts from config strings, falling back to a built-in default where the
 * method supplies one. Delivery follows one pattern: a Player sender gets the text through
 * Placeholders.addPlaceholders with itself as context. Any other sender gets nothing; the text
 * instead goes through Placeholders.formatPlaceholders and is written to the plugin logger at info
 * level. Methods with extra data replace their own tokens, such as %world%, %command% or %value%,
 * before that step, so the placeholder pass sees the filled-in text. The two PlaceholderAPI hook
 * methods only return the formatted string.
 */
package me.fenvobex.voidtp.Utils;

import java.util.List;

import me.fenvobex.voidtp.VoidTP;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Messages {

    /**
     * Looked up once when the class is first used; the config is read anew on each call, so a
     * config reload changes the texts without touching this field.
     */
    private static final VoidTP plugin = JavaPlugin.getPlugin(VoidTP.class);

    public static void sendHelpMessage(CommandSender sender) {

        // getStringList yields an empty list when the key is missing, so the help then prints
        // nothing.
        List<String> lines = plugin.getConfig().getStringList("Messages.Help");

        // The sender type is checked per line, so a non-player sender gets every help line as a
        // separate log entry.
        for (String message : lines) {
            if (sender instanceof Player) {
                sender.sendMessage(Placeholders.addPlaceholders((Player) sender, message));
            } else {
                plugin.getLogger().info(Placeholders.formatPlaceholders(message));
            }
        }
    }

    /**
     * Returns the formatted text instead of sending it, leaving the output channel to the caller.
     */
    public static String papiHookSuccess() {
        String message = plugin.getConfig().getString("Messages.System Messages.Success.PAPI Hook", "&aFound PlaceholderAPI, hooking into it.");
        return Placeholders.formatPlaceholders(message);
    }

    public static void reloaded(CommandSender sender) {

        // The default text uses %success% and %pluginname%, which are left for the placeholder
        // pass to fill in.
        String message = plugin.getConfig().getString("Messages.System Messages.Success.Reloaded", "%success% %pluginname%'s &7config has successfully reloaded!");

        if (sender instanceof Player) {
            sender.sendMessage(Placeholders.addPlaceholders((Player) sender, message));
        } else {
            plugin.getLogger().info(Placeholders.formatPlaceholders(message));
        }
    }

    public static String papiHookFailed() {
        // Gives the same default-on-absent result as the two-argument getString, written as an
        // explicit null check.
        String message = plugin.getConfig().getString("Messages.System Messages.Error.PAPI Hook");
        if (message == null) {
            message = "&aCouldn't find PlaceholderAPI, all placeholders from PAPI won't work.";
        }
        return Placeholders.formatPlaceholders(message);
    }

    public static void noPermissions(CommandSender sender) {

        String message = plugin.getConfig().getString("Messages.System Messages.Error.No Permissions", "%error% &7You don't have permission to run this command!");

        if (sender instanceof Player) {
            sender.sendMessage(Placeholders.addPlaceholders((Player) sender, message));
        } else {
            plugin.getLogger().info(Placeholders.formatPlaceholders(message));
        }

    }

    public static void usageError(CommandSender sender, String usage) {

        String message = plugin.getConfig().getString("Messages.System Messages.Error.Usage", "%error% &7Invalid Usage: %command%");

        // The usage text is inserted before the placeholder pass, so any tokens inside the usage
        // string are formatted as well.
        message = message.replace("%command%", usage);

        if (sender instanceof Player) {
            sender.sendMessage(Placeholders.addPlaceholders((Player) sender, message));
        } else {
            plugin.getLogger().info(Placeholders.formatPlaceholders(message));
        }

    }

    public static void voidTP(CommandSender sender) {

        String message = plugin.getConfig().getString("Messages.VoidTP Messages.VoidTP", "%prefix% &7Watch your step, you almost fell into the void.");

        if (sender instanceof Player) {
            sender.sendMessage(Placeholders.addPlaceholders((Player) sender, message));
        } else {
            plugin.getLogger().info(Placeholders.formatPlaceholders(message));
        }

    }

    /**
     * Sends every configured World Info line with the world's settings filled in. In each line
     * %location% becomes the formatted spawn point, or the Unknown Spawn Point text if none is
     * set. %commands% becomes either one formatted entry per line or a comma-separated list.
     */
    public static void worldInfo(CommandSender sender, World world, VoidActionModes voidAction, VoidDetectionTypes voidDetection, int threshold, List<String> commands) {
        List<String> lines = plugin.getConfig().getStringList("Messages.VoidTP Messages.World Info");

        for (String message : lines) {
            message = message.replaceAll("%world%", world.getName()).replaceAll("%voidAction%", voidAction.toString()).replaceAll("%voidDetection%", voidDetection.toString())
            .replaceAll("%voidThreshold%", String.valueOf(threshold));

            // Get world spawn point
            Location loc = WorldUtils.getWorldSpawnPoint(world);

            if (loc != null) {
                // Coordinates are raw double values, so a spawn at x 100 shows as 100.0.
                String locFormat = plugin.getConfig().getString("World Info.Location Format", "&b%x%&7, &b%y%&7, &b%z%");
                locFormat = locFormat.replaceAll("%x%", String.valueOf(loc.getX()))
                        .replaceAll("%y%", String.valueOf(loc.getY()))
                        .replaceAll("%z%", String.valueOf(loc.getZ()));
                message = message.replaceAll("%location%", locFormat);
            }

            // When a spawn point was found the token is already gone and this does nothing; it
            // only fills %location% when loc was null.
            message = message.replaceAll("%location%", plugin.getConfig().getString("World Info.Unknown Spawn Point", "Spawn Point Not Set"));

            // Process commands list
            if (plugin.getConfig().getBoolean("World Info.Display Commands on New Line", true)) {
                String lineFormat = plugin.getConfig().getString("World Info.Line Format", "&7 - &b%command%");

                StringBuilder formattedCommands = new StringBuilder();
                // The list starts on its own line and each entry ends with a newline; for example,
                // [/a, /b] with the default format gives "\n&7 - &b/a\n&7 - &b/b\n".
                formattedCommands.append("\n");
                for (String command : commands) {
                    formattedCommands.append(lineFormat.replace("%command%", command)).append("\n");
                }

                message = message.replace("%commands%", formattedCommands.toString());
            }

            // Used when new-line display is off: List.toString gives "[/a, /b]", and dropping the
            // first "[" and then the last character leaves "/a, /b"; an empty list ends up as "".
            String commandsStr = commands.toString().replaceFirst("\\[", "");
            commandsStr = commandsStr.substring(0, commandsStr.length() - 1);
            // If %commands% was already expanded above, this replace finds nothing and changes
            // nothing.
            message = message.replace("%commands%", commandsStr);

            if (sender instanceof Player) {
                sender.sendMessage(Placeholders.addPlaceholders((Player) sender, message));
            } else {
                plugin.getLogger().info(Placeholders.formatPlaceholders(message));
            }
        }
    }

    public static void invalidWorld(CommandSender sender) {

        String message = plugin.getConfig().getString("Messages.System Messages.Error.Invalid World", "%error% &7The world you have entered cannot be found on this server!");

        if (sender instanceof Player) {
            sender.sendMessage(Placeholders.addPlaceholders((Player) sender, message));
        } else {
            plugin.getLogger().info(Placeholders.formatPlaceholders(message));
        }

    }

    public static void invalidAction(CommandSender sender) {

        String message = plugin.getConfig().getString("Messages.System Messages.Error.Invalid Action", "%error% &7Invalid action selected! (action | detection | threshold)");

        if (sender instanceof Player) {
            sender.sendMessage(Placeholders.addPlaceholders((Player) sender, message));
        } else {
            plugin.getLogger().info(Placeholders.formatPlaceholders(message));
        }

    }

    /**
     * Confirms a change to one world setting; mode and value are inserted exactly as the caller
     * passes them, before placeholder formatting.
     */
    public static void setWorldData(CommandSender sender, World world, String mode, String value) {

        String message = plugin.getConfig().getString("Messages.VoidTP Messages.Set World Data", "%success% &7Set %world%'s &b%mode% &7to &b%value%&7.");

        message = message.replace("%world%", world.getName()).replace("%mode%", mode).replace("%value%", value);

        if (sender instanceof Player) {
            sender.sendMessage(Placeholders.addPlaceholders((Player) sender, message));
        } else {
            plugin.getLogger().info(Placeholders.formatPlaceholders(message));
        }

    }

    public static void resetWorldsData(CommandSender sender) {

        String message = plugin.getConfig().getString("Messages.VoidTP Messages.Reset Worlds Data", "%success% &7All worlds have been synced with the config.");

        if (sender instanceof Player) {
            sender.sendMessage(Placeholders.addPlaceholders((Player) sender, message));
        } else {
            plugin.getLogger().info(Placeholders.formatPlaceholders(message));
        }

    }

    /**
     * Takes the world as a name string, which is inserted unchanged into %world%.
     */
    public static void resetWorldData(CommandSender sender, String world) {

        String message = plugin.getConfig().getString("Messages.VoidTP Messages.Reset World Data", "%success% &7You have synced &b%world%&7 with the config.");

        message = message.replace("%world%", world);

        if (sender instanceof Player) {
            sender.sendMessage(Placeholders.addPlaceholders((Player) sender, message));
        } else {
            plugin.getLogger().info(Placeholders.formatPlaceholders(message));
        }

    }

    public static void spawnPointNotSet(CommandSender sender) {

        String message = plugin.getConfig().getString("Messages.VoidTP Messages.Spawn Point Not Set", "%error% &7Spawn point not set for world, sending you to world spawn.");

        if (sender instanceof Player) {
            sender.sendMessage(Placeholders.addPlaceholders((Player) sender, message));
        } else {
            plugin.getLogger().info(Placeholders.formatPlaceholders(message));
        }

    }

    public static void setSpawnPoint(CommandSender sender, String worldName) {

        String message = plugin.getConfig().getString("Messages.VoidTP Messages.Set Spawn Point",
                        "%success% &b%world%'s &7spawn point has been set to your current position.");

        message = message.replace("%world%", worldName);

        if (sender instanceof Player) {
            sender.sendMessage(Placeholders.addPlaceholders((Player) sender, message));
        } else {
            plugin.getLogger().info(Placeholders.formatPlaceholders(message));
        }

    }

    public static void delSpawnPoint(CommandSender sender, String worldName) {

        String message = plugin.getConfig().getString("Messages.VoidTP Messages.Del Spawn Point",
                        "%success% &b%world%'s &7spawn point has been removed.");

        message = message.replace("%world%", worldName);

        if (sender instanceof Player) {
            sender.sendMessage(Placeholders.addPlaceholders((Player) sender, message));
        } else {
            plugin.getLogger().info(Placeholders.formatPlaceholders(message));
        }

    }

    public static void consoleError(CommandSender sender) {

        String message = plugin.getConfig().getString("Messages.System Messages.Error.Console Error", "%error% &7Console cannot use this command!");

        if (sender instanceof Player) {
            sender.sendMessage(Placeholders.addPlaceholders((Player) sender, message));
        } else {
            plugin.getLogger().info(Placeholders.formatPlaceholders(message));
        }

    }

    /**
     * By the default texts, "On" means the sender is now kept from falling into the void, and
     * "Off" means they can fall into it again.
     */
    public static void voidTeleportToggleOn(CommandSender sender) {
        String message = plugin.getConfig().getString("Messages.VoidTP Messages.Void Teleport Toggle.On",
                "%success% &7You can no longer fall in the void");

        if (sender instanceof Player) {
            sender.sendMessage(Placeholders.addPlaceholders((Player) sender, message));
        } else {
            plugin.getLogger().info(Placeholders.formatPlaceholders(message));
        }
    }

    public static void voidTeleportToggleOff(CommandSender sender) {
        String message = plugin.getConfig().getString("Messages.VoidTP Messages.Void Teleport Toggle.Off",
                "%success% &7You can now fall in the void");

        if (sender instanceof Player) {
            sender.sendMessage(Placeholders.addPlaceholders((Player) sender, message));
        } else {
            plugin.getLogger().info(Placeholders.formatPlaceholders(message));
        }
    }

    /**
     * Unlike spawnPointNotSet, which names the world spawn as the destination, this default text
     * names the main world's spawn.
     */
    public static void spawnPointUnsafe(CommandSender sender) {
        String message = plugin.getConfig().getString("Messages.VoidTP Messages.Spawn Point Unsafe",
                "%error% &7World spawn point was unsafe, sending you to the main world's spawn.");

        if (sender instanceof Player) {
            sender.sendMessage(Placeholders.addPlaceholders((Player) sender, message));
        } else {
            plugin.getLogger().info(Placeholders.formatPlaceholders(message));
        }
    }
}
