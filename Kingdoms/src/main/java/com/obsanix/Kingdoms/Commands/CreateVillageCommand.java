/*
 * Places a pending village's home block on the player's current chunk and closes that village's
 * path. The chunk must hold no village or path block and must share an edge with a path block of
 * the same kingdom and village, so CreatePathCommand has to lay the path first. On success it
 * records the village block and clears the pending state. It also charges the village bank 1.0,
 * counts the chunk, stores it as the home block, announces it to the kingdom and sets the path
 * budget to zero.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.Kingdom;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Path;
import com.obsanix.Kingdoms.Village;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.Messaging;
import com.obsanix.Kingdoms.util.VillageCommand;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class CreateVillageCommand extends VillageCommand 
{
	private final Kingdoms plugin;

	public CreateVillageCommand(Kingdoms plugin) 
	{
		super("CreateVillageCommand");
		this.plugin = plugin;
		setDescription("Claims your village homeblock.");
		setUsage("createvillage");
		setArgumentRange(0, 1);
		setIdentifiers(new String[] {"cv", "cvillage", "createvillage"});
		setPermission("kingdoms.resident");
		setRank(6);
	}

	public boolean execute(Player player, String identifier, String[] args) 
	{
		if (database.getPlayerVillage(player.getName()) == null)
		{
			Messaging.send(player, "&cYou aren't in a Kingdom.");
			return true;
		}
		
		String kingdomName = database.getPlayerVillage(player.getName())[0];
		Kingdom kingdom = plugin.kingdoms.get(kingdomName);
		String villageName = database.getPlayerVillage(player.getName())[1];
		Village village = kingdom.villages.get(villageName);
				
		// As in CreatePathCommand, naming a village other than one's own needs authorisation at
		// level 7, and the name must be in the caller's kingdom.
		if(args.length != 0)
		{
			if(!database.isAutherised(player.getName(), 7))
			{
				Messaging.send(player, "&cYou aren't high enough level to create another persons village.");
				return true;
			}

			if(kingdom.villages.containsKey(args[0]))
			{
				villageName = args[0];
				village = kingdom.villages.get(villageName);
			}
			else
			{
				Messaging.send(player, "&cThe village you are trying to create does not exsist");
				return true;				
			}
		}
		else
		{
			if(village == null)
			{
				Messaging.send(player, "&cYou need to put the name of the village you want to create.");
				return true;
			}
		}
		
		Path path = kingdom.paths.get(villageName);
		
		// Only a pending village can be placed, so changePending below is reached only for a
		// pending village.
		if (!village.isPending())
		{
			Messaging.send(player, "&cYour village has already been created.");
			return true;
		}
		
		World world = player.getWorld();
		Chunk chunk = world.getChunkAt(player.getLocation());
		int x = chunk.getX();
		int z = chunk.getZ();
		
		//Cancel if a village already exists here.
		if (database.getVillageBlock(x, z) != null)
		{
			Messaging.send(player, "&cThere is already a village where you are.");
			return true;
		}
		
		//Cancel if a path already exists here.
		if (database.getPathBlock(x, z) != null)
		{
			Messaging.send(player, "&cYou cannot create a village on top of a path.");
			return true;
		}
		
		// These are the same four edge neighbours as in CreatePathCommand, and diagonal chunks
		// never count as adjacent.
		Chunk[] claimed = new Chunk[4];
		int[] tempx = {0,-1,1,0};
		int[] tempz = {-1,0,0,1};
		
		for (int i = 0; i < 4; i++)
		{
			claimed[i] = world.getChunkAt(x + tempx[i], z + tempz[i]);
		}
		
		boolean isAdjacent = false;
		
		for(int i = 0; i < 4; i++)
		{
			x = claimed[i].getX();
			z = claimed[i].getZ();
			
			// The neighbour must be a path block whose record names both this kingdom and this
			// village, so another village's path does not qualify.
			if((database.getPathBlock(x, z) != null) && (database.getPathBlock(x, z)[0].equals(kingdomName)) && (database.getPathBlock(x, z)[1].equals(villageName)))
			{
				isAdjacent=true;
				break;
			}
		}
		
		if (!isAdjacent)
		{
			Messaging.send(player, "&cThe village that you are trying to claim must be adjacent to your kingdoms land.");
			return true;
		}

		if(plugin.getKingdomWorld() != player.getLocation().getWorld())
		{
			Messaging.send(player, "§4Your in the wrong world to have a Village!");
			return true;
		}
			
		// Coordinates come from chunk again because the neighbour loop overwrote x and z.
		database.setVillageBlock(chunk.getX(), chunk.getZ(), villageName, kingdomName);
		village.changePending();
		village.changeBank(-1.0);
		village.setChunks(village.getChunks()+1);
		int[] xz = {chunk.getX(), chunk.getZ()};
		village.setHomeBlock(xz);
		Messaging.sendKingdom(player.getName(), "§9The village §b" + villageName + " §9with leader §b" + village.getLeader() + " §9created!");
		// Subtracting the whole remaining budget leaves exactly zero whatever it was, and
		// CreatePathCommand reads zero as a finished path. Example: 7 left becomes 7 - 7 = 0.
		path.changeChunks(-path.getChunks());
		return true;
	}

}
