/*
 * Listener whose only handler passes every joining player to TeleportUtils.initializePlayer; it
 * acts only once registered with the plugin manager.
 */
package me.fenvobex.voidtp.Events;

import me.fenvobex.voidtp.Utils.TeleportUtils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class OnPlayerJoinEvent implements Listener {

    // Initialize the player's teleport data when they join.
    @EventHandler
    public void onPlayerJoinEvent(PlayerJoinEvent e) {
        TeleportUtils.initializePlayer(e.getPlayer());
    }

}
