/*
 * Catches void damage to players. A pending /kill marker lets the damage through once; otherwise a
 * player with teleporting allowed and the voidtp.tp permission has the damage cancelled and is
 * handed to TeleportUtils.teleportLogic.
 */
package me.fenvobex.voidtp.Events;

import me.fenvobex.voidtp.Utils.TeleportUtils;
import me.fenvobex.voidtp.VoidTP;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class OnPlayerDamage implements Listener {

    private VoidTP getPlugin() {
        return JavaPlugin.getPlugin(VoidTP.class);
    }

    @EventHandler
    public void onPlayerDamage(EntityDamageEvent e) {
        if (!(e.getEntity() instanceof Player)) return;

        Player p = (Player) e.getEntity();
        boolean flightTP = getPlugin().getConfig().getBoolean("Flight TP", true);

        if (!flightTP && p.isFlying()) return;
        if (!e.getCause().equals(EntityDamageEvent.DamageCause.VOID)) return;

        System.out.println(TeleportUtils.usingKillCommand.containsKey(p));
        // The marker is removed on the first void hit, so one /kill exempts only one damage event.
        if (TeleportUtils.usingKillCommand.containsKey(p)) {
            TeleportUtils.usingKillCommand.remove(p);
            return;
        }


        if (!TeleportUtils.getAllowVoidTP(p)) return;
        if (!p.hasPermission("voidtp.tp")) return;
        // Cancelling stops this void damage from being applied; teleportLogic then moves the
        // player.
        e.setCancelled(true);

        TeleportUtils.teleportLogic(p);
    }

}
