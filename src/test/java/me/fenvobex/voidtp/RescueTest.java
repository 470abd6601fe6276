/*
 * Checks how VoidTP saves players from the void by firing move, damage and command events straight
 * through the plugin manager of one shared server. The action modes TOUCH, SPAWN, CMD and HYBRID
 * are covered, both detection types, and the cases that leave a player alone. worlds.yml persists
 * between tests, so each test resets the world it uses and joins players under new names.
 * fallIntoTheVoid reports whether the void damage was cancelled; at and messages give the player's
 * position and replies for assertions.
 */
package me.fenvobex.voidtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RescueTest {

    /**
     * Expected chat lines with colour codes stripped, as messages returns them.
     */
    private static final String VOID_TP = "[VoidTP] Watch your step, you almost fell into the void.";
    private static final String NOT_SET = "[VoidTP] Spawn point not set for world, sending you to world spawn.";

    @TempDir
    static Path folder;
    static Server server;

    // Stone under world's spawn and under (5, 65, 5) and (8, 65, 8); the other worlds are empty.
    @BeforeAll
    static void start() throws Exception {
        server = TestServer.create(folder);
        server.loadPlugin();
        // Each row is x, y, z of a stone block; y 63 sits under world's spawn at (0, 64, 0), and y
        // 64 is the ground for players standing at y 65.
        for (int[] block : new int[][] {{0, 63, 0}, {5, 64, 5}, {8, 64, 8}}) {
            server.getWorld("world").getBlockAt(block[0], block[1], block[2]).setType(Material.STONE);
        }
    }

    private static void console(String line) {
        server.dispatchCommand(server.getConsoleSender(), line);
    }

    private static void call(Event event) {
        server.getPluginManager().callEvent(event);
    }

    // The move event from where the player stands, as a server calls it before moving them.
    private static void step(Player player, double x, double y, double z) {
        // Only the event is raised; the player stays where they were unless a listener teleports
        // them.
        call(new PlayerMoveEvent(player, player.getLocation(), new Location(player.getWorld(), x, y, z)));
    }

    // Puts the player below the world and deals void damage; tells whether it was cancelled.
    private static boolean fallIntoTheVoid(Player player) {
        // y -70 lies below every block placed here, in a column with no stone.
        player.teleport(new Location(player.getWorld(), 6.5, -70, 6.5), TeleportCause.PLUGIN);
        EntityDamageEvent damage = new EntityDamageEvent(player, DamageCause.VOID);
        call(damage);
        // True means the plugin took over the hit, by teleporting or by running the world's
        // commands.
        return damage.isCancelled();
    }

    private static List<Object> at(Player player) {
        Location location = player.getLocation();
        // One list, so a single assertEquals checks world and coordinates together.
        return List.of(location.getWorld().getName(), location.getX(), location.getY(), location.getZ());
    }

    private static List<String> messages(Player player) {
        return player.getMessages().stream().map(message -> message.replaceAll("\u00A7.", "")).toList();
    }

    @Test
    void voidDamageSendsThePlayerBackOntoTheLastBlockStoodOn() {
        // Reset so world's action is the default TOUCH.
        console("voidtp reset world");
        Player steve = TestServer.join(server, "Steve", "world", 5.5, 65, 5.5);
        // The move starts above the stone at (5, 64, 5), which is remembered; the target column
        // has no block.
        step(steve, 6.5, 65, 5.5);
        // Falling past another block leaves the one stood on remembered.
        steve.teleport(new Location(steve.getWorld(), 8.5, 65, 8.5), TeleportCause.PLUGIN);
        // With a fall distance set, the move from above the stone at (8, 64, 8) is not recorded.
        steve.setFallDistance(2);
        step(steve, 8.5, 64, 8.5);

        assertTrue(fallIntoTheVoid(steve));
        // The rescue lands on the remembered block's corner, whole coordinates (5.0, 65.0, 5.0),
        // not the 5.5 the player stood at.
        assertEquals(List.of("world", 5.0, 65.0, 5.0), at(steve));
        assertEquals(List.of(VOID_TP), messages(steve));
    }

    @Test
    void theBlockRememberedIsTheOneInsideWhenInASolidBlockAndNoneForACameraMove() {
        console("voidtp reset world");
        // Joins at y 64, inside the stone at (8, 64, 8).
        Player inside = TestServer.join(server, "Inside", "world", 8.5, 64, 8.5);
        step(inside, 8.5, 64, 9.5);
        Player turning = TestServer.join(server, "Turning", "world", 5.5, 65, 5.5);
        // The move stays within the same block, and no block is remembered for it.
        step(turning, 5.7, 65.2, 5.3);

        fallIntoTheVoid(inside);
        // The player inside the stone is put on the block above it, (8, 65, 8).
        assertEquals(List.of("world", 8.0, 65.0, 8.0), at(inside));
        fallIntoTheVoid(turning);
        // With nothing remembered, TOUCH falls back to world's spawn (0, 64, 0), which stands on
        // the stone at y 63.
        assertEquals(List.of("world", 0.0, 64.0, 0.0), at(turning));
    }

    @Test
    void spawnGoesToTheSavedPointElseASolidWorldSpawnElseTheMainWorldsSpawn() {
        console("voidtp reset world_the_end");
        console("voidtp modify world_the_end action spawn");
        Player saved = TestServer.join(server, "Saved", "world_the_end", 20.5, 80, 20.5);
        saved.setOp(true);
        // The op's setspawn stores (20.5, 80, 20.5); world_the_end has no blocks, yet the saved
        // point is used as it is.
        server.dispatchCommand(saved, "voidtp setspawn");
        // Cleared so only the rescue message is checked.
        saved.getMessages().clear();
        assertTrue(fallIntoTheVoid(saved));
        assertEquals(List.of("world_the_end", 20.5, 80.0, 20.5), at(saved));
        assertEquals(List.of(VOID_TP), messages(saved));

        // TOUCH with no block stood on acts as SPAWN.
        console("voidtp reset world");
        // Joins already below the world, so no block was ever stood on.
        Player fresh = TestServer.join(server, "Fresh", "world", 6.5, -70, 6.5);
        assertTrue(fallIntoTheVoid(fresh));
        assertEquals(List.of("world", 0.0, 64.0, 0.0), at(fresh));
        // The spawn fallback sends the not-set notice instead of the void message.
        assertEquals(List.of(NOT_SET), messages(fresh));
        // A spawn inside a solid block is unsafe.
        server.getWorld("world").getBlockAt(0, 64, 0).setType(Material.STONE);
        fresh.getMessages().clear();
        fallIntoTheVoid(fresh);
        assertEquals(List.of("[VoidTP] World spawn point was unsafe, sending you to the main world's spawn."), messages(fresh));
        // Air again, so later tests find world's spawn safe.
        server.getWorld("world").getBlockAt(0, 64, 0).setType(Material.AIR);

        console("voidtp reset world_nether");
        console("voidtp modify world_nether action spawn");
        // world_nether has no blocks, so its spawn is judged unsafe and the player lands at
        // world's spawn.
        Player nether = TestServer.join(server, "Nether", "world_nether", 6.5, -70, 6.5);
        assertTrue(fallIntoTheVoid(nether));
        assertEquals(List.of("world", 0.0, 64.0, 0.0), at(nether));
        assertEquals(List.of("[VoidTP] World spawn point was unsafe, sending you to the main world's spawn."), messages(nether));
    }

    @Test
    void cmdRunsTheWorldsCommandsAndHybridThenSendsToSpawn() {
        console("voidtp reset world_nether");
        console("voidtp modify world_nether action cmd");
        // CONSOLE: makes the console run the command, and %player% becomes the falling player's
        // name; the command changes world_the_end's list, so its effect can be read from
        // worlds.yml.
        console("voidtp modify world_nether commands CONSOLE:/voidtp modify world_the_end commands hi %player%");
        Player alex = TestServer.join(server, "Alex", "world_nether", 6.5, -70, 6.5);
        assertTrue(fallIntoTheVoid(alex));
        // CMD only runs commands and leaves the player where they fell.
        assertEquals(List.of("world_nether", 6.5, -70.0, 6.5), at(alex));
        assertEquals(List.of(VOID_TP), messages(alex));
        assertTrue(TestServer.data(folder, "worlds.yml").getStringList("world_the_end.Commands").contains("hi Alex"));

        console("voidtp reset world");
        console("voidtp modify world action hybrid");
        Player hybrid = TestServer.join(server, "Hybrid", "world", 6.5, -70, 6.5);
        assertTrue(fallIntoTheVoid(hybrid));
        assertEquals(List.of("world", 0.0, 64.0, 0.0), at(hybrid));
        // HYBRID runs the world's commands, giving the void message first, then sends to spawn,
        // which adds the not-set notice.
        assertEquals(List.of(VOID_TP, NOT_SET), messages(hybrid));
    }

    @Test
    void leftAloneWhenFlyingWithFlightTpOffToggledOffWithoutTheNodeOrByAnotherCause() throws Exception {
        console("voidtp reset world");
        Player noNode = TestServer.join(server, "NoNode", "world", 5.5, 65, 5.5);
        // The other players here get voidtp.tp without being given it, so only an explicit false
        // removes it.
        noNode.setPermission("voidtp.tp", false);
        assertFalse(fallIntoTheVoid(noNode));

        Player off = TestServer.join(server, "Off", "world", 5.5, 65, 5.5);
        off.setPermission("voidtp.toggle", true);
        // Toggling turns the player's Allow Void TP flag off.
        server.dispatchCommand(off, "voidtp toggle");
        assertFalse(fallIntoTheVoid(off));

        Player hurt = TestServer.join(server, "Hurt", "world", 5.5, 65, 5.5);
        // Damage of any cause other than VOID is left alone.
        EntityDamageEvent fall = new EntityDamageEvent(hurt, DamageCause.FALL);
        call(fall);
        assertFalse(fall.isCancelled());

        // The whole config becomes this one key until the file is deleted and reloaded at the end.
        TestServer.writeConfig(folder, "Flight TP: false\n");
        console("voidtp reload");
        Player flying = TestServer.join(server, "Flying", "world", 5.5, 65, 5.5);
        flying.setFlying(true);
        assertFalse(fallIntoTheVoid(flying));
        // A flying player is neither moved nor spared the damage when Flight TP is off.
        assertEquals(List.of("world", 6.5, -70.0, 6.5), at(flying));
        // Deleting and reloading brings the default config back for the other tests.
        Files.delete(folder.resolve("plugins/VoidTP/config.yml"));
        console("voidtp reload");
    }

    @Test
    void heightDetectionRescuesAtOrBelowTheThreshold() {
        console("voidtp reset world_nether");
        console("voidtp modify world_nether detection height");
        console("voidtp modify world_nether threshold -64");
        // The check uses the position moved from: from -63, above the threshold -64, nothing
        // happens even though the target is -64; from -64, at the threshold, the player is
        // rescued.
        Player high = TestServer.join(server, "High", "world_nether", 5.5, -63, 5.5);
        step(high, 5.5, -64, 5.5);
        assertEquals(List.of("world_nether", 5.5, -63.0, 5.5), at(high));

        high.teleport(new Location(high.getWorld(), 5.5, -64, 5.5), TeleportCause.PLUGIN);
        step(high, 5.5, -65, 5.5);
        // No block was remembered, and world_nether's empty spawn is unsafe, so TOUCH ends at
        // world's spawn.
        assertEquals(List.of("world", 0.0, 64.0, 0.0), at(high));
    }

    @Test
    void killLetsExactlyOneVoidHitThroughForItsTarget() {
        console("voidtp reset world");
        // Both hold the vanilla kill node so either one's /kill can mark a target.
        Player killer = TestServer.join(server, "Killer", "world", 5.5, 65, 5.5);
        killer.setPermission("minecraft.command.kill", true);
        Player target = TestServer.join(server, "Target", "world", 5.5, 65, 5.5);
        target.setPermission("minecraft.command.kill", true);
        // "target" matches the player Target, so Target's next void hit goes through uncancelled,
        // the one after is rescued again, and the killer was never marked.
        call(new PlayerCommandPreprocessEvent(killer, "/kill target"));
        assertFalse(fallIntoTheVoid(target));
        assertTrue(fallIntoTheVoid(target));
        assertTrue(fallIntoTheVoid(killer));

        // /kill with no name marks the sender; /kill of a name no player has marks nobody, so
        // Target stays protected.
        call(new PlayerCommandPreprocessEvent(killer, "/kill"));
        call(new PlayerCommandPreprocessEvent(target, "/kill nobody"));
        assertFalse(fallIntoTheVoid(killer));
        assertTrue(fallIntoTheVoid(target));
        // Without the kill node nobody is marked.
        target.setPermission("minecraft.command.kill", false);
        // Without the kill node the /kill marks nobody, so the killer is still rescued.
        call(new PlayerCommandPreprocessEvent(target, "/kill killer"));
        assertTrue(fallIntoTheVoid(killer));
    }

    @Test
    void joinGivesANewPlayerVoidTpAndKeepsAnExistingEntry() {
        Player newcomer = TestServer.join(server, "Newcomer", "world", 5.5, 65, 5.5);
        // A first join adds the player to players.yml with Allow Void TP true.
        assertTrue(TestServer.data(folder, "players.yml").getBoolean("Newcomer.Allow Void TP"));
        newcomer.setPermission("voidtp.toggle", true);
        server.dispatchCommand(newcomer, "voidtp toggle");

        TestServer.join(server, "Newcomer", "world", 5.5, 65, 5.5);
        // The default true means a missing entry would fail here; only the kept false passes.
        assertFalse(TestServer.data(folder, "players.yml").getBoolean("Newcomer.Allow Void TP", true));
    }
}
