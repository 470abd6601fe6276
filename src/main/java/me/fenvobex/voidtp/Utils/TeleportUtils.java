package me.fenvobex.voidtp.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import me.fenvobex.voidtp.VoidTP;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;

// Class where all teleportation logic is at
public class TeleportUtils
{
	// A HashMap that tracks the players and the last block they touched
	public static HashMap<Player, Block> lastTouchedBlock = new HashMap<>();
	public static HashMap<Player, Long> usingKillCommand = new HashMap<>();

	// Static access to VoidTP main class
	private static VoidTP getPlugin()
	{
		return VoidTP.getPlugin(VoidTP.class);
	}

	// Calls all methods that teleport the player
	// If the world/player who triggered the event
	// doesn't have void tp enabled, it automatically
	// returns without executing any logic
	public static void teleportLogic(Player p)
	{
		// Gets the player's world void action
		VoidActionModes voidAction = WorldUtils.getWorldVoidAction(p.getWorld());

		// Check if the player allows void tp
		boolean playerAllowsVoidTP = getAllowVoidTP(p);
		// The per-player flag is checked before any mode runs, so a player with it off gets no
		// command, teleport or message at all.
		if (!playerAllowsVoidTP)
			return;

		// Sends to the appropriate method
		switch (voidAction)
		{
			case CMD -> sendCommandOnVoid(p);
			case SPAWN -> sendToSpawn(p);
			// Commands run before the teleport, so they act while the player is still where they
			// fell into the void.
			case HYBRID ->
			{
				sendCommandOnVoid(p);
				sendToSpawn(p);
			}
			// TOUCH and any other mode land here.
			default -> sendToLastTouchedBlock(p);
		}
	}

	// Teleport logic
	private static void teleport(Player p, Location loc)
	{
		// Teleports player
		p.teleport(loc, PlayerTeleportEvent.TeleportCause.PLUGIN);

		// Sends teleport message
		Messages.voidTP(p);
	}

	// Runs the void action commands of the player's world
	private static void sendCommandOnVoid(Player p)
	{
		// Gets the world's commands
		List<String> voidActionCommands = WorldUtils.getWorldCommands(p.getWorld());

		// Iterates through all commands
		for (String command : voidActionCommands)
		{
			// Replaces any %player% with the void tped player's name
			command = command.replace("%player%", p.getName());

			// Checks if the command is set to send a void tp message
			if (command.equalsIgnoreCase("SEND_VOID_MESSAGE"))
			{
				// Matched after %player% substitution and ignoring case; it only sends the message
				// and dispatches nothing.
				Messages.voidTP(p);
				continue;
			}

			// Executes the command as the console
			if (command.startsWith("CONSOLE:"))
			{
				// Only lines starting with the case-sensitive prefix are dispatched; any other
				// line is skipped. Every occurrence of the prefix and every slash is removed, not
				// only the leading ones: "CONSOLE:/heal %player%" becomes "heal Steve".
				command = command.replace("CONSOLE:", "");
				command = command.replace("/", "");
				getPlugin().getServer().dispatchCommand(getPlugin().getServer().getConsoleSender(), command);
			}
		}
	}

	// Method that sends a player to the block above the last block they touched
	private static void sendToLastTouchedBlock(Player p)
	{
		// Get last touched block, if there's no block, sends the player to spawn instead
		Block lastTouchedBlock = TeleportUtils.lastTouchedBlock.get(p);
		// No recorded block, or a block that has since become air, falls back to spawn.
		if (lastTouchedBlock == null || lastTouchedBlock.getType() == Material.AIR)
		{
			sendToSpawn(p);
			return;
		}

		// Gets the teleport location
		Location lastTouchedBlockLoc = lastTouchedBlock.getLocation();

		// Changes the location to be one block up
		lastTouchedBlockLoc.setY(lastTouchedBlockLoc.getY() + 1);

		// The block location has the block's whole-number coordinates, so one higher puts the
		// player on top of that block.
		teleport(p, lastTouchedBlockLoc);
	}

	// Method that sends the void tped player to spawn
	private static void sendToSpawn(Player p)
	{
		// If a spawn point is set for the world the player was in
		// it will try teleporting them to that location
		Location spawnPoint = WorldUtils.getWorldSpawnPoint(p.getWorld());
		// A saved spawn point wins over the world spawn and sends the normal void message instead
		// of a warning.
		if (spawnPoint != null)
		{
			teleport(p, spawnPoint);
			return;
		}

		// Get player's world spawn block
		World playerWorld = p.getWorld();
		Location playerWorldSpawnLoc = playerWorld.getSpawnLocation();
		Block playerWorldSpawnBlock = playerWorldSpawnLoc.getBlock();
		Block playerWorldSpawnGround = playerWorld.getBlockAt(playerWorldSpawnLoc.getBlockX(), playerWorldSpawnLoc.getBlockY() - 1, playerWorldSpawnLoc.getBlockZ());

		// If the block under the player's world spawn is solid and the
		// block at it is not, it sends the user to the world spawn. It
		// then warns the user that a spawn point isn't set for the world
		if (playerWorldSpawnGround.getType().isSolid() && !playerWorldSpawnBlock.getType().isSolid())
		{
			// Teleports player to spawn
			p.teleport(playerWorldSpawnLoc, PlayerTeleportEvent.TeleportCause.PLUGIN);

			// Warns that no spawn point is set
			Messages.spawnPointNotSet(p);
			return;
		}

		// The world the player is in may've been a nether or end world,
		// but the player expects to go to the spawn of the main world
		// With this, we are trying to get the base world name
		String mainWorldName = p.getWorld().getName();
		// The name is cut at the first underscore: "world_nether" gives "world", and
		// "my_world_nether" gives "my".
		if (mainWorldName.contains("_"))
			mainWorldName = p.getWorld().getName().split("_")[0];
		World mainWorld = Bukkit.getServer().getWorld(mainWorldName);

		// If the world does not exist, send the player to the
		// world spawn of the world they're in
		if (mainWorld == null)
			mainWorld = playerWorld;

		// The player is then teleported to the main world's spawn location
		p.teleport(mainWorld.getSpawnLocation(), PlayerTeleportEvent.TeleportCause.PLUGIN);
		// The main world's spawn is used without a solid-block check.
		Messages.spawnPointUnsafe(p);
	}

	// Initializes the saved data settings of online players the file doesn't contain yet
	public static void initializePlayers()
	{
		// Entries are keyed by player name, so a renamed player gets a fresh entry.
		Data playerData = new Data();
		for (Player targetPlayer : Bukkit.getServer().getOnlinePlayers())
		{
			// Existing entries are kept, including ones set to false.
			if (playerData.config.contains(targetPlayer.getName()))
				continue;

			playerData.config.set(targetPlayer.getName() + ".Allow Void TP", true);
			playerData.saveFile();
		}
	}

	// Initializes a player to allow void tp
	public static void initializePlayer(Player p)
	{
		Data playerData = new Data();
		if (playerData.config.contains(p.getName()))
			return;

		playerData.config.set(p.getName() + ".Allow Void TP", true);
		playerData.saveFile();
	}

	// Sets whether a player should be void tped or not
	public static void setAllowVoidTP(Player p, boolean allowVoidTP)
	{
		Data playerData = new Data();
		playerData.config.set(p.getName() + ".Allow Void TP", allowVoidTP);
		playerData.saveFile();
	}

	// Checks whether the player should be void tped or not
	public static boolean getAllowVoidTP(Player p)
	{
		// Every call reads players.yml from disk again, so changes made elsewhere are seen at
		// once.
		Data playerData = new Data();
		// Players with no entry are allowed void tp.
		return playerData.config.getBoolean(p.getName() + ".Allow Void TP", true);
	}

	// A class to manage the players.yml file
	private static class Data
	{
		private static final VoidTP plugin = VoidTP.getPlugin(VoidTP.class);
		private final String fileName;
		private final File file;
		private FileConfiguration config;

		public Data()
		{
			this.fileName = "players.yml";
			// Shares the data folder with worlds.yml. A missing file loads as an empty
			// configuration.
			this.file = new File(plugin.getDataFolder() + "/data", this.fileName);
			this.config = YamlConfiguration.loadConfiguration(this.file);
		}

		public boolean exists()
		{
			return this.file.exists();
		}

		public boolean isEmpty()
		{
			return this.config.getKeys(false).size() == 0;
		}

		public void create()
		{
			if (this.file.exists())
				return;

			try
			{
				if (this.file.getParentFile().mkdirs() && !this.file.createNewFile())
					return;
			} catch (IOException e)
			{
				return;
			}
		}

		public File getFile()
		{
			return this.file;
		}

		public FileConfiguration getConfig()
		{
			return this.config;
		}

		public void saveFile()
		{
			if (!exists())
				create();

			try
			{
				this.config.save(this.file);
			} catch (IOException e)
			{
				plugin.getLogger().severe("Could not save " + this.fileName + ": " + e.getMessage());
			}
		}

		public void reloadConfig()
		{
			if (!exists())
				create();

			this.config = YamlConfiguration.loadConfiguration(this.file);

			final InputStream defaultStream = plugin.getResource(this.fileName);

			if (defaultStream != null && !exists())
				create();
		}
	}
}
