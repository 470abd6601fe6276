/*
 * Turns message templates into display text. formatPlaceholders swaps the plugin's own %prefix%,
 * %success%, %error% and %pluginname% tokens for config values, or for built-in defaults when a
 * key is absent, and then turns &-codes into colour codes. addPlaceholders first runs
 * PlaceholderAPI on a player's text when the plugin's usePAPI flag is set, so PAPI tokens are
 * resolved before the plugin's own.
 */
package me.fenvobex.voidtp.Utils;

import me.clip.placeholderapi.PlaceholderAPI;
import me.fenvobex.voidtp.VoidTP;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Fills the plugin's own placeholders and colour codes; player messages also get PlaceholderAPI's
 * when the hook is on.
 */
public class Placeholders {

    /**
     * Looked up once, when the class is first used, and shared by every call after that.
     */
    private static final VoidTP plugin = JavaPlugin.getPlugin(VoidTP.class);

    public static boolean hasPAPI() {
        return plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI");
    }

    public static String formatPlaceholders(String message) {
        message = message.replace("%prefix%", plugin.getConfig().getString("Placeholders.Prefix", "&8[&bVoidTP&8]"))
                .replace("%success%", plugin.getConfig().getString("Placeholders.Success", "&8[&aVoidTP&8]"))
                .replace("%error%", plugin.getConfig().getString("Placeholders.Error", "&8[&cVoidTP&8]"))
                .replace("%pluginname%", plugin.getName());
        // Runs after the replacements, so &-codes inside config-supplied prefixes are translated
        // too.
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String addPlaceholders(Player player, String message) {
        if (plugin.usePAPI) {
            message = PlaceholderAPI.setPlaceholders(player, message);
        }
        return formatPlaceholders(message);
    }
}
