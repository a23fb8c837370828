/*
 * Handles player events: raid invitation answers, kingdom and raid chat channels, respawning at
 * the kingdom spawn, chunk-entry announcements, and blocking buckets, block interaction and
 * right-clicks on players where land rules forbid them. The shared state lives on the plugin.
 * plugin.pendingInvites maps a player to the raid inviting them, and the static Kingdoms.chatUsers
 * maps a player to a chat mode. Land checks either go through KWorker.editLandPerm or look up the
 * chunk's KingdomBlock directly, and a denied action is cancelled.
 */
package com.obsanix.Kingdoms.Listener;

import com.obsanix.Kingdoms.KWorker;
import com.obsanix.Kingdoms.Kingdom;
import com.obsanix.Kingdoms.KingdomBlock;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Raid;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.Messaging;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class PListener extends PlayerListener{

    public static Kingdoms plugin;

    public PListener(Kingdoms instance){
	plugin = instance;
    }

    @Override
    public void onPlayerChat(PlayerChatEvent event){
	Player player = event.getPlayer();
	// A pending invite captures the player's next chat line. "yes" joins the raid and "no"
	// declines; anything else drops the invite and is sent as normal chat. Every path removes the
	// invite and returns, so an invited player's message never reaches the chat channels below.
	if(plugin.pendingInvites != null && !plugin.pendingInvites.isEmpty() && plugin.pendingInvites.containsKey(player)){
	    // If the raid has already begun, the invite is discarded and the message still goes out,
	    // because the event is not cancelled.
	    if(plugin.pendingInvites.get(player).isStarted()){
		Messaging.send(player, "The raid has already started.");
		plugin.pendingInvites.remove(player);
		return;
	    }
	    // The answer must be exactly lowercase; "Yes" counts as any other message.
	    if(event.getMessage().equals("yes")){
		plugin.pendingInvites.get(player).addPlayer(player);
		Messaging.send(player, "You have been added to the raid.");
		Messaging.msgList(plugin.pendingInvites.get(player).getPlayers(), "&b" + player.getName() + " &9has joined the raid.");
		// The invite is removed only after its raid has been used for adding the player and for
		// the broadcast.
		plugin.pendingInvites.remove(player);
		event.setCancelled(true);
	    }
	    else if(event.getMessage().equals("no")){
		Messaging.send(player, "You declined the raid invitation.");
		plugin.pendingInvites.remove(player);
		event.setCancelled(true);
	    }
	    else{
		plugin.pendingInvites.remove(player);
	    }
	    return;
	}
	if(Kingdoms.chatUsers.containsKey(player)){
	    // Mode 1 sends the message to the player's kingdom, tagged with their village, and shows
	    // capital as Capital. Mode 2 sends it to the raid's players if the player is in a raid;
	    // otherwise it goes out as normal chat. Any other mode leaves chat untouched.
	    if(Kingdoms.chatUsers.get(player) == 1){
		String village = database.getPlayerVillage(player.getName())[1];
		if(village.equals("capital")){
		    village = "Capital";
		}
		Messaging.sendKingdom(player.getName(), "§9[§b" + village + "§9] §b" + player.getName()+ "§f: " + event.getMessage());
		event.setCancelled(true);
	    }
	    else if(Kingdoms.chatUsers.get(player) == 2){
		Raid raid = KWorker.checkRaid(player);
		if(raid != null){
		    Messaging.msgList(raid.getPlayers(), "§9[§bRaid§9] §b" + player.getName() + "§f: " + event.getMessage());
		    event.setCancelled(true);
		}
	    }
	}
    }
    public void onPlayerRespawn(PlayerRespawnEvent event){
	Player player = event.getPlayer();
	if(player == null)
	    return;
	String[] info = database.getPlayerVillage(player.getName());
	if(info == null) return;
	String kingdomName = info[0];
	Kingdom k = plugin.kingdoms.get(kingdomName);
	if(k == null) return;
	// Players without a kingdom, or whose kingdom is missing from plugin.kingdoms, keep the
	// default respawn location.
	event.setRespawnLocation(k.getSpawn());
    }
    public void onPlayerMove(PlayerMoveEvent event){
	Player player = event.getPlayer();
	if(plugin.getKingdomWorld() != event.getTo().getWorld())
	    return;
	World world = plugin.getKingdomWorld();
	Chunk chunkFrom = world.getChunkAt(event.getFrom());
	Chunk chunkTo = world.getChunkAt(event.getTo());
	// Moves within one chunk return early, so the two database lookups run only when a chunk
	// border is crossed.
	if(chunkFrom.equals(chunkTo))
	    return;
	KingdomBlock kbFrom = database.getKingdomBlock(chunkFrom.getX(), chunkFrom.getZ());
	KingdomBlock kbTo = database.getKingdomBlock(chunkTo.getX(), chunkTo.getZ());
	String message = "";
	// When both chunks have the same type, wilderness stays silent and the same village and
	// kingdom stays silent. Otherwise the new area is named; for example, walking from one
	// kingdom's village into another kingdom's village announces the second one. Names are
	// compared ignoring case.
	if(kbFrom.getType().equals(kbTo.getType())){
	    if(kbFrom.getType().equals(KingdomBlock.Type.WILDERNESS))
		return;
	    else if(kbFrom.getVillage().equalsIgnoreCase(kbTo.getVillage()) && kbFrom.getKingdom().equalsIgnoreCase(kbTo.getKingdom())){
		// still in the same village: nothing to announce
	    }
	    else if(kbTo.getType().equals(KingdomBlock.Type.VILLAGE)) message = "§9You entered §b " + kbTo.getVillage() + "§9 ~ §b" + kbTo.getKingdom();
	    else if(kbTo.getType().equals(KingdomBlock.Type.PATH)) message = "§9You entered §bThe Path to " + kbTo.getVillage() + "§9 ~ §b" + kbTo.getKingdom();
	    else if(kbTo.getType().equals(KingdomBlock.Type.CAPITAL)) message = "§9You entered §bThe Capital §9of §b" + kbTo.getKingdom();
	}
	else{
	    // When the type changes, the target is announced, including a green Wilderness notice on
	    // leaving claimed land.
	    if(kbTo.getType().equals(KingdomBlock.Type.WILDERNESS)) message = "§aWilderness";
	    else if(kbTo.getType().equals(KingdomBlock.Type.PATH)) message = "§9You entered §bThe Path to " + kbTo.getVillage() + "§9 ~ §b" + kbTo.getKingdom();
	    else if(kbTo.getType().equals(KingdomBlock.Type.VILLAGE)) message = "§9You entered §b " + kbTo.getVillage() + "§9 ~ §b" + kbTo.getKingdom();
	    else if(kbTo.getType().equals(KingdomBlock.Type.CAPITAL)) message = "§9You entered §bThe Capital §9of §b" + kbTo.getKingdom();
	}
	if(!message.equals(""))
	    Messaging.send(player, message);
    }
    public void onPlayerBucketEmpty(PlayerBucketEmptyEvent event){
	Player player = event.getPlayer();
	// Both bucket checks use the location of the block that was clicked.
	if(!KWorker.editLandPerm(event.getBlockClicked().getLocation(), player)){
	    Messaging.send(player, "&cYou aren't allowed to empty buckets here!");
	    event.setCancelled(true);
	}
    }
    public void onPlayerBucketFill(PlayerBucketFillEvent event){
	Player player = event.getPlayer();
	if(!KWorker.editLandPerm(event.getBlockClicked().getLocation(), player)){
	    Messaging.send(player, "&cYou aren't allowed to fill buckets here!");
	    event.setCancelled(true);
	}
    }
    public void onPlayerInteract(PlayerInteractEvent event){
	Player player = event.getPlayer();
	Block clicked = event.getClickedBlock();
	if(clicked == null) return;
	// Any interaction with a block on protected land is cancelled whatever its type. The type only
	// chooses the message, and unlisted types are cancelled without one.
	if(!KWorker.editLandPerm(clicked.getLocation(), player)){
	    if(clicked.getType().equals(Material.CHEST)){
		Messaging.send(player, "&cYou aren't allowed to open chests here!");
	    }
	    else if(clicked.getType().equals(Material.WOODEN_DOOR) || clicked.getType().equals(Material.IRON_DOOR)){
		Messaging.send(player, "&cYou aren't allowed to open doors here!");
	    }
	    else if(clicked.getType().equals(Material.STONE_BUTTON)){
		Messaging.send(player, "&cYou aren't allowed to push buttons here!");
	    }
	    else if(clicked.getType().equals(Material.LEVER)){
		Messaging.send(player, "&cYou aren't allowed to switch levers here!");
	    }
	    else if(clicked.getType().equals(Material.FURNACE)){
		Messaging.send(player, "&cYou aren't allowed to use furnaces here!");
	    }
	    else if(clicked.getType().equals(Material.BED)){
		Messaging.send(player, "&cYou aren't allowed to use beds here!");
	    }
	    else if(clicked.getType().equals(Material.WOOD_PLATE) || clicked.getType().equals(Material.STONE_PLATE)){
		Messaging.send(player, "&cYou aren't allowed to use pressure plates here!");
	    }
	    else if(clicked.getType().equals(Material.WORKBENCH)){
		Messaging.send(player, "&cYou aren't allowed to use workbenches here!");
	    }
	    else if(clicked.getType().equals(Material.TRAP_DOOR)){
		Messaging.send(player, "&cYou aren't allowed to use trap doors here!");
	    }
	    else if(clicked.getType().equals(Material.DISPENSER)){
		Messaging.send(player, "&cYou aren't allowed to use dispensers here!");
	    }
	    else if(clicked.getType().equals(Material.NOTE_BLOCK)){
		Messaging.send(player, "&cYou aren't allowed to use note blocks here!");
	    }
	    else if(clicked.getType().equals(Material.JUKEBOX)){
		Messaging.send(player, "&cYou aren't allowed to use jukeboxes here!");
	    }
	    else if(clicked.getType().equals(Material.BOAT)){
		Messaging.send(player, "&cYou aren't allowed to get in boats here!");
	    }
	    else if(clicked.getType().equals(Material.MINECART)){
		Messaging.send(player, "&cYou aren't allowed to get in minecarts here!");
	    }
	    event.setCancelled(true);
	}
    }
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event){
	// Right-clicks on players are blocked on any claimed chunk of the kingdom world, whoever is
	// clicking. The chunk checked is the clicked player's.
	if(event.getRightClicked() instanceof Player){
	    if(plugin.getKingdomWorld() != event.getRightClicked().getLocation().getWorld())
		return;
	    Chunk chunk = plugin.getKingdomWorld().getChunkAt(event.getRightClicked().getLocation());
	    KingdomBlock kb = database.getKingdomBlock(chunk.getX(), chunk.getZ());
	    if(!kb.getType().equals(KingdomBlock.Type.WILDERNESS)){
		event.setCancelled(true);
	    }
	}
    }
}
