package com.obsanix.Kingdoms.Listener;

import com.obsanix.Kingdoms.Kingdom;
import com.obsanix.Kingdoms.KingdomBlock;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Raid;
import com.obsanix.Kingdoms.Settings;
import com.obsanix.Kingdoms.Village;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.Messaging;

import java.util.HashSet;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

/**
 * Cancels hostile spawns and explosions on claimed land, and PvP between players of one kingdom or
 * inside a capital. On a player's death it adjusts raid score or village bank.
 */
public class EListener implements Listener {

	public static Kingdoms plugin;
	/**
	 * Creature types still allowed to spawn on claimed land. The set is static, so each new
	 * listener rebuilds it for every instance.
	 */
	private static HashSet<EntityType> crGood;

	public EListener(Kingdoms instance) {
		plugin = instance;
		crGood = new HashSet<EntityType>();
		init();
	}

	private void init() {
		crGood.add(EntityType.CHICKEN);
		crGood.add(EntityType.COW);
		crGood.add(EntityType.MUSHROOM_COW);
		crGood.add(EntityType.PIG);
		crGood.add(EntityType.SHEEP);
		crGood.add(EntityType.SQUID);
		crGood.add(EntityType.VILLAGER);
		crGood.add(EntityType.WOLF);
		crGood.add(EntityType.OCELOT);
	}

	@SuppressWarnings("unused")
	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityDamage(EntityDamageEvent event) {
		Entity entity = event.getEntity();
		Chunk chunk = entity.getWorld().getChunkAt(entity.getLocation());
		KingdomBlock block = database.getKingdomBlock(chunk.getX(), chunk.getZ());
		if(!(event instanceof EntityDamageByEntityEvent))
			return;
		Entity damager = ((EntityDamageByEntityEvent) event).getDamager();
		if(entity != null && damager != null) {
			if(entity instanceof Player && damager instanceof Player) {
			String [] village1 = database.getPlayerVillage(((Player) entity).getName());
			String [] village2 = database.getPlayerVillage(((Player) damager).getName());
				// A player without a village gets no protection from these rules.
				if(village1 == null || village2 == null) { return; }
				// Members of the same kingdom can never hurt each other, wherever they stand.
				if(village1[0].equals(village2[0])) {
					event.setCancelled(true);
					return;
				}
				// Players of different kingdoms are protected only inside a capital chunk.
				if(block.getType().equals(KingdomBlock.Type.CAPITAL)) {
					event.setCancelled(true);
					return;
				}
				return;
			}
		}
	}

	@SuppressWarnings("unused")
	@EventHandler(priority = EventPriority.NORMAL)
	public void onCreatureSpawn(CreatureSpawnEvent event) {

		if(event.isCancelled()) return;
		// Only spawns in the kingdom world are filtered.
		if(plugin.getKingdomWorld() != event.getLocation().getWorld()) return;

		int x = event.getLocation().getWorld().getChunkAt(event.getLocation()).getX();
		int z = event.getLocation().getWorld().getChunkAt(event.getLocation()).getZ();
		KingdomBlock kb = database.getKingdomBlock(x, z);

		// Outside wilderness, only types listed in crGood may spawn.
		if (kb.getType() != KingdomBlock.Type.WILDERNESS) {
			EntityType ct = event.getEntity().getType();
			if (!crGood.contains(ct)) {
				event.setCancelled(true);
			}
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityDeath(EntityDeathEvent event) {
		Player p = null;
		Raid raid = null;
		if (!(event.getEntity() instanceof Player)) return;
		p = (Player) event.getEntity();
		String [] village = database.getPlayerVillage(p.getName());
		if (village == null) return;
		// Capital members change neither the raid score nor the bank when they die.
		if (village[1].equals("capital")) return;
		Kingdom kingdom = plugin.kingdoms.get(village[0]);
		Village vill = kingdom.getVillage(village[1]);
		if(vill != null) {
			// During a raid a death changes the score instead of the bank. If the village has a
			// raider, the raid keyed by the raider's leader gains a point. Otherwise the raid
			// keyed by the village's own leader loses one.
			if (vill.isInRaid()) {
				if(vill.getRaider() != null) {
					raid = plugin.raids.get(vill.getRaider().getLeader());
					raid.setScore(raid.getScore() + 1);
				} else {
					raid = plugin.raids.get(vill.getLeader());
					raid.setScore(raid.getScore() - 1);
				}
			} else {	
				// Outside a raid, each death removes deathPenalty from the village bank.
				vill.changeBank(-Settings.deathPenalty);
				Messaging.send(p, "&cYou have died causing your village to loose bank.");
				Messaging.send(p, "&cYour villages bank is now at &b" + vill.getBank());
			}
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityExplode(EntityExplodeEvent event) {

		Location loc = event.getLocation();

		if(plugin.getKingdomWorld() != loc.getWorld()) return;

		Chunk chunk = plugin.getKingdomWorld().getChunkAt(loc);
		KingdomBlock kb = database.getKingdomBlock(chunk.getX(), chunk.getZ());

		// Explosions in any chunk other than wilderness are cancelled entirely.
		if (!kb.getType().equals(KingdomBlock.Type.WILDERNESS)) {
			event.setCancelled(true);
		}
	}
}
