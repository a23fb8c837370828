// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit;

import org.bukkit.entity.Entity;

/** A 16 x 16 column of blocks; chunk x is floor(block x / 16). */
public interface Chunk {
    int getX();

    int getZ();

    World getWorld();

    Entity[] getEntities();
}
