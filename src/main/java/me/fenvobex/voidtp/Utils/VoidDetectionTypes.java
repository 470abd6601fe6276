package me.fenvobex.voidtp.Utils;

// Enum for Void Detection Types
public enum VoidDetectionTypes
{
	/**
	 * Stored by name in worlds.yml and read back with valueOf.
	 */
	VOID,
	HEIGHT
}
