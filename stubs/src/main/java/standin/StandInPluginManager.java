// Stand-in server: listener registrations, event dispatch and plug-in enabling.
package standin;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityListener;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

/**
 * Keeps listener registrations in one list. When the server fires an event, callEvent walks that
 * list and passes the event to each listener whose type matches and whose plug-in is still
 * enabled. Disabling a plug-in leaves its registrations in place, but the enabled check then skips
 * them. Exceptions thrown by listeners, onEnable or onDisable are logged and not rethrown.
 */
final class StandInPluginManager implements PluginManager {
    private record Registration(Event.Type type, Listener listener, Plugin plugin) {
    }

    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private final Set<Plugin> enabled = new HashSet<>();

    /**
     * The priority is ignored: listeners run in the order they were registered, whereas Bukkit
     * calls them by priority from lowest to monitor.
     */
    public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin) {
        registrations.add(new Registration(type, listener, plugin));
    }

    /** Marks the plug-in enabled, then calls its onEnable. */
    void enablePlugin(Plugin plugin) {
        synchronized (enabled) {
            enabled.add(plugin);
        }
        try {
            plugin.onEnable();
        } catch (Throwable t) {
            Out.severe(t);
        }
    }

    public void disablePlugin(Plugin plugin) {
        synchronized (enabled) {
            if (!enabled.remove(plugin)) {
                return;
            }
        }
        try {
            plugin.onDisable();
        } catch (Throwable t) {
            Out.severe(t);
        }
    }

    boolean isEnabled(Plugin plugin) {
        synchronized (enabled) {
            return enabled.contains(plugin);
        }
    }

    /** Hands the event to each enabled listener of its type, in registration order. */
    void callEvent(Event event) {
        for (Registration registration : registrations) {
            if (registration.type() != event.getType() || !isEnabled(registration.plugin())) {
                continue;
            }
            try {
                deliver(registration.listener(), event);
            } catch (Throwable t) {
                Out.severe(t);
            }
        }
    }

    private static void deliver(Listener listener, Event event) {
        switch (event.getType()) {
            case PLAYER_MOVE -> ((PlayerListener) listener).onPlayerMove((PlayerMoveEvent) event);
            case PLAYER_RESPAWN -> ((PlayerListener) listener).onPlayerRespawn((PlayerRespawnEvent) event);
            case PLAYER_BUCKET_EMPTY -> ((PlayerListener) listener).onPlayerBucketEmpty((PlayerBucketEmptyEvent) event);
            case PLAYER_BUCKET_FILL -> ((PlayerListener) listener).onPlayerBucketFill((PlayerBucketFillEvent) event);
            case PLAYER_INTERACT -> ((PlayerListener) listener).onPlayerInteract((PlayerInteractEvent) event);
            case PLAYER_INTERACT_ENTITY ->
                    ((PlayerListener) listener).onPlayerInteractEntity((PlayerInteractEntityEvent) event);
            case PLAYER_CHAT -> ((PlayerListener) listener).onPlayerChat((PlayerChatEvent) event);
            case BLOCK_BREAK -> ((BlockListener) listener).onBlockBreak((BlockBreakEvent) event);
            case BLOCK_PLACE -> ((BlockListener) listener).onBlockPlace((BlockPlaceEvent) event);
            case SIGN_CHANGE -> ((BlockListener) listener).onSignChange((SignChangeEvent) event);
            case ENTITY_DEATH -> ((EntityListener) listener).onEntityDeath((EntityDeathEvent) event);
            case CREATURE_SPAWN -> ((EntityListener) listener).onCreatureSpawn((CreatureSpawnEvent) event);
            case ENTITY_EXPLODE -> ((EntityListener) listener).onEntityExplode((EntityExplodeEvent) event);
            case ENTITY_DAMAGE -> ((EntityListener) listener).onEntityDamage((EntityDamageEvent) event);
        }
    }
}
