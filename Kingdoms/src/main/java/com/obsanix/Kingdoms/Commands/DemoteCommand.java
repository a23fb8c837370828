/*
 * Lowers a player in the caller's kingdom to a numeric rank from 1 to 4. The target's record must
 * name a village of the caller's kingdom, and the target's exact-case name is taken from that
 * village's roster. The new rank must be below the target's current level, and targets at level 5
 * or above cannot be demoted. Any raid entry under the target's name is dropped before the new
 * rank is written.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.KWorker;
import com.obsanix.Kingdoms.Kingdom;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Village;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.Messaging;
import com.obsanix.Kingdoms.util.VillageCommand;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class DemoteCommand extends VillageCommand
{
	private final Kingdoms plugin;

	public DemoteCommand(Kingdoms plugin)
	{
		super("DemoteCommand");
		this.plugin = plugin;
		setDescription("Demotes a player to the rank given.");
		setUsage("demote <player> <rank>");
		setArgumentRange(2, 2);
		setIdentifiers(new String[] {"demote"});
		setPermission("kingdoms.resident");
		setRank(5);
	}

	public boolean execute(Player player, String identifier, String[] args) 
	{
		
		Kingdom kingdom = plugin.kingdoms.get(database.getPlayerVillage(player.getName())[0]);
		String[] vill = database.getPlayerVillage(args[0]);
		
		if(vill == null)
		{
			Messaging.send(player, "&cThe person you are trying to demote is not in a village.");
			return true;
		}
		
		// The village is looked up by the target's village name inside the caller's kingdom.
		Village village = kingdom.getVillage(vill[1]);
		
		if(village == null)
		{
			Messaging.send(player, "&cThe person you are trying to demote is not in your kingdom.");
			return true;
		}
		
		// The roster match ignores case but keeps the stored spelling, so the later lookups and
		// messages use the name as recorded.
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
			Messaging.send(player, "&cThe person you are trying to promote is not in your village.");
			return true;
		}
		
		if(pToDemote.equals(player.getName()))
		{
			Messaging.send(player, "&cYou cannot demote yourself.");
			return true;
		}
		
		// The starting 1 is always replaced by the parsed value, or the method returns when
		// parsing fails.
		int rank = 1;
		
		try 
		{
			rank = Integer.parseInt(args[1]);
		} catch (NumberFormatException nfe) 
		{
			Messaging.send(player, "&cPlease input a valid rank.");
			return true;
		}
		
		// The checks run in this order. Example: a target at level 4 asked to go to 2 passes all
		// four (2 < 4, 2 < 5, 4 < 5, 2 >= 1). Asked to go to 4, the same target stops here, and a
		// target at level 5 asked for 2 stops at the third check.
		if(rank >= database.getLvl(pToDemote))
		{
			Messaging.send(player, "&cThe person you are trying to demote already has a rank of &b" + KWorker.getRank(rank) + "&c.");
			return true;
		}
		
		if(rank >= 5)
		{
			Messaging.send(player, "&cYou cannot demote people above rank 4.");
			return true;	
		}
		
		if(database.getLvl(pToDemote) >= 5)
		{
			Messaging.send(player, "&cYou cannot demote people above rank 4.");
			return true;	
		}
		
		if(rank < 1)
		{
			Messaging.send(player, "&cYou cannont demote people to below rank 1");
			return true;			
		}
		
		// A demoted player loses any entry in the plugin's raids map, looked up by the exact-case
		// name.
		if(plugin.raids.containsKey(pToDemote))
		{
			plugin.raids.remove(pToDemote);
		}
		
		database.setPlayerVillage(pToDemote, village.getName(), kingdom.getName(), rank);
		
		// This lookup only serves the notice. An offline target is still demoted in the database,
		// and another player whose name only starts with the target's is not told.
		List<Player> pListOnline = Kingdoms.getKDServer().matchPlayer(args[0]);
		Player pToDemotePlayer = null;		
		
		if(pListOnline != null && !pListOnline.isEmpty() && pListOnline.get(0).getName().equalsIgnoreCase(pToDemote))
		{
			pToDemotePlayer = pListOnline.get(0);
		}
		
		if(pToDemotePlayer != null && pToDemotePlayer.isOnline())
		{
			Messaging.send(pToDemotePlayer, "&9You where demoted to rank &b" + KWorker.getRank(rank) + "&9.");
		}
		
		Messaging.send(player, "&9You demoted &b" + pToDemote + " &9to rank &b" + KWorker.getRank(rank) + "&9.");

		return true;
	}

}
