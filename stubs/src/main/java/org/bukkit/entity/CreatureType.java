// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.entity;

public enum CreatureType {
    CHICKEN, COW, MUSHROOM_COW, PIG, SHEEP, SQUID, VILLAGER, WOLF, OCELOT,
    ZOMBIE, SKELETON, CREEPER, SPIDER
}
