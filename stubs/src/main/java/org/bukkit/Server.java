// Stand-in for the Minecraft server's Bukkit API, used to build, run and test VoidTP here.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

// The part of a server that hosts a plug-in: worlds, online players, plugin.yml, commands, permissions and events.
public class Server {
    private final File folder;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final List<Player> players = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final Logger logger = Logger.getLogger("Server");
    // The console holds every node.
    private final CommandSender console = new CommandSender("CONSOLE", true) {
        @Override
        public boolean hasPermission(String node) {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            super.sendMessage(message);
            logger.info(message);
        }
    };

    public Server(File folder, String... worldNames) {
        this.folder = folder;
        for (String name : worldNames) {
            worlds.put(name.toLowerCase(), new World(name));
        }
        Bukkit.setServer(this);
    }

    public File getPluginsFolder() {
        return new File(folder, "plugins");
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    public World getWorld(String name) {
        return worlds.get(name.toLowerCase());
    }

    public Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableList(players);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public void join(Player player) {
        players.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    // Loads and enables the plug-in that the plugin.yml on the class path describes.
    public JavaPlugin loadPlugin() throws IOException, ReflectiveOperationException {
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            return loadPlugin(new Yaml().load(in));
        }
    }

    public JavaPlugin loadPlugin(Map<String, Object> description) throws ReflectiveOperationException {
        JavaPlugin plugin = JavaPlugin.load(description);
        // Aliases in plugin.yml are not registered, so unlike Bukkit a command can be dispatched
        // only by its own name.
        section(description, "commands").forEach((name, values) ->
                commands.put(name.toLowerCase(), new PluginCommand(name, String.valueOf(values.getOrDefault("usage", "")))));
        section(description, "permissions").forEach((node, values) ->
                permissionDefaults.put(node, String.valueOf(values.get("default"))));
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> section(Map<String, Object> description, String key) {
        Map<String, Map<String, Object>> section = new HashMap<>();
        ((Map<String, Map<String, Object>>) description.getOrDefault(key, Map.of()))
                .forEach((name, values) -> section.put(name, values == null ? Map.of() : values));
        return section;
    }

    // The default plugin.yml gives a node (true, false, op, not op); op for a node it doesn't name.
    public boolean hasDefaultPermission(String node, boolean op) {
        // Only the spellings true, false and not op are matched; Bukkit also reads forms such as
        // notop or !op as not op, which this stub treats as op.
        return switch (permissionDefaults.getOrDefault(node, "op").toLowerCase()) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    // Runs a command line without its slash, as typed at the console or by a player.
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
