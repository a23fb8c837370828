// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.entity;

public interface LivingEntity extends Entity {
}
