/*
 * Asks for the PlaceholderAPI hook with no such plug-in present and checks that VoidTP logs a
 * SEVERE line and ends up disabled.
 */
package me.fenvobex.voidtp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PapiMissingTest {

    @TempDir
    static Path folder;

    @Test
    void hookWithoutPlaceholderApiLogsSevereAndDisablesThePlugin() throws Exception {
        Server server = TestServer.create(folder);
        // The config holds only the hook key, and no PlaceholderAPI plug-in is loaded before
        // VoidTP.
        TestServer.writeConfig(folder, "PAPI hook: true\n");
        JavaPlugin plugin = server.loadPlugin();

        assertFalse(plugin.isEnabled());
        assertTrue(TestServer.logged.contains("SEVERE \u00A7aCouldn't find PlaceholderAPI, all placeholders from PAPI won't work."));
    }
}
