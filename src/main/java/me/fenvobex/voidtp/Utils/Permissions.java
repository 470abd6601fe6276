package me.fenvobex.voidtp.Utils;

import org.bukkit.command.CommandSender;

public class Permissions {

    /**
     * Ops pass every check, as in MainCommandTabHandler.
     */
    public static boolean hasPermission(CommandSender sender, String permission) {
        // An op passes even where the node itself is set to false.
        return sender.hasPermission(permission) || sender.isOp();
    }
}
