// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerInteractEntityEvent extends PlayerEvent implements Cancellable {
    private final Entity rightClicked;

    public PlayerInteractEntityEvent(Player player, Entity rightClicked) {
        super(Type.PLAYER_INTERACT_ENTITY, player);
        this.rightClicked = rightClicked;
    }

    public Entity getRightClicked() {
        return rightClicked;
    }
}
