// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit;

public interface World {
    String getName();

    Chunk getChunkAt(Location location);

    Chunk getChunkAt(int x, int z);

    Chunk[] getLoadedChunks();

    Location getSpawnLocation();
}
