// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerBucketEmptyEvent extends PlayerEvent implements Cancellable {
    private final Block blockClicked;

    public PlayerBucketEmptyEvent(Player player, Block blockClicked) {
        super(Type.PLAYER_BUCKET_EMPTY, player);
        this.blockClicked = blockClicked;
    }

    public Block getBlockClicked() {
        return blockClicked;
    }
}
