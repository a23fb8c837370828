// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    Location getLocation();

    World getWorld();

    void remove();
}
