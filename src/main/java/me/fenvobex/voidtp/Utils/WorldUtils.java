package me.fenvobex.voidtp.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import me.fenvobex.voidtp.VoidTP;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

// Class where all the world logic is at
public class WorldUtils
{
	// Static access to VoidTP main class
	private static final VoidTP plugin = VoidTP.getPlugin(VoidTP.class);

	// Sets the default settings for each world the file doesn't contain yet
	public static void initializeWorlds()
	{
		// Get all worlds
		List<World> worlds = Bukkit.getServer().getWorlds();

		// Access to worlds config files
		Data worldDataFile = new Data();

		// Sets the settings of worlds not yet in the file to the default ones
		for (World world : worlds)
		{
			// Worlds already in the file keep their settings, even if config.yml defaults have
			// changed.
			if (worldDataFile.config.contains(world.getName()))
				continue;

			// Defaults are copied from config.yml at call time; later config edits reach existing
			// worlds only through a reset.
			worldDataFile.config.set(world.getName() + ".Void Action", plugin.getConfig().getString("Void Action.Mode", "TOUCH"));
			worldDataFile.config.set(world.getName() + ".Void Detection.Type", plugin.getConfig().getString("Void Detection.Type", "VOID"));
			// -128 must match the fallback in getWorldVoidDetectionThreshold.
			worldDataFile.config.set(world.getName() + ".Void Detection.Threshold", plugin.getConfig().getInt("Void Detection.Threshold", -128));
			worldDataFile.config.set(world.getName() + ".Commands", plugin.getConfig().getStringList("Void Action.Commands"));
		}

		// File is saved
		worldDataFile.saveFile();
	}

	// Resets each world's settings to the default ones
	public static void resetWorlds()
	{
		// Get all worlds
		List<World> worlds = Bukkit.getServer().getWorlds();

		// Access to worlds config files
		Data worldDataFile = new Data();

		// Sets all worlds set settings to the default ones
		for (World world : worlds)
		{
			// Overwrites the four default keys of every loaded world; a saved Spawn Point and
			// entries for unloaded worlds stay as they are.
			worldDataFile.config.set(world.getName() + ".Void Action", plugin.getConfig().getString("Void Action.Mode", "TOUCH"));
			worldDataFile.config.set(world.getName() + ".Void Detection.Type", plugin.getConfig().getString("Void Detection.Type", "VOID"));
			worldDataFile.config.set(world.getName() + ".Void Detection.Threshold", plugin.getConfig().getInt("Void Detection.Threshold", -128));
			worldDataFile.config.set(world.getName() + ".Commands", plugin.getConfig().getStringList("Void Action.Commands"));
		}

		// File is saved
		worldDataFile.saveFile();
	}

	// Resets the given world's settings to the default ones
	public static void resetWorld(World world)
	{
		// Access to worlds config files
		Data worldDataFile = new Data();

		// Sets the world's settings to the default ones
		worldDataFile.config.set(world.getName() + ".Void Action", plugin.getConfig().getString("Void Action.Mode", "TOUCH"));
		// A saved Spawn Point for this world is kept.
		worldDataFile.config.set(world.getName() + ".Void Detection.Type", plugin.getConfig().getString("Void Detection.Type", "VOID"));
		worldDataFile.config.set(world.getName() + ".Void Detection.Threshold", plugin.getConfig().getInt("Void Detection.Threshold", -128));
		worldDataFile.config.set(world.getName() + ".Commands", plugin.getConfig().getStringList("Void Action.Commands"));

		// File is saved
		worldDataFile.saveFile();
	}

	// Gets the world void action
	public static VoidActionModes getWorldVoidAction(World world)
	{
		Data worldDataFile = new Data();
		// A missing key gives TOUCH. A stored value that is not exactly a constant name, case
		// included, makes valueOf throw IllegalArgumentException.
		return VoidActionModes.valueOf(worldDataFile.getConfig().getString(world.getName() + ".Void Action", "TOUCH"));
	}

	// Gets the world void detection type
	public static VoidDetectionTypes getWorldVoidDetectionType(World world)
	{
		Data worldDataFile = new Data();
		// A missing key gives VOID; an unknown name makes valueOf throw.
		return VoidDetectionTypes.valueOf(worldDataFile.getConfig().getString(world.getName() + ".Void Detection.Type", "VOID"));
	}

	// Gets the world void detection threshold
	public static int getWorldVoidDetectionThreshold(World world)
	{
		Data worldDataFile = new Data();
		// The fallback matches the default written by the initialize and reset methods.
		return worldDataFile.getConfig().getInt(world.getName() + ".Void Detection.Threshold", -128);
	}

	// Gets the world commands associated with void tp
	public static List<String> getWorldCommands(World world)
	{
		Data worldDataFile = new Data();
		// Returns an empty list when the world has no commands.
		return worldDataFile.getConfig().getStringList(world.getName() + ".Commands");
	}

	// Gets the world spawnpoint saved by the user, or null if none is set
	public static Location getWorldSpawnPoint(World world)
	{
		Data worldDataFile = new Data();
		// Returns null when no spawn point is saved; TeleportUtils relies on this to fall back to
		// the world spawn.
		return worldDataFile.getConfig().getLocation(world.getName() + ".Spawn Point");
	}

	// Sets the world void action
	public static void setWorldVoidAction(World world, VoidActionModes actionMode)
	{
		Data worldDataFile = new Data();
		// The enum's toString is its name, which is what the valueOf readers expect.
		worldDataFile.getConfig().set(world.getName() + ".Void Action", actionMode.toString());
		worldDataFile.saveFile();
	}

	// Sets the world void detection type
	public static void setWorldDetectionType(World world, VoidDetectionTypes detectionType)
	{
		Data worldDataFile = new Data();
		worldDataFile.getConfig().set(world.getName() + ".Void Detection.Type", detectionType.toString());
		worldDataFile.saveFile();
	}

	// Sets the world void detection threshold
	public static void setWorldDetectionThreshold(World world, int threshold)
	{
		Data worldDataFile = new Data();
		worldDataFile.getConfig().set(world.getName() + ".Void Detection.Threshold", threshold);
		worldDataFile.saveFile();
	}

	// Adds a world command to the already existing command list
	public static void addWorldCommand(World world, String command)
	{
		Data worldDataFile = new Data();

		// Gets current command list
		List<String> commands = worldDataFile.getConfig().getStringList(world.getName() + ".Commands");
		System.out.println(commands);
		// Duplicates are not checked, so the same command can be added more than once.
		commands.add(command);

		System.out.println(commands);
		worldDataFile.getConfig().set(world.getName() + ".Commands", commands);
		worldDataFile.saveFile();
	}

	// Sets a spawnpoint to a world
	public static void setWorldSpawnPoint(World world, Location loc)
	{
		Data worldDataFile = new Data();
		worldDataFile.getConfig().set(world.getName() + ".Spawn Point", loc);
		worldDataFile.saveFile();
	}

	// Deletes a spawnpoint to a world
	public static void delWorldSpawnPoint(World world)
	{
		Data worldDataFile = new Data();
		// Setting null removes the key, so getWorldSpawnPoint returns null afterwards.
		worldDataFile.getConfig().set(world.getName() + ".Spawn Point", null);
		worldDataFile.saveFile();
	}

	// Class to manage the worlds.yml file
	private static class Data
	{
		private static final VoidTP plugin = VoidTP.getPlugin(VoidTP.class);
		private final String fileName;
		private final File file;
		private FileConfiguration config;

		public Data()
		{
			this.fileName = "worlds.yml";
			// Every Data instance loads the file afresh, so each getter and setter sees the
			// current disk state.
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
