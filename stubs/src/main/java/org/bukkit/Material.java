// Stand-in for the Minecraft server's Bukkit API, used to build, run and test VoidTP here.
package org.bukkit;

public enum Material {
    AIR,
    STONE;

    public boolean isSolid() {
        return this != AIR;
    }
}
