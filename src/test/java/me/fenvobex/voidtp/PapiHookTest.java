/*
 * Starts VoidTP with "PAPI hook: true" and a plug-in named PlaceholderAPI loaded first, then
 * checks that the hook is logged and that a player's reply gets PlaceholderAPI tokens filled
 * before the plugin's own placeholders and colours.
 */
package me.fenvobex.voidtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PapiHookTest {

    @TempDir
    static Path folder;

    @Test
    void hookFindsPlaceholderApiAndFillsPlayerReplies() throws Exception {
        Server server = TestServer.create(folder);
        // Written before loadPlugin, so the first start reads this file instead of writing the
        // default one.
        TestServer.writeConfig(folder, "PAPI hook: true\nMessages:\n  VoidTP Messages:\n    Void Teleport Toggle:\n"
                + "      'Off': '%prefix% &7Bye, %player_name%! %pluginname%'\n");
        // Loaded ahead of VoidTP so it is already enabled when the hook looks for it.
        server.loadPlugin(Map.of("name", "PlaceholderAPI", "main", "me.clip.placeholderapi.PlaceholderAPIPlugin"));
        JavaPlugin plugin = server.loadPlugin();

        assertTrue(plugin.isEnabled());
        assertTrue(TestServer.logged.contains("INFO \u00A7aFound PlaceholderAPI, hooking into it."));
        Player steve = TestServer.join(server, "Steve", "world", 0.5, 65, 0.5);
        steve.setPermission("voidtp.toggle", true);
        server.dispatchCommand(steve, "voidtp toggle");
        // %player_name% is filled by PlaceholderAPI, %prefix% by its default, %pluginname% by the
        // plugin's name, and &7 becomes §7.
        assertEquals(List.of("\u00A78[\u00A7bVoidTP\u00A78] \u00A77Bye, Steve! VoidTP"), steve.getMessages());

        // A message the config.yml lacks is the code's own.
        steve.setPermission("voidtp.world.reset", true);
        server.dispatchCommand(steve, "voidtp reset");
        // Index 1, because the toggle reply is index 0; the written config has no reset message or
        // Placeholders keys, so both text and prefix are defaults.
        assertEquals("\u00A78[\u00A7aVoidTP\u00A78] \u00A77You have synced \u00A7bworld\u00A77 with the config.", steve.getMessages().get(1));
    }
}
