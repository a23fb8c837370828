// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityDamageEvent extends EntityEvent implements Cancellable {

    public EntityDamageEvent(Entity entity) {
        super(Type.ENTITY_DAMAGE, entity);
    }
}
