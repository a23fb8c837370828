// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerRespawnEvent extends PlayerEvent {
    private Location respawnLocation;

    public PlayerRespawnEvent(Player player, Location respawnLocation) {
        super(Type.PLAYER_RESPAWN, player);
        this.respawnLocation = respawnLocation;
    }

    public Location getRespawnLocation() {
        return respawnLocation;
    }

    public void setRespawnLocation(Location location) {
        // A null location is stored here, whereas Bukkit throws for null.
        respawnLocation = location;
    }
}
