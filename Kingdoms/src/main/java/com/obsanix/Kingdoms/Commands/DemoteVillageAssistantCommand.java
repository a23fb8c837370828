/*
 * Lowers a village assistant in the caller's own village to level 4. The target is first found in
 * the village roster by case-insensitive name. Their own record is then checked against the
 * caller's kingdom and village, and they must be authorised at level 5 but not at 6. Callers whose
 * village is the capital are refused, and the online notice reaches only a player whose name
 * matches the recorded one.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.Kingdom;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Village;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.Messaging;
import com.obsanix.Kingdoms.util.VillageCommand;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class DemoteVillageAssistantCommand extends VillageCommand {
	
	private final Kingdoms plugin;
	

	public DemoteVillageAssistantCommand(Kingdoms plugin) 
	{
		super("DemoteVillageAssistantCommand");
		this.plugin = plugin;
		setDescription("Demotes a village assistant to a resident.");
		setUsage("demotevillageassistant <player>");
		setArgumentRange(1, 1);
		setIdentifiers(new String[] {"demotevillageassistant", "demotevassistant", "dvassistant"});
		setPermission("kingdoms.resident");
		setRank(6);
	}

	public boolean execute(Player player, String identifier, String[] args)
	{
		Kingdom kingdom = plugin.kingdoms.get(database.getPlayerVillage(player.getName())[0]);
		Village village = kingdom.villages.get(database.getPlayerVillage(player.getName())[1]);

		// Callers whose village entry equals "capital", in any case, are refused.
		if(database.getPlayerVillage(player.getName())[1].equalsIgnoreCase("capital"))
		{
			Messaging.send(player, "&cLeave the village assistants to the village leaders.");
			return true;			
		}
		
		// The roster search ignores case but keeps the stored spelling for the record update and
		// the messages.
		ArrayList<String> pList = database.getAllVillagePlayers(village.getName(), kingdom.getName());
		String pToDemote = "";
		
		for(String pName: pList)
		{
			if(pName.equalsIgnoreCase(args[0]))
			{
				pToDemote = pName;
				break;
			}
		}
		
		if(pToDemote.equals(""))
		{
			Messaging.send(player, "&cThe person you are trying to demote is not in your village.");
			return true;	
		}
		
		// These record checks test the player's own entry after the roster match, so a roster name
		// whose record names another kingdom or village is refused.
		if(database.getPlayerVillage(pToDemote) == null)
		{
			Messaging.send(player, "&cThe person you are trying to demote isn't in a kingdom.");
			return true;					
		}
		else if(!database.getPlayerVillage(pToDemote)[0].equals(kingdom.getName()))
		{
			Messaging.send(player, "&cThe person you are trying to demote isn't in your kingdom.");
			return true;	
		}
		else if(!database.getPlayerVillage(pToDemote)[1].equals(village.getName()))
		{
			Messaging.send(player, "&cThe person you are trying to demote isn't in your village.");			
			return true;
		}
		else 
		{
			// Together the two tests accept exactly level-5 authorisation. A target that passes at
			// 5 and fails at 6 continues, and a target that passes at 6 or fails at 5 is refused.
			if(database.isAutherised(pToDemote, 6))
			{
				Messaging.send(player, "&cThe person you are trying to demote isn't an assistant.");
				return true;	
			}
			else if(!database.isAutherised(pToDemote, 5))
			{
				Messaging.send(player, "&cThe person you are trying to demote isn't an assistant.");
				return true;					
			}
		}
		
		// Level 4 is the rank the messages below call architect.
		database.setPlayerVillage(pToDemote, village.getName(), kingdom.getName(), 4);	
		
		// This lookup uses the typed name and only serves the notice. An offline target is still
		// demoted, and another player whose name only starts with the target's is not told.
		List<Player> pListOnline = Kingdoms.getKDServer().matchPlayer(args[0]);
		Player pToDemotePlayer = null;
		
		if(pListOnline != null && !pListOnline.isEmpty() && pListOnline.get(0).getName().equalsIgnoreCase(pToDemote))
		{
			pToDemotePlayer = pListOnline.get(0);
		}
		
		if(pToDemotePlayer != null && pToDemotePlayer.isOnline())
		{
			Messaging.send(pToDemotePlayer, "&9You where demoted to &barchitect&9.");
		}
		
		Messaging.send(player, "&9You demoted &b" + pToDemote + " &9to &barchitect&9.");
		
		return true;
	}

}
