// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class CreatureSpawnEvent extends EntityEvent implements Cancellable {
    private final CreatureType creatureType;
    private final Location location;

    public CreatureSpawnEvent(Entity entity, CreatureType creatureType, Location location) {
        super(Type.CREATURE_SPAWN, entity);
        this.creatureType = creatureType;
        this.location = location;
    }

    public CreatureType getCreatureType() {
        return creatureType;
    }

    public Location getLocation() {
        return location;
    }
}
