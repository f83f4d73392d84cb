// Stand-in for the Bukkit server API.
package org.bukkit.configuration.file;

import java.util.Map;

public abstract class FileConfiguration {
    protected Map<?, ?> root;

    // A dotted path walks down the nested sections: "limits.regions".
    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> section)) return null;
            value = section.get(key);
        }
        return value;
    }
}
