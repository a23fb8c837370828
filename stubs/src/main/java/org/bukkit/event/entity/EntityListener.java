// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.event.entity;

import org.bukkit.event.Listener;

/** Does nothing with any event; plug-ins override what they handle. */
public class EntityListener implements Listener {
    public void onEntityDamage(EntityDamageEvent event) {
    }

    public void onEntityDeath(EntityDeathEvent event) {
    }

    public void onCreatureSpawn(CreatureSpawnEvent event) {
    }

    public void onEntityExplode(EntityExplodeEvent event) {
    }
}
