/*
 * Guards block breaking, block placing and sign editing. Each handler asks KWorker.editLandPerm
 * whether the player may edit land at the block, and cancels the event with a message when they
 * may not. A permitted sign whose first line is [Kingdoms] is rewritten to show the kingdom and
 * village that own the sign's chunk.
 */
package com.obsanix.Kingdoms.Listener;

import com.obsanix.Kingdoms.KWorker;
import com.obsanix.Kingdoms.KingdomBlock;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.Messaging;

import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;

public class BListener extends BlockListener{

	public static Kingdoms plugin;

	public BListener(Kingdoms instance){
		plugin = instance;
	}
	public void onBlockBreak(BlockBreakEvent event){
		Player player = event.getPlayer();
		if(!KWorker.editLandPerm(event.getBlock().getLocation(), player)){
			Messaging.send(player, "&cYou aren't allowed to destroy blocks here!");
			event.setCancelled(true);
		}
	}
	public void onBlockPlace(BlockPlaceEvent event){
		Player player = event.getPlayer();
		if(!KWorker.editLandPerm(event.getBlock().getLocation(), player)){
			Messaging.send(player, "&cYou aren't allowed to place blocks here!");
			event.setCancelled(true);
		}
	}
	public void onSignChange(SignChangeEvent event){
		Player player = event.getPlayer();
		if(!KWorker.editLandPerm(event.getBlock().getLocation(), player)){
			Messaging.send(player, "&cYou aren't allowed to edit signs here!");
			event.setCancelled(true);
		}
		else if(event.getLine(0).equalsIgnoreCase("[Kingdoms]")){
			// The claim is looked up by chunk x and z alone, without a world.
			KingdomBlock kb = database.getKingdomBlock(event.getBlock().getChunk().getX(), event.getBlock().getChunk().getZ());
			if(!kb.getType().equals(KingdomBlock.Type.WILDERNESS)){
				event.setLine(0, "§9[Kingdoms]");
				event.setLine(1, kb.getKingdom());
				event.setLine(2, "§b~");
				event.setLine(3, kb.getVillage());
			}
			else{
				event.setLine(0, "");
			}
		}
	}
}
