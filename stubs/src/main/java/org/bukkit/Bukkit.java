// Stand-in for the Minecraft server's Bukkit API, used to build, run and test VoidTP here.
package org.bukkit;

import java.util.List;

public final class Bukkit {
    private static Server server;

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        // Replaces any server already set; Bukkit throws instead.
        Bukkit.server = server;
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static List<World> getWorlds() {
        return server.getWorlds();
    }
}
