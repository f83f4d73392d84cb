// Stand-in for the Bukkit server API.
package org.bukkit;

public interface Chunk {
    int getX();
    int getZ();
    World getWorld();
}
