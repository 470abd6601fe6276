/*
 * Helpers the test classes share. create builds a server over a folder with the worlds world,
 * world_nether and world_the_end, and attaches a handler to the logger named VoidTP that copies
 * each record into logged. join, writeConfig and data place players and read or write the plugin's
 * files under plugins/VoidTP.
 */
package me.fenvobex.voidtp;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * The stand-in server with the worlds world, world_nether and world_the_end, in the given folder;
 * what VoidTP logs is collected in {@link #logged} as "LEVEL message".
 */
public class TestServer {

    /**
     * Static and never cleared here, so it spans every server created in the JVM; callers compare
     * sizes before and after, as CommandsTest.run does, or use contains.
     */
    public static final List<String> logged = new ArrayList<>();
    private static final Logger logger = Logger.getLogger("VoidTP");

    public static Server create(Path folder) {
        // A handler is added on each call, and it records "LEVEL message", for example "INFO "
        // followed by the raw message text.
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getLevel() + " " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        // The folder is the server's root, so the plugin's files land under plugins/VoidTP inside
        // it.
        return new Server(folder.toFile(), "world", "world_nether", "world_the_end");
    }

    // A player joining at the given block of the world.
    public static Player join(Server server, String name, String world, double x, double y, double z) {
        // Coordinates such as 0.5, 65, 0.5 put the player in the middle of block (0, 65, 0).
        Player player = new Player(name, new Location(server.getWorld(world), x, y, z));
        server.join(player);
        return player;
    }

    public static void writeConfig(Path folder, String yaml) throws IOException {
        Files.createDirectories(folder.resolve("plugins/VoidTP"));
        // Replaces the whole file; the plugin sees it on its next load or reload.
        Files.writeString(folder.resolve("plugins/VoidTP/config.yml"), yaml);
    }

    public static YamlConfiguration data(Path folder, String file) {
        // Read afresh on each call, so it shows what is on disk now; a missing file yields an
        // empty configuration.
        return YamlConfiguration.loadConfiguration(folder.resolve("plugins/VoidTP/data/" + file).toFile());
    }
}
