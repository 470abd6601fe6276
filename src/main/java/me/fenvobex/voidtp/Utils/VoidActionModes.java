package me.fenvobex.voidtp.Utils;

// ENUM for Void Action modes
public enum VoidActionModes
{
	/**
	 * Stored by name in worlds.yml and read back with valueOf.
	 */
	SPAWN,
	TOUCH,
	CMD,
	HYBRID
}
