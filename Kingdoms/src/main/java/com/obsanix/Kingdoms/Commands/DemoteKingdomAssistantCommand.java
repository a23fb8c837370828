/*
 * Turns a kingdom assistant back into a village leader by writing level 6 into their record. The
 * target must be online, is taken as the first server match for the typed name, must belong to the
 * caller's kingdom and must be authorised at level 7. Their village stays the one in their record.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.Kingdom;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Village;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.KingdomCommand;
import com.obsanix.Kingdoms.util.Messaging;

import java.util.List;

import org.bukkit.entity.Player;

public class DemoteKingdomAssistantCommand extends KingdomCommand
{
	
	private final Kingdoms plugin;

	public DemoteKingdomAssistantCommand(Kingdoms plugin)
	{
		super("DemoteKingdomAssistantCommand");
		this.plugin = plugin;
		setDescription("Demotes a kingdom assistant to village leader.");
		setUsage("demotekingdomassistant <player>");
		setArgumentRange(1, 1);
		setIdentifiers(new String[] {"demotekingdomassistant", "demotekassistant", "dkassistant"});
		setPermission("kingdoms.resident");
		setRank(8);		
	}

	public boolean execute(Player player, String identifier, String[] args) 
	{
		Kingdom kingdom = plugin.kingdoms.get(database.getPlayerVillage(player.getName())[0]);
		
		// matchPlayer can return several players for a partial name, and only the first one is
		// used.
		List<Player> pList = Kingdoms.getKDServer().matchPlayer(args[0]);
		Player pToDemote;
		
		if(pList == null || pList.isEmpty())
		{
			Messaging.send(player, "&cThe person you are trying to demote is not online right now.");
			return true;
		}
		
		pToDemote = pList.get(0);
		
		if(!pToDemote.isOnline())
		{
			Messaging.send(player, "&cThe person you are trying to demote isn't online right now.");
			return true;			
		}
		
		// Element 0 of a record is the kingdom name and element 1 the village name, both here and
		// below.
		if(database.getPlayerVillage(pToDemote.getName()) == null)
		{
			Messaging.send(player, "&cThe person you are trying to demote isn't in a kingdom.");
			return true;					
		}
		else if(!database.getPlayerVillage(pToDemote.getName())[0].equals(kingdom.getName()))
		{
			Messaging.send(player, "&cThe person you are trying to demote isn't in your kingdom.");
			return true;	
		}
		else 
		{
			// Only players authorised at level 7 pass, and that is the level this command lowers
			// to 6.
			if(!database.isAutherised(pToDemote.getName(), 7))
			{
				Messaging.send(player, "&cThe person you are trying to demote has to be a kingdom assistant.");
				return true;	
			}
		}
		
		Village village = kingdom.villages.get(database.getPlayerVillage(pToDemote.getName())[1]);
		
		// The player keeps their village and kingdom; only the level changes to 6.
		database.setPlayerVillage(pToDemote.getName(), village.getName(), kingdom.getName(), 6);
		
		Messaging.send(pToDemote, "&9You where demoted to town leader.");
		Messaging.send(player, "&9You demoted &b" + pToDemote.getName() + " &9to a town leader.");
		return true;
	}

}
