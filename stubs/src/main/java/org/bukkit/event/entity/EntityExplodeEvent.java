// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityExplodeEvent extends EntityEvent implements Cancellable {
    private final Location location;

    /** entity is what exploded, or null when nothing is known about it. */
    public EntityExplodeEvent(Entity entity, Location location) {
        super(Type.ENTITY_EXPLODE, entity);
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
