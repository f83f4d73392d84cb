// Stand-in for the Bukkit server API.
package org.bukkit;

public interface World {
    String getName();
    Chunk getChunkAt(int x, int z);
}
