// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerChatEvent extends PlayerEvent implements Cancellable {
    private final String message;

    public PlayerChatEvent(Player player, String message) {
        super(Type.PLAYER_CHAT, player);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
