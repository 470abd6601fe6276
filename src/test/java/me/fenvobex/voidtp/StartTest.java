/*
 * Starts VoidTP on an empty folder with a player already online and checks what the first start
 * leaves behind: config.yml identical to the bundled copy, worlds.yml with the same defaults for
 * each of the three worlds, and a players.yml entry for that player. It also checks that a console
 * reply reaches the log fully formatted and that the voidtp command completes subcommands.
 */
package me.fenvobex.voidtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @TempDir
    static Path folder;

    @Test
    void firstStartWritesConfigWorldsAndPlayersAndBindsTheCommand() throws Exception {
        Server server = TestServer.create(folder);
        // Steve joins before the plugin loads, so his players.yml entry must come from startup,
        // not from a join event.
        Player steve = TestServer.join(server, "Steve", "world", 0.5, 65, 0.5);
        JavaPlugin plugin = server.loadPlugin();

        assertTrue(plugin.isEnabled());
        // The jar's config.yml compared as text with the file written to disk.
        assertEquals(new String(plugin.getResource("config.yml").readAllBytes()),
                Files.readString(folder.resolve("plugins/VoidTP/config.yml")));
        YamlConfiguration worlds = TestServer.data(folder, "worlds.yml");
        for (String world : List.of("world", "world_nether", "world_the_end")) {
            assertEquals("TOUCH", worlds.getString(world + ".Void Action"));
            assertEquals("VOID", worlds.getString(world + ".Void Detection.Type"));
            assertEquals(-128, worlds.getInt(world + ".Void Detection.Threshold", 0));
            assertEquals(List.of("SEND_VOID_MESSAGE"), worlds.getStringList(world + ".Commands"));
        }
        assertTrue(TestServer.data(folder, "players.yml").getBoolean("Steve.Allow Void TP"));

        // Console replies go to the logger, with the placeholders and colours filled in.
        server.dispatchCommand(server.getConsoleSender(), "voidtp info nowhere");
        // The last log entry: console replies are logged at INFO, with the %error% default filled
        // in and &-codes turned into §-codes.
        assertEquals("INFO \u00A78[\u00A7cVoidTP\u00A78] \u00A77The world you have entered cannot be found on this server!",
                TestServer.logged.get(TestServer.logged.size() - 1));
        steve.setOp(true);
        // Made op here, after startup, so every subcommand is offered.
        assertEquals(List.of("help", "info", "modify", "reload", "setspawn", "delspawn", "toggle", "reset"),
                server.getPluginCommand("voidtp").tabComplete(steve, "voidtp", new String[] {""}));
    }
}
