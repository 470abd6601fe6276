/*
 * Plugin entry point: on enable it writes the default config and checks the optional PAPI hook,
 * and unless that check disabled the plugin it registers listeners and commands and then
 * initializes world and player state. reloadPlugin rebuilds the configuration on demand.
 */
package me.fenvobex.voidtp;

import java.io.File;

import me.fenvobex.voidtp.Commands.Utils.CommandUtils;
import me.fenvobex.voidtp.Events.Utils.EventUtils;
import me.fenvobex.voidtp.Utils.Messages;
import me.fenvobex.voidtp.Utils.Placeholders;
import me.fenvobex.voidtp.Utils.TeleportUtils;
import me.fenvobex.voidtp.Utils.WorldUtils;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public final class VoidTP extends JavaPlugin {

    /**
     * Read once when the plugin object is built, before onEnable runs, and not refreshed by
     * reloadPlugin.
     */
    public boolean usePAPI = getConfig().getBoolean("PAPI hook");

    @Override
    public void onEnable() {
        saveDefaultConfig(); //creates config file
        checkDependentPlugins();
        if (!isEnabled()) return; //disabled by a missing dependency
        EventUtils.init(); //register events in EventUtils class
        CommandUtils.init(); //register commands in CommandUtils class
        WorldUtils.initializeWorlds();
        TeleportUtils.initializePlayers();
    }


    private void checkDependentPlugins() {
        // When the hook is on in the config but PAPI is absent, the whole plugin is disabled; when
        // it is off, nothing is checked.
        if (usePAPI) {
            if (Placeholders.hasPAPI()) {
                getLogger().info(Messages.papiHookSuccess());
            } else {
                getLogger().severe(Messages.papiHookFailed());
                this.getServer().getPluginManager().disablePlugin(this);
            }
        }
    }

    public void reloadPlugin(CommandSender sender) {
        File configFile = new File(this.getDataFolder(), "config.yml");
        // A deleted config file is recreated from the bundled default before it is re-read;
        // saveConfig then writes the loaded values back.
        if (!configFile.exists()){
            saveDefaultConfig();
        }
        reloadConfig();
        saveDefaultConfig();
        saveConfig();
        Messages.reloaded(sender);
    }
}
