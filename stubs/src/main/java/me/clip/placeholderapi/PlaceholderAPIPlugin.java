// Stand-in for PlaceholderAPI, used to build, run and test VoidTP here.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

// The plug-in a server enables under the name PlaceholderAPI.
public class PlaceholderAPIPlugin extends JavaPlugin {
}
