/*
 * Removes the claim on the chunk the player stands in. The village bank gains 1.0 and its chunk
 * count drops by one. execute runs a chain of guards, and each guard sends a message and returns
 * true to stop: the player must be a member, the chunk must be claimed, it must be in the player's
 * kingdom, it must be in the player's village unless their level is 7 or more, it must not be the
 * home block, and the player must be in the kingdom world. The database row is deleted only when
 * every guard passes.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Village;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.Messaging;
import com.obsanix.Kingdoms.util.VillageCommand;

import java.util.Arrays;

import org.bukkit.Chunk;
import org.bukkit.entity.Player;

public class UnclaimCommand extends VillageCommand{

	private final Kingdoms plugin;
	
	public UnclaimCommand(Kingdoms plugin){
		super("UnclaimCommand");
		this.plugin = plugin;
		this.setDescription("Unclaim land for your village.");
		this.setUsage("unclaim");
		this.setArgumentRange(0, 0);
		this.setIdentifiers(new String[]{"unclaim"});
		this.setPermission("kingdoms.resident");
		this.setRank(5);
	}
	
	@Override
	public boolean execute(Player player, String identifier, String[] args) {
		// Both lookups return string arrays with the kingdom name at index 0 and the village name
		// at index 1. A null result means the player has no membership, or the chunk has no claim.
		String[] pVillage = database.getPlayerVillage(player.getName());
		if(pVillage == null){
			Messaging.send(player, "§cYou aren't in a Kingdom.");
			return true;
		}
		Chunk chunk = Kingdoms.getKDServer().getWorlds().get(0).getChunkAt(player.getLocation());
		String[] bVillage = database.getVillageBlock(chunk.getX(), chunk.getZ());
		if(bVillage == null){
			Messaging.send(player, "§cyou aren't on a village block!");
			return true;
		}
		if(!bVillage[0].equals(pVillage[0])){
			Messaging.send(player, "§cThis isn't part of your kingdom!");
			return true;
		}
		// Members of another village in the same kingdom may still unclaim here if their level is
		// 7 or higher.
		if(!pVillage[1].equals(bVillage[1]) && database.getLvl(player.getName()) < 7){
			Messaging.send(player, "§cThis isn't part of your village!");
			return true;
		}
		Village v = plugin.kingdoms.get(bVillage[0]).getVillage(bVillage[1]);
		// The home block is stored as an {x, z} chunk pair, so it is compared element by element
		// with Arrays.equals.
		if(Arrays.equals(v.getHomeBlock(), new int[]{chunk.getX(), chunk.getZ()})){
			Messaging.send(player, "§cYou can't destroy the homeblock!");
			return true;
		}
		if(plugin.getKingdomWorld() != player.getLocation().getWorld()){
			Messaging.send(player, "§4Your in the wrong world to unclaim!");
			return true;
		}
		
		// The bank refund and the chunk count change only after the database row is removed.
		database.deleteVillageBlock(chunk.getX(), chunk.getZ());
		v.changeBank(1.0);
		v.setChunks(v.getChunks() - 1);
		Messaging.send(player, "§9Land unclaimed!");
		
		return true;
	}

}
