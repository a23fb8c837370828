// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.inventory;

import org.bukkit.Material;

/** 36 slots, numbered from 0. */
public interface PlayerInventory {
    /** True when the stacks of this material hold at least amount items in all. */
    boolean contains(Material material, int amount);

    /** The first slot holding this material, or -1. */
    int first(Material material);

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);
}
