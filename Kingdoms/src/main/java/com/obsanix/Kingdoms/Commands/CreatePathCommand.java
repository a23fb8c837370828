/*
 * Claims the chunk the player stands in as one block of a village's path, and spends one unit of
 * that path's remaining budget. The village is the caller's own, or a named village in the same
 * kingdom for callers authorised at level 7. While the budget still equals Settings.maxPathSize,
 * the path must start beside the kingdom's capital; after that it grows one chunk at a time from
 * the last claimed block. A budget of zero stops further claims, and CreateVillageCommand sets it
 * to zero once the village is placed.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.Kingdom;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Path;
import com.obsanix.Kingdoms.Settings;
import com.obsanix.Kingdoms.Village;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.Messaging;
import com.obsanix.Kingdoms.util.VillageCommand;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class CreatePathCommand extends VillageCommand
{
	
	private final Kingdoms plugin;

	public CreatePathCommand(Kingdoms plugin)
	{
		super("CreatePathCommand");
		this.plugin = plugin;
		setDescription("Claims a path block.");
		setUsage("createpath");
		setArgumentRange(0, 1);
		setIdentifiers(new String[] {"cp", "cpath", "createpath"});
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
			
		// An argument picks a village other than the caller's, so it needs the higher
		// authorisation, and the name must already exist in the caller's kingdom.
		if(args.length != 0)
		{
			if(!database.isAutherised(player.getName(), 7))
			{
				Messaging.send(player, "&cYou aren't high enough level to create another villages paths.");
				return true;
			}

			if(kingdom.villages.containsKey(args[0]))
			{
				villageName = args[0];
				village = kingdom.villages.get(villageName);
			}
			else
			{
				Messaging.send(player, "&cThe village you are trying to create paths for does not exsist");
				return true;				
			}
		}
		else
		{
			if(village == null)
			{
				Messaging.send(player, "&cYou did not type in the name of the village.");
				return true;
			}
		}
		
		// Each village's path is kept in the kingdom's paths map under the village name.
		Path path = kingdom.paths.get(villageName);
		
		// Zero remaining blocks means the budget is used up or CreateVillageCommand has closed the
		// path, so no chunk may be added.
		if (path.getChunks() == 0)
		{
			Messaging.send(player, "&cThe path for your village has already been created.");
			return true;
		}
		
		World world = player.getWorld();
		Chunk chunk = world.getChunkAt(player.getLocation());
		int x = chunk.getX();
		int z = chunk.getZ();
		
		//Cancel if someone tries to claim a village block.
		if (database.getVillageBlock(x, z) != null)
		{
			Messaging.send(player, "&cYou cannot create a path on top of a village.");
			return true;
		}
		
		//Cancel if someone tries to claim a path block.
		if (database.getPathBlock(x, z) != null)
		{
			Messaging.send(player, "&cYou cannot create a path on top of a path.");
			return true;
		}
			
		// The offsets pair up as (0,-1), (-1,0), (1,0), (0,1), which are the four chunks sharing
		// an edge. From chunk (10,5) these are (10,4), (9,5), (11,5) and (10,6), and diagonals
		// never count.
		Chunk[] claimed = new Chunk[4];
		int[] tempx = {0,-1,1,0};
		int[] tempz = {-1,0,0,1};
		
		for (int i = 0; i < 4; i++)
		{
			claimed[i] = world.getChunkAt(x + tempx[i], z + tempz[i]);
		}
		int[] lastPath = path.getLastPath();
		
		boolean isAdjacent = false;
		String[] here;
		String tempVillageName;
		
		// x and z are reused for each neighbour here, which is why the claim below reads its
		// coordinates from chunk again.
		for(int i = 0; i < 4; i++)
		{
			x = claimed[i].getX();
			z = claimed[i].getZ();
			
			// A full budget means no block has been claimed yet, so the neighbour must be a
			// village block of this kingdom's capital. Otherwise it must be this village's path
			// block and also the stored last path. Example: after a claim at (10,4), a player at
			// (10,5) may continue, but one standing only beside an earlier block is refused.
			if(path.getChunks() == Settings.maxPathSize)
			{
				here = database.getVillageBlock(x, z);
				tempVillageName = "capital";
			}
			else
			{
				here = database.getPathBlock(x, z);
				tempVillageName = villageName;
			}
			
			if((here != null) && (here[0].equals(kingdomName)) && (here[1].equals(tempVillageName)))
			{
				if(path.getChunks() == Settings.maxPathSize)
				{
					isAdjacent=true;
					break;
				}
				else{
					if((x == lastPath[0]) && (z==lastPath[1]))
					{
						isAdjacent=true;
						break;
					}
				}
			}
		}
		
		if (!isAdjacent)
		{
			if(path.getChunks() == Settings.maxPathSize)
			{
				Messaging.send(player, "&cYou have to be next to your kingdom to start a path.");
			}
			else
			{
				Messaging.send(player, "&cYou need to be next to the last path to continue it.");
			}
			return true;
		}

		// The world is checked after the claim checks, so a player in another world gets the
		// adjacency message first when adjacency fails.
		if(plugin.getKingdomWorld() != player.getLocation().getWorld())
		{
			Messaging.send(player, "§4Your in the wrong world to claim a path block!");
			return true;
		}
			
		// The budget drops by one, and the new chunk becomes the one the next claim has to touch.
		database.setPathBlock(chunk.getX(), chunk.getZ(), villageName, kingdomName);
		path.changeChunks(-1);
		path.setLastPath(chunk.getX(), chunk.getZ());
		Messaging.send(player, "&9Path block has been added. You have &b" + path.getChunks() + " &9blocks remaining.");
		return true;
	}

}
