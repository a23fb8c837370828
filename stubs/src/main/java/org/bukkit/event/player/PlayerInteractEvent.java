// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    private final Block clickedBlock;

    /** clickedBlock is null for a click on air. */
    public PlayerInteractEvent(Player player, Block clickedBlock) {
        super(Type.PLAYER_INTERACT, player);
        this.clickedBlock = clickedBlock;
    }

    public Block getClickedBlock() {
        return clickedBlock;
    }
}
