/*
 * Registers the plugin's four listeners (movement, damage, command and join) with the server's
 * plugin manager, each owned by the VoidTP instance.
 */
package me.fenvobex.voidtp.Events.Utils;

import me.fenvobex.voidtp.Events.OnPlayerCommand;
import me.fenvobex.voidtp.Events.OnPlayerDamage;
import me.fenvobex.voidtp.Events.OnPlayerJoinEvent;
import me.fenvobex.voidtp.Events.OnPlayerMovement;
import me.fenvobex.voidtp.VoidTP;

import org.bukkit.plugin.java.JavaPlugin;

public class EventUtils {

    private static VoidTP getPlugin() {
        return JavaPlugin.getPlugin(VoidTP.class);
    }

    /**
     * Each call creates fresh listener instances, so calling init more than once registers every
     * handler again and it then fires once per registration.
     */
    public static void init() {
        getPlugin().getServer().getPluginManager().registerEvents(new OnPlayerMovement(), getPlugin());
        getPlugin().getServer().getPluginManager().registerEvents(new OnPlayerDamage(), getPlugin());
        getPlugin().getServer().getPluginManager().registerEvents(new OnPlayerCommand(), getPlugin());
        getPlugin().getServer().getPluginManager().registerEvents(new OnPlayerJoinEvent(), getPlugin());
    }
}
