/*
 * Deletes one village of the caller's kingdom by name, and announces the deletion to the server
 * and to the caller. The kingdom comes from the caller's own record, so only villages of that
 * kingdom can be found. KWorker.removeVillage does the removal itself.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.KWorker;
import com.obsanix.Kingdoms.Kingdom;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Village;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.KingdomCommand;
import com.obsanix.Kingdoms.util.Messaging;

import org.bukkit.entity.Player;

public class DeleteVillageCommand extends KingdomCommand {
	
	private final Kingdoms plugin;

	public DeleteVillageCommand(Kingdoms plugin) {
		super("DeleteVillageCommand");
		this.plugin = plugin;
		setDescription("Deletes a village from your kingdom.");
		setUsage("delete <village>");
		setArgumentRange(1, 1);
		setIdentifiers(new String[] {"delete"});
		setPermission("kingdoms.resident");
		setRank(7);
	}

	public boolean execute(Player player, String identifier, String[] args) {
		// Element 0 of the caller's record is the kingdom name, which limits the village search to
		// the caller's kingdom.
		Kingdom kingdom = plugin.kingdoms.get(database.getPlayerVillage(player.getName())[0]);
		
		Village village = kingdom.getVillage(args[0]);
		
		if(village == null)
		{
			Messaging.send(player, "&cThe village you are trying to delete does not exsist.");
			return true;
		}
		
		// Both messages take the name from the Village object this method already holds.
		Messaging.broadcast("&b"+village.getName()+" &9has been deleted.");
		KWorker.removeVillage(village, kingdom);
		Messaging.send(player, "&9You have deleted &b" + village.getName() + " &9from your kingdom.");
		return true;
	}

}
