// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity, CommandSender {
    String getName();

    boolean isOnline();

    boolean teleport(Location location);

    PlayerInventory getInventory();
}
