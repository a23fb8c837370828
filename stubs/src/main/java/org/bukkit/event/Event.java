// Stand-in for the Bukkit API: only what Kingdoms calls.
package org.bukkit.event;

public abstract class Event {
    /** What an event is; listeners are registered per type. */
    public enum Type {
        PLAYER_MOVE, PLAYER_RESPAWN, PLAYER_BUCKET_EMPTY, PLAYER_BUCKET_FILL, PLAYER_INTERACT,
        PLAYER_INTERACT_ENTITY, PLAYER_CHAT,
        BLOCK_BREAK, BLOCK_PLACE, SIGN_CHANGE,
        ENTITY_DEATH, CREATURE_SPAWN, ENTITY_EXPLODE, ENTITY_DAMAGE
    }

    public enum Priority {
        Normal
    }

    private final Type type;
    private boolean cancelled;

    protected Event(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    /** The cancelled flag of every event that implements Cancellable. */
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
