/*
 * Applies kingdom rules to entity events. Player-versus-player damage is cancelled between members
 * of one kingdom and on capital chunks. Hostile spawns and explosions are cancelled on claimed
 * chunks of the kingdom world. A player's death either changes the score of a running raid or
 * takes a penalty from the village bank. The plugin instance and the creature set are static, so
 * the constructor must run before any handler, and each new listener rebuilds the set.
 */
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
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityListener;

public class EListener extends EntityListener {

    public static Kingdoms plugin;
    /**
     * Lists the creature types that may still spawn on claimed land; every other type is cancelled
     * there.
     */
    private static HashSet<CreatureType> crGood;

    public EListener(Kingdoms instance){
	plugin = instance;
	crGood = new HashSet<CreatureType>();
	init();
    }

    private void init(){
	crGood.add(CreatureType.CHICKEN);
	crGood.add(CreatureType.COW);
	crGood.add(CreatureType.MUSHROOM_COW);
	crGood.add(CreatureType.PIG);
	crGood.add(CreatureType.SHEEP);
	crGood.add(CreatureType.SQUID);
	crGood.add(CreatureType.VILLAGER);
	crGood.add(CreatureType.WOLF);
	crGood.add(CreatureType.OCELOT);
    }
    /**
     * Only player-on-player damage is handled. It is blocked between members of the same kingdom,
     * and between different kingdoms on a capital chunk of the kingdom world. The chunk is the
     * victim's.
     */
    public void onEntityDamage(EntityDamageEvent event){
	Entity entity = event.getEntity();
	Chunk chunk = entity.getWorld().getChunkAt(entity.getLocation());
	KingdomBlock kb = database.getKingdomBlock(chunk.getX(), chunk.getZ());
	if(!(event instanceof EntityDamageByEntityEvent)){
	    return;
	}
	Entity attacker = ((EntityDamageByEntityEvent)event).getDamager();
	if(entity != null && attacker != null){
	    if(entity instanceof Player && attacker instanceof Player){
		String[] dVillage = database.getPlayerVillage(((Player)entity).getName());
		String[] pVillage = database.getPlayerVillage(((Player)attacker).getName());
		if(dVillage == null || pVillage == null){
		    return;
		}
		if(dVillage[0].equals(pVillage[0])){
		    event.setCancelled(true);
		    return;
		}
		else{
		    // Players of different kingdoms can still fight on any chunk other than a capital, and
		    // anywhere outside the kingdom world.
		    if(entity.getWorld() == plugin.getKingdomWorld() && kb.getType().equals(KingdomBlock.Type.CAPITAL)){
			event.setCancelled(true);
			return;
		    }
		}
	    }
	}
    }
    public void onCreatureSpawn(CreatureSpawnEvent event){
	// Spawns that another listener has already cancelled are left alone.
	if(event.isCancelled())
	    return;
	if(plugin.getKingdomWorld() != event.getLocation().getWorld())
	    return;
	int x = event.getLocation().getWorld().getChunkAt(event.getLocation()).getX();
	int z = event.getLocation().getWorld().getChunkAt(event.getLocation()).getZ();
	KingdomBlock kb = database.getKingdomBlock(x, z);
	// Wilderness allows every creature. On any claimed chunk only types in crGood may spawn, so a
	// creeper is cancelled in a village while a cow is not.
	if(kb.getType() != KingdomBlock.Type.WILDERNESS){
	    CreatureType crt = event.getCreatureType();
	    if(!crGood.contains(crt)){
		event.setCancelled(true);
	    }
	}
    }
    public void onEntityDeath(EntityDeathEvent event){
	Player player = null;
	if(event.getEntity() instanceof Player){
	    player = (Player)event.getEntity();
	}
	else{
	    return;
	}
	String[] playerVillage = database.getPlayerVillage(player.getName());
	if(playerVillage == null){
	    return;
	}
	// Deaths of capital members are ignored: they change no raid score and take no bank penalty.
	if(playerVillage[1].equals("capital")){
	    return;
	}

	Kingdom k = plugin.kingdoms.get(playerVillage[0]);
	Village v = k.getVillage(playerVillage[1]);
	if(v != null){
	    // plugin.raids is keyed by a leader. A defending village reaches the raid through its
	    // raider's leader, and a raiding village reaches it through its own leader.
	    if(v.isInRaid()){
		if(v.getRaider() != null){
		    // a defender died: the raiding party scores
		    Raid raid = plugin.raids.get(v.getRaider().getLeader());
		    raid.setScore(raid.getScore() + 1);
		}
		else{
		    // a raider died: the own raid loses a point
		    Raid raid = plugin.raids.get(v.getLeader());
		    raid.setScore(raid.getScore() - 1);
		}
	    }
	    else{
		// Outside a raid each death subtracts Settings.deathPenalty. For example, a penalty of 5
		// takes a bank of 20 down to 15, which the second message then reports.
		v.changeBank(-Settings.deathPenalty);
		Messaging.send(player, "&cYou have died causing your village to loose bank.");
		Messaging.send(player, "&cYour villages bank is now at &b" + v.getBank());
	    }
	}
    }
    /*
     * Explosions are cancelled on claimed land.
     */
    public void onEntityExplode(EntityExplodeEvent event){
	Location loc = event.getLocation();
	// Explosions outside the kingdom world are never cancelled here.
	if(plugin.getKingdomWorld() != loc.getWorld())
	    return;
	Chunk chunk = plugin.getKingdomWorld().getChunkAt(loc);
	KingdomBlock kb = database.getKingdomBlock(chunk.getX(), chunk.getZ());
	// Only the chunk at the explosion's centre is checked. Any claimed type cancels the whole
	// explosion.
	if(!kb.getType().equals(KingdomBlock.Type.WILDERNESS)){
	    event.setCancelled(true);
	}
    }
}
