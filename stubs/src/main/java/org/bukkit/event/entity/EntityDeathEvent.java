// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDeathEvent extends EntityEvent {
    public EntityDeathEvent(Entity entity) {
        super(Type.ENTITY_DEATH, entity);
    }
}
