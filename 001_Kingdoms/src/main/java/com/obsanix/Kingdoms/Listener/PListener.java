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
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class PListener implements Listener {

	public static Kingdoms plugin;

	public PListener(Kingdoms instance) {
		plugin = instance;
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerChat(PlayerChatEvent event) {
		Player p = event.getPlayer();

		// A pending raid invite captures the player's next chat line. "yes" joins the raid and
		// "no" declines it. Either answer is hidden from normal chat. Any other text, or a raid
		// that has already started, still posts normally. In every case the invite is dropped.
		if((plugin.pendingInvites != null) && (!plugin.pendingInvites.isEmpty()) && (plugin.pendingInvites.containsKey(p))) {
			if(plugin.pendingInvites.get(p).isStarted()) { Messaging.send(p, "The raid has already started."); }
			else if(event.getMessage().equals("yes")) {
				plugin.pendingInvites.get(p).addPlayer(p);
				Messaging.send(p, "You have been added to the raid.");
				Messaging.msgList(plugin.pendingInvites.get(p).getPlayers(), "&b" + p.getName() + " &9has joined the raid.");
				event.setCancelled(true);
			} else if(event.getMessage().equals("no")) {
				Messaging.send(p, "You declined the raid invitation.");
				event.setCancelled(true);
			}
			plugin.pendingInvites.remove(p);
			return;
		}

		// chatUsers holds a chat mode per player. Mode 1 sends to the kingdom channel and mode 2
		// to the players of the player's current raid. Any other value, or mode 2 with no raid,
		// falls through to normal chat.
		if (Kingdoms.chatUsers.containsKey(p)) {
			if (Kingdoms.chatUsers.get(p) == 1) {
				String village = database.getPlayerVillage(p.getName())[1];
				// Capital members are tagged "Capital" in the channel prefix.
				if(village.equals("capital")) { village = "Capital"; }
				Messaging.sendKingdom(p.getName(), "§9[§b" + village + "§9] §b" + p.getName() + "§f: " + event.getMessage());
				event.setCancelled(true);
			} else if (Kingdoms.chatUsers.get(p) == 2) {
				Raid rd = KWorker.checkRaid(p);
				if (rd != null) {
					Messaging.msgList(rd.getPlayers(), "§9[§bRaid§9] §b" + p.getName() + "§f: " + event.getMessage());
					event.setCancelled(true);
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerRespawn(PlayerRespawnEvent event) {
		Player p = null;
		p = event.getPlayer();
		if(p == null) return;
		String [] kingdomNames = database.getPlayerVillage(p.getName());
		// Players without a kingdom keep the default respawn point.
		if(kingdomNames == null) return;
		String kingdomName = kingdomNames[0];
		Kingdom kingdom = plugin.kingdoms.get(kingdomName);
		if(kingdom == null) return;
		event.setRespawnLocation(kingdom.getSpawn());
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerMove(PlayerMoveEvent event) {

		Player p = event.getPlayer();

		// Moves into other worlds are ignored.
		if(plugin.getKingdomWorld() != event.getTo().getWorld()) return;

		World w = plugin.getKingdomWorld();
		Chunk chunkFrom = w.getChunkAt(event.getFrom());
		Chunk chunkTo = w.getChunkAt(event.getTo());

		// Announcements happen only when a chunk border is crossed, so moves within one chunk skip
		// the database lookups.
		if (chunkFrom.equals(chunkTo)) return;

		KingdomBlock kbFrom = database.getKingdomBlock(chunkFrom.getX(),chunkFrom.getZ());
		KingdomBlock kbTo = database.getKingdomBlock(chunkTo.getX(),chunkTo.getZ());
		String message = "";

		// If both chunks have the same type, wilderness to wilderness is silent. So is a move
		// within the same village and kingdom, compared ignoring case. Any other move announces
		// the new area.
		if (kbFrom.getType().equals(kbTo.getType())) {
			if(kbFrom.getType().equals(KingdomBlock.Type.WILDERNESS)) return;
			if(kbFrom.getVillage().equalsIgnoreCase(kbTo.getVillage()) && kbFrom.getKingdom().equalsIgnoreCase(kbTo.getKingdom())) {
				message = "";
			} else if(kbTo.getType().equals(KingdomBlock.Type.VILLAGE)) {
				message = "§9You entered §b " + kbTo.getVillage() + "§9 ~ §b" + kbTo.getKingdom();
			} else if(kbTo.getType().equals(KingdomBlock.Type.PATH)) {
				message = "§9You entered §bThe Path to " + kbTo.getVillage() + "§9 ~ §b" + kbTo.getKingdom();
			} else if(kbTo.getType().equals(KingdomBlock.Type.CAPITAL)) {
				message = "§9You entered §bThe Capital §9of §b" + kbTo.getKingdom();
			}
		} else {
			// If the type changed, the new area is always announced, and leaving claimed land
			// shows "Wilderness".
			if(kbTo.getType().equals(KingdomBlock.Type.WILDERNESS)) {
				message = "§aWilderness";
			} else if(kbTo.getType().equals(KingdomBlock.Type.PATH)) {
				message = "§9You entered §bThe Path to " + kbTo.getVillage() + "§9 ~ §b" + kbTo.getKingdom();
			} else if(kbTo.getType().equals(KingdomBlock.Type.VILLAGE)) {
				message = "§9You entered §b " + kbTo.getVillage() + "§9 ~ §b" + kbTo.getKingdom();
			} else if(kbTo.getType().equals(KingdomBlock.Type.CAPITAL)) {
				message = "§9You entered §bThe Capital §9of §b" + kbTo.getKingdom();
			}
		}
		// An empty message means nothing to announce.
		if(!message.equals("")) { Messaging.send(p, message); }
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerBucketEmpty(PlayerBucketEmptyEvent event) {

		Player p = event.getPlayer();

		// Emptying a bucket needs edit permission on the land at the clicked block.
		if (!KWorker.editLandPerm(event.getBlockClicked().getLocation(), p)) {
			Messaging.send(p, "&cYou aren't allowed to empty buckets here!");
			event.setCancelled(true);
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerBucketFill(PlayerBucketFillEvent event) {

		Player p = event.getPlayer();

		// Filling a bucket needs the same edit permission as emptying one.
		if (!KWorker.editLandPerm(event.getBlockClicked().getLocation(), p)) {
			Messaging.send(p, "&cYou aren't allowed to empty buckets here!");
			event.setCancelled(true);
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerInteract(PlayerInteractEvent event) {

		Player p = event.getPlayer();
		Block clicked = event.getClickedBlock();

		// Clicks on air have no block, so there is nothing to guard.
		if(clicked == null) return;

		// Without edit permission, every block interaction is cancelled. The chain below only
		// chooses the message, and block types it does not list are cancelled silently.
		if (!KWorker.editLandPerm(clicked.getLocation(), p)) {

			if (clicked.getType().equals(Material.CHEST)) {
				Messaging.send(p, "&cYou aren't allowed to open chests here!");

			} else if (clicked.getType().equals(Material.WOODEN_DOOR) || clicked.getType().equals(Material.IRON_DOOR)) {
				Messaging.send(p, "&cYou aren't allowed to open doors here!");

			} else if (clicked.getType().equals(Material.STONE_BUTTON)) {
				Messaging.send(p, "&cYou aren't allowed to push buttons here!");

			} else if (clicked.getType().equals(Material.LEVER)) {
				Messaging.send(p, "&cYou aren't allowed to switch levers here!");

			} else if (clicked.getType().equals(Material.FURNACE)) {
				Messaging.send(p, "&cYou aren't allowed to use furnaces here!");

			} else if (clicked.getType().equals(Material.BED)) {
				Messaging.send(p, "&cYou aren't allowed to use beds here!");

			} else if (clicked.getType().equals(Material.WOOD_PLATE) || clicked.getType().equals(Material.STONE_PLATE)) {
				Messaging.send(p, "&cYou aren't allowed to use pressure plates here!");

			} else if (clicked.getType().equals(Material.WORKBENCH)) {
				Messaging.send(p, "&cYou aren't allowed to use workbenches here!");

			} else if (clicked.getType().equals(Material.TRAP_DOOR)) {
				Messaging.send(p, "&cYou aren't allowed to use trap doors here!");

			} else if (clicked.getType().equals(Material.DISPENSER)) {
				Messaging.send(p, "&cYou aren't allowed to use dispensers here!");

			} else if (clicked.getType().equals(Material.NOTE_BLOCK)) {
				Messaging.send(p, "&cYou aren't allowed to use note blocks here!");

			} else if (clicked.getType().equals(Material.JUKEBOX)) {
				Messaging.send(p, "&cYou aren't allowed to use jukeboxes here!");

			} else if (clicked.getType().equals(Material.BOAT)) {
				Messaging.send(p, "&cYou aren't allowed to get in boats here!");

			} else if (clicked.getType().equals(Material.MINECART)) {
				Messaging.send(p, "&cYou aren't allowed to get in minecarts here!");

			}
			event.setCancelled(true);
		}
	}

	@SuppressWarnings("unused")
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {

		// Only right-clicks on players are blocked, and only on claimed chunks in the kingdom
		// world.
		if (!(event.getRightClicked() instanceof Player)) return;
		if(plugin.getKingdomWorld() != event.getRightClicked().getLocation().getWorld()) return;

		Chunk chunk = plugin.getKingdomWorld().getChunkAt(event.getRightClicked().getLocation());
		KingdomBlock kb = database.getKingdomBlock(chunk.getX(), chunk.getZ());
		if (!kb.getType().equals(KingdomBlock.Type.WILDERNESS)) {
			event.setCancelled(true);
		}
	}
}
