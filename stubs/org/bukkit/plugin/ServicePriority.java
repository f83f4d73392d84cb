// Stand-in for the Bukkit server API.
package org.bukkit.plugin;

public enum ServicePriority {
    Normal
}
