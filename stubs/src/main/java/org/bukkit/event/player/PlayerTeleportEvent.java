// Stand-in for the Minecraft server's Bukkit API, used to build, run and test VoidTP here.
package org.bukkit.event.player;

// Only the causes are held here: the stand-in fires no teleport event.
public class PlayerTeleportEvent {
    public enum TeleportCause {
        PLUGIN
    }
}
