// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.event.player;

import org.bukkit.event.Listener;

/** Does nothing with any event; plug-ins override what they handle. */
public class PlayerListener implements Listener {
    public void onPlayerChat(PlayerChatEvent event) {
    }

    public void onPlayerRespawn(PlayerRespawnEvent event) {
    }

    public void onPlayerMove(PlayerMoveEvent event) {
    }

    public void onPlayerBucketEmpty(PlayerBucketEmptyEvent event) {
    }

    public void onPlayerBucketFill(PlayerBucketFillEvent event) {
    }

    public void onPlayerInteract(PlayerInteractEvent event) {
    }

    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
    }
}
