// Stand-in for PlaceholderAPI, used to build, run and test VoidTP here.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {

    public static String setPlaceholders(Player player, String text) {
        // Fills only %player_name%, unlike PlaceholderAPI, which fills every registered
        // placeholder.
        return text.replace("%player_name%", player.getName());
    }
}
