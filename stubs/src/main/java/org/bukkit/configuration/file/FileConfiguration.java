// Stand-in for the Minecraft server's Bukkit API, used to build, run and test VoidTP here.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;

// Values in nested maps, reached by dotted paths.
public abstract class FileConfiguration {
    protected final Map<String, Object> root = new LinkedHashMap<>();
    private FileConfiguration defaults;

    public abstract void save(File file) throws IOException;

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    // The value at the path, else the defaults' value, else null.
    public Object get(String path) {
        Object value = find(path);
        return value != null || defaults == null ? value : defaults.get(path);
    }

    // The value at the path alone: a getter given its own fallback uses that, not the defaults.
    private Object find(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> section ? section.get(key) : null;
        }
        return value;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    // A null value removes the path; a Location is kept as its world's name and coordinates.
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) {
                if (value == null) {
                    return;
                }
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) section.get(keys[i]);
        }
        String key = keys[keys.length - 1];
        if (value == null) {
            section.remove(key);
        } else if (value instanceof Location location) {
            Map<String, Object> stored = new LinkedHashMap<>();
            stored.put("world", location.getWorld().getName());
            stored.put("x", location.getX());
            stored.put("y", location.getY());
            stored.put("z", location.getZ());
            stored.put("yaw", (double) location.getYaw());
            stored.put("pitch", (double) location.getPitch());
            section.put(key, stored);
        } else {
            section.put(key, value);
        }
    }

    public String getString(String path) {
        Object value = get(path);
        return value != null ? value.toString() : null;
    }

    public String getString(String path, String def) {
        Object value = find(path);
        return value != null ? value.toString() : def;
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    public boolean getBoolean(String path, boolean def) {
        return find(path) instanceof Boolean value ? value : def;
    }

    public int getInt(String path, int def) {
        return find(path) instanceof Number value ? value.intValue() : def;
    }

    // A new list each call, empty when the path holds none.
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            for (Object value : values) {
                // Every element is kept as its text, a null giving "null", while Bukkit keeps only
                // strings and primitive wrappers.
                list.add(String.valueOf(value));
            }
        }
        return list;
    }

    public Location getLocation(String path) {
        if (!(get(path) instanceof Map<?, ?> stored)) {
            return null;
        }
        // A world that does not exist gives a Location with a null world; Bukkit rejects such a
        // location when it deserializes it.
        return new Location(Bukkit.getWorld(String.valueOf(stored.get("world"))), number(stored, "x"), number(stored, "y"),
                number(stored, "z"), (float) number(stored, "yaw"), (float) number(stored, "pitch"));
    }

    private static double number(Map<?, ?> stored, String key) {
        return stored.get(key) instanceof Number value ? value.doubleValue() : 0;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        addKeys(root, "", deep, keys);
        return keys;
    }

    private static void addKeys(Map<?, ?> section, String prefix, boolean deep, Set<String> keys) {
        for (Map.Entry<?, ?> entry : section.entrySet()) {
            keys.add(prefix + entry.getKey());
            if (deep && entry.getValue() instanceof Map<?, ?> child) {
                addKeys(child, prefix + entry.getKey() + ".", true, keys);
            }
        }
    }
}
