/*
 * Removes a named kingdom: it drops the kingdom from the plugin's map, removes each village
 * through KWorker and clears the player and city block records stored under "capital". It then
 * deletes the kingdom's .kd file and broadcasts the deletion. An unknown name only sends an error.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.KWorker;
import com.obsanix.Kingdoms.Kingdom;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Village;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.KingdomCommand;
import com.obsanix.Kingdoms.util.Messaging;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.entity.Player;

public class DeleteKingdomCommand extends KingdomCommand {
	private Kingdoms plugin;
	
	public DeleteKingdomCommand(Kingdoms plugin) {
		super("DeleteKingdomCommand");
		this.plugin = plugin;
		setDescription("Delete a Kingdom");
		setUsage("deletekingdom <kingdom>");
		setArgumentRange(1, 1);
		setIdentifiers(new String[] {"deletekingdom", "deletek"});
		setPermission("kingdoms.delete.kingdom");
		setRank(0);
	}
	
	public boolean execute(Player player, String identifier, String[] args){
		
		Kingdom kingdom = plugin.kingdoms.get(args[0]);
		if (kingdom == null){
			Messaging.send(player, "&cNo kingdom with that name exists!");
			return true;
		}
		plugin.kingdoms.remove(kingdom.getName());
		// The loop iterates a copy of the village values, so it does not rely on the map staying
		// unchanged while removeVillage runs.
		for (Village v : new ArrayList<Village>(kingdom.villages.values())){
			KWorker.removeVillage(v, kingdom);
		}
		// Capital records are cleared here by kingdom name, separately from the per-village
		// removal above.
		database.deleteAllPlayers("capital", kingdom.getName());  
		database.deleteAllCityBlock("capital", kingdom.getName());
		(new File(plugin.kingdomsdir+kingdom.getName()+".kd")).delete();
        Messaging.broadcast("&b"+kingdom.getName()+" &9has been deleted.");
		return true;
	}

}
