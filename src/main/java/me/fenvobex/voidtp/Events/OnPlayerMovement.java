package me.fenvobex.voidtp.Events;

import me.fenvobex.voidtp.Utils.TeleportUtils;
import me.fenvobex.voidtp.Utils.WorldUtils;
import me.fenvobex.voidtp.VoidTP;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class OnPlayerMovement implements Listener {

    private VoidTP getPlugin() {
        return JavaPlugin.getPlugin(VoidTP.class);
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e) {
        Player p = e.getPlayer();
        Location pLoc = p.getLocation();
        String voidDetection = WorldUtils.getWorldVoidDetectionType(p.getWorld()).toString();
        int detectionThreshold = WorldUtils.getWorldVoidDetectionThreshold(p.getWorld());
        boolean flightTP = getPlugin().getConfig().getBoolean("Flight TP", true);

        // getTo can be null; it is checked before its block coordinates are read below.
        if (e.getTo() == null) return;
        boolean isXEqual = e.getTo().getBlockX() == e.getFrom().getBlockX();
        boolean isYEqual = e.getTo().getBlockY() == e.getFrom().getBlockY();
        boolean isZEqual = e.getTo().getBlockZ() == e.getFrom().getBlockZ();
        if (isXEqual && isYEqual && isZEqual) return; // Return if only camera movement

        if (!flightTP && p.isFlying()) return;

        // Last block the user was on before being in the air
        pLoc.setY(pLoc.getY() - 1); // 1 block below player
        // While falling, the stored block is left alone, so it stays the ground the player left.
        if (p.getFallDistance() > 0) {
            // player is falling, so they're already in the air
        } else {
            if (p.getLocation().getBlock().getType() != Material.AIR && p.getLocation().getBlock().getType().isSolid()) {
                // if the player is in a solid block, then we don't want to remember that block.
                // we just want the block before that.
                pLoc.setY(pLoc.getY() + 1);
            }

                // Air is never stored, so the map keeps the last non-air block under the player.
                if (pLoc.getBlock().getType() != Material.AIR) {
                    // update the block they are on
                    TeleportUtils.lastTouchedBlock.put(p, pLoc.getBlock());
                }
        }

        // Ground tracking above runs for everyone; only the teleport needs the permission.
        if (!p.hasPermission("voidtp.tp")) return;
        // Other detection types are left to the void-damage handler in OnPlayerDamage.
        if (!(voidDetection.equalsIgnoreCase("HEIGHT"))) return;
        // Inclusive: with a threshold of -64, a y of -64.0 already triggers.
        if (!(p.getLocation().getY() <= detectionThreshold)) return;
        // They have permission, world is set to height detection, and they're below threshold

        TeleportUtils.teleportLogic(p);
    }

}
