// Stand-in for the Minecraft server's Bukkit API, used to build, run and test VoidTP here.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

// A command line a player typed, slash included, before it is run.
public class PlayerCommandPreprocessEvent extends PlayerEvent {
    /**
     * There is no setMessage or cancelling here.
     */
    private final String message;

    public PlayerCommandPreprocessEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
