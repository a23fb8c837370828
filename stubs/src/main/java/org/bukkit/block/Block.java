// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    Material getType();

    Location getLocation();

    Chunk getChunk();

    World getWorld();
}
