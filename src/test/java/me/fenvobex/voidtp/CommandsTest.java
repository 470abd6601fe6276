/*
 * Exercises every /voidtp subcommand and its tab completion against one server and plugin, loaded
 * once in start() and shared by all tests with the console, an op (admin) and a player with no
 * nodes (guest). worlds.yml, players.yml and config.yml persist between tests. A test that depends
 * on a world's values therefore resets that world first, and a test that rewrites config.yml calls
 * restoreConfig before it ends. run gathers what a sender was told, whether as chat messages or,
 * for the console, as new log lines, so each assertion compares plain reply text.
 */
package me.fenvobex.voidtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {

    /**
     * Expected replies as run returns them, with the colour codes already stripped.
     */
    private static final String NO_PERMISSIONS = "[VoidTP] You don't have permission to run this command!";
    private static final String INVALID_WORLD = "[VoidTP] The world you have entered cannot be found on this server!";
    private static final String CONSOLE_ERROR = "[VoidTP] Console cannot use this command!";

    @TempDir
    static Path folder;
    static Server server;
    static CommandSender console;
    // An op in world_nether, and a player holding no node in world.
    static Player admin;
    static Player guest;

    @BeforeAll
    static void start() throws Exception {
        // create hooks the plugin's logger before loadPlugin, so startup log lines are captured as
        // well.
        server = TestServer.create(folder);
        server.loadPlugin();
        console = server.getConsoleSender();
        // Admin stands in world_nether, so commands without a world argument act on world_nether.
        admin = TestServer.join(server, "Admin", "world_nether", 10.5, 70, -3.5);
        admin.setOp(true);
        guest = TestServer.join(server, "Guest", "world", 0.5, 65, 0.5);
    }

    // What the sender is told (the console's replies are logged), colour codes left out.
    private static List<String> run(CommandSender sender, String line) {
        // The log size before dispatch marks where this command's console replies begin; entries
        // from earlier commands are skipped.
        int seen = TestServer.logged.size();
        // Cleared first so only this command's chat replies are returned.
        sender.getMessages().clear();
        server.dispatchCommand(sender, line);
        List<String> replies = new ArrayList<>(sender.getMessages());
        for (String entry : TestServer.logged.subList(seen, TestServer.logged.size())) {
            // Log entries read "LEVEL message"; cutting after the first space drops the level, so
            // "INFO §8[§bVoidTP§8] x" becomes "§8[§bVoidTP§8] x" and, after stripping, "[VoidTP]
            // x".
            replies.add(entry.substring(entry.indexOf(' ') + 1));
        }
        // Each § together with the character after it is removed, which leaves "[VoidTP]" from
        // "§8[§bVoidTP§8]".
        return replies.stream().map(reply -> reply.replaceAll("\u00A7.", "")).toList();
    }

    private static YamlConfiguration worlds() {
        return TestServer.data(folder, "worlds.yml");
    }

    private static void restoreConfig() throws Exception {
        // With the file gone, reload writes the default config.yml again, as the reload test
        // shows, which undoes any writeConfig.
        Files.delete(folder.resolve("plugins/VoidTP/config.yml"));
        run(console, "voidtp reload");
    }

    @Test
    void reloadReadsTheConfigAgainAndRestoresADeletedOne() throws Exception {
        // The file now holds only this one key, and the reply is exactly that text with no prefix,
        // which shows reload read the new file.
        TestServer.writeConfig(folder, "Messages:\n  System Messages:\n    Success:\n      Reloaded: 'read again'\n");
        assertEquals(List.of("read again"), run(console, "voidtp reload"));

        Files.delete(folder.resolve("plugins/VoidTP/config.yml"));
        // After deletion the reply comes from the default config, with its prefix.
        assertEquals(List.of("[VoidTP] VoidTP's config has successfully reloaded!"), run(console, "voidtp reload"));
        // The recreated file carries the default Void Action mode.
        assertEquals("TOUCH", YamlConfiguration.loadConfiguration(folder.resolve("plugins/VoidTP/config.yml").toFile())
                .getString("Void Action.Mode"));
    }

    @Test
    void infoShowsAWorldsSettings() throws Exception {
        // A command is added, so the Commands list holds two entries behind the default
        // SEND_VOID_MESSAGE.
        run(console, "voidtp modify world_the_end commands say $1");
        List<String> info = List.of("[VoidTP] world_the_end", "Void Action: TOUCH", "Void Detection: VOID",
                "Detection Threshold: -128", "Spawn Point: Spawn Point Not Set", "Commands: \n - SEND_VOID_MESSAGE\n - say $1\n");
        assertEquals(info, run(console, "voidtp info world_the_end"));
        // With no world argument, the op's own world, world_nether, is shown.
        assertEquals("[VoidTP] world_nether", run(admin, "voidtp info").get(0));

        // With new-line mode off the commands stand inline.
        TestServer.writeConfig(folder, "World Info:\n  Display Commands on New Line: false\n");
        run(console, "voidtp reload");
        // Index 5 is the Commands line; its entries are now joined by ", ".
        assertEquals("Commands: SEND_VOID_MESSAGE, say $1", run(console, "voidtp info world_the_end").get(5));
        // Restores the default config so the other tests see new-line mode and default messages.
        restoreConfig();
    }

    @Test
    void modifyChangesAWorldsSetting() {
        // The reply echoes the world name and the value as typed.
        assertEquals(List.of("[VoidTP] Set world's threshold to -64."), run(console, "voidtp modify world threshold -64"));
        assertEquals(-64, worlds().getInt("world.Void Detection.Threshold", 0));

        // A number that is no int is refused, in the four- and the longer form.
        String wholeNumber = "[VoidTP] Invalid Usage: /voidtp modify world threshold [whole number]";
        // 1.5 is not a whole number, and 0x10 is not read as hex even when a further word follows;
        // both get the same usage line.
        assertEquals(List.of(wholeNumber), run(console, "voidtp modify world threshold 1.5"));
        assertEquals(List.of(wholeNumber), run(console, "voidtp modify world threshold 0x10 high"));
        // The refused values left the earlier -64 in place.
        assertEquals(-64, worlds().getInt("world.Void Detection.Threshold", 0));
    }

    @Test
    void modifyTakesTheValuesFormNotTheKey() {
        // Reset first so that world's commands start from the default list, whatever other tests
        // did to it.
        run(console, "voidtp reset world");
        // The value's form picks the setting, not the key word: "threshold hybrid" sets Void
        // Action to HYBRID and "action height" sets the detection type to HEIGHT, as the
        // assertions below check.
        run(console, "voidtp modify world threshold hybrid");
        run(console, "voidtp modify world action height");
        // Commands are appended after SEND_VOID_MESSAGE, and a command of several words is kept
        // whole.
        run(console, "voidtp modify world commands /spawn");
        assertEquals(List.of("[VoidTP] Set world's commands to give %player% stick 1."),
                run(console, "voidtp modify world commands give %player% stick 1"));

        YamlConfiguration worlds = worlds();
        assertEquals("HYBRID", worlds.getString("world.Void Action"));
        assertEquals("HEIGHT", worlds.getString("world.Void Detection.Type"));
        assertEquals(List.of("SEND_VOID_MESSAGE", "/spawn", "give %player% stick 1"), worlds.getStringList("world.Commands"));
    }

    @Test
    void eachMissingPartGetsItsUsageAndUnknownNamesAnError() {
        // Every usage line ends with this tail of value groups.
        String values = " [void action | void detection | threshold]";
        assertEquals(List.of("[VoidTP] Invalid Usage: /voidtp [world] [action | detection | threshold | commands]" + values),
                run(console, "voidtp modify"));
        assertEquals(List.of("[VoidTP] Invalid Usage: /voidtp world [action | detection | threshold | commands]" + values),
                run(console, "voidtp modify world"));
        assertEquals(List.of("[VoidTP] Invalid Usage: /voidtp world action" + values), run(console, "voidtp modify world action"));
        List<String> invalidAction = List.of("[VoidTP] Invalid action selected! (action | detection | threshold)");
        // An unknown key is refused the same way whether zero, one or two words follow it.
        assertEquals(invalidAction, run(console, "voidtp modify world colour"));
        assertEquals(invalidAction, run(console, "voidtp modify world colour red"));
        assertEquals(invalidAction, run(console, "voidtp modify world colour is red"));
        // An unknown world is reported before any check of key or value, for each subcommand that
        // takes a world.
        for (String line : List.of("voidtp modify nowhere", "voidtp modify nowhere action", "voidtp modify nowhere action spawn",
                "voidtp modify nowhere commands say hi", "voidtp info nowhere", "voidtp reset nowhere")) {
            assertEquals(List.of(INVALID_WORLD), run(console, line), line);
        }
    }

    @Test
    void resetBringsBackTheConfigsValuesAndKeepsTheSpawnPoint() {
        // Stores admin's position (10.5, 70, -3.5) as world_nether's spawn point so the reset
        // below can be seen to keep it.
        run(admin, "voidtp setspawn");
        run(admin, "voidtp modify world_nether action cmd");
        // With no world given, reset acts on the sender's world.
        assertEquals(List.of("[VoidTP] You have synced world_nether with the config."), run(admin, "voidtp reset"));
        assertEquals("TOUCH", worlds().getString("world_nether.Void Action"));
        // The spawn point survives the reset, while Void Action is back to the config's TOUCH.
        assertEquals(10.5, worlds().getLocation("world_nether.Spawn Point").getX());

        run(console, "voidtp modify world_the_end detection height");
        run(console, "voidtp modify world threshold 7");
        // "*" resets every world: world_the_end's detection goes back to VOID and world's
        // threshold 7 goes back to -128.
        assertEquals(List.of("[VoidTP] All worlds have been synced with the config."), run(console, "voidtp reset *"));
        assertEquals("VOID", worlds().getString("world_the_end.Void Detection.Type"));
        assertEquals(-128, worlds().getInt("world.Void Detection.Threshold", 0));
    }

    @Test
    void resetOfEveryWorldNeedsItsOwnNode() {
        // A fresh non-op player holding only the nodes set in this test.
        Player mod = TestServer.join(server, "Mod", "world", 0.5, 65, 0.5);
        mod.setPermission("voidtp.world.reset", true);
        // The per-world reset node is not enough for "*", which needs voidtp.worlds.reset.
        assertEquals(List.of(NO_PERMISSIONS), run(mod, "voidtp reset *"));
        mod.setPermission("voidtp.worlds.reset", true);
        assertEquals(List.of("[VoidTP] All worlds have been synced with the config."), run(mod, "voidtp reset *"));
    }

    @Test
    void setspawnStoresThePlayersPositionAndDelspawnRemovesIt() {
        assertEquals(List.of("[VoidTP] world_nether's spawn point has been set to your current position."),
                run(admin, "voidtp setspawn"));
        Location spawn = worlds().getLocation("world_nether.Spawn Point");
        // The stored location keeps the exact coordinates and world of the player, not a block
        // position.
        assertEquals(List.of(10.5, 70.0, -3.5, "world_nether"), List.of(spawn.getX(), spawn.getY(), spawn.getZ(), spawn.getWorld().getName()));
        assertEquals("Spawn Point: 10.5, 70.0, -3.5", run(admin, "voidtp info").get(4));

        assertEquals(List.of("[VoidTP] world_nether's spawn point has been removed."), run(admin, "voidtp delspawn"));
        assertFalse(worlds().contains("world_nether.Spawn Point"));
    }

    @Test
    void toggleFlipsThePlayersFlagBothWays() {
        // Joining gave admin Allow Void TP true, so the first toggle turns it off ("can now
        // fall"); toggling twice leaves the flag as it was.
        assertEquals(List.of("[VoidTP] You can now fall in the void"), run(admin, "voidtp toggle"));
        assertFalse(TestServer.data(folder, "players.yml").getBoolean("Admin.Allow Void TP"));
        assertEquals(List.of("[VoidTP] You can no longer fall in the void"), run(admin, "voidtp toggle"));
        assertTrue(TestServer.data(folder, "players.yml").getBoolean("Admin.Allow Void TP"));
    }

    @Test
    void theConsoleIsRefusedWhereAPlayersWorldStandsIn() {
        // Without a world argument the console gets the usage, and subcommands that need a
        // player's position refuse the console outright.
        assertEquals(List.of("[VoidTP] Invalid Usage: /voidtp [world]"), run(console, "voidtp info"));
        assertEquals(List.of("[VoidTP] Invalid Usage: /voidtp [world]"), run(console, "voidtp reset"));
        for (String line : List.of("voidtp setspawn", "voidtp delspawn", "voidtp toggle")) {
            assertEquals(List.of(CONSOLE_ERROR), run(console, line), line);
        }
    }

    @Test
    void helpIsAnsweredToAnythingUnmatched() {
        // A bare /voidtp prints the 9-line help, led by the "Commands:" header.
        List<String> help = run(console, "voidtp");
        assertEquals(9, help.size());
        assertEquals("[VoidTP] Commands:", help.get(0));
        assertEquals(help, run(console, "voidtp help"));
        // A line matching no form, such as info with two arguments, gets the same help.
        assertEquals(help, run(console, "voidtp info world extra"));
    }

    @Test
    void withoutANodeTheReplyIsNoPermissions() {
        // The guest is no op and holds no node, so each subcommand is refused before any argument
        // check; even "voidtp modify" with nothing after it gets no-permission rather than usage.
        for (String line : List.of("voidtp reload", "voidtp info", "voidtp info world", "voidtp modify", "voidtp modify world",
                "voidtp modify world action", "voidtp modify world action spawn", "voidtp modify world commands say hi",
                "voidtp reset", "voidtp reset world", "voidtp setspawn", "voidtp delspawn", "voidtp toggle")) {
            assertEquals(List.of(NO_PERMISSIONS), run(guest, line), line);
        }
        // Help is refused as well, but is followed by the bare list of subcommands.
        assertEquals(List.of(NO_PERMISSIONS, "/voidtp [help | reload | info | modify | reset | setspawn | delspawn | toggle]"),
                run(guest, "voidtp help"));
        assertEquals("TOUCH", worlds().getString("world_the_end.Void Action"));
    }

    @Test
    void tabCompletionFollowsArgumentsAndNodes() {
        // An op is offered all eight subcommands in this order.
        assertEquals(List.of("help", "info", "modify", "reload", "setspawn", "delspawn", "toggle", "reset"), tab(admin, ""));
        // After reset, "*" follows the world names; info offers no "*".
        assertEquals(List.of("world", "world_nether", "world_the_end", "*"), tab(admin, "reset", ""));
        assertEquals(List.of("world", "world_nether", "world_the_end"), tab(admin, "info", ""));
        assertEquals(List.of("action", "detection", "threshold", "commands"), tab(admin, "modify", "world", ""));
        assertEquals(List.of("spawn", "touch", "cmd", "hybrid"), tab(admin, "modify", "world", "action", ""));
        assertEquals(List.of("void", "height"), tab(admin, "modify", "world", "detection", ""));
        // Threshold and commands suggestions are fixed examples, not values read from worlds.yml.
        assertEquals(List.of("0", "-5", "-10", "-100", "-128"), tab(admin, "modify", "world", "threshold", ""));
        assertEquals(List.of("/spawn", "/give %player% stick 1"), tab(admin, "modify", "world", "commands", ""));
        // Null is returned for an unknown key, for a subcommand that takes no argument, and past a
        // value's last argument.
        assertNull(tab(admin, "modify", "world", "colour", ""));
        assertNull(tab(admin, "toggle", ""));
        assertNull(tab(admin, "modify", "world", "action", "spawn", ""));

        Player viewer = TestServer.join(server, "Viewer", "world", 0.5, 65, 0.5);
        // With no node at all the result is null, not an empty list.
        assertNull(tab(viewer, ""));
        viewer.setPermission("voidtp.world.view", true);
        // voidtp.world.view unlocks only info in the first word.
        assertEquals(List.of("info"), tab(viewer, ""));
        // With only that node, reset still gets the world names but not "*".
        assertEquals(List.of("world", "world_nether", "world_the_end"), tab(viewer, "reset", ""));
        // modify's keys are withheld without a modify node.
        assertNull(tab(viewer, "modify", "world", ""));
    }

    private static List<String> tab(CommandSender sender, String... args) {
        // args are the words after the label; an empty last word is the one being completed.
        return server.getPluginCommand("voidtp").tabComplete(sender, "voidtp", args);
    }
}
