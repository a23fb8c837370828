package com.obsanix.Kingdoms;

import com.obsanix.Kingdoms.util.Messaging;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class KWorker {
	
	private static Kingdoms plugin;
	
	public static void initialize(Kingdoms instance) {
		plugin = instance;
	}

	/* Crazy function that determines if a player should be able to edit/break blocks at this location
	 * For the most part it sorts down by lvl. 4 can edit VILLAGE and PATH, 3 can edit outside VILLAGE, 2 can
	 * edit just their VILLAGE, 1 can get wrecked
	 * */
	public static boolean editLandPerm(Location loc, Player p) {
		// Chunks outside the kingdom world are never restricted. The worlds are compared by
		// reference.
		if(loc.getWorld() != plugin.getKingdomWorld()) return true;
		int lvl = database.getLvl(p.getName());
		// The override permission skips every check below, including the kingdom ownership test.
		if(p.hasPermission("kingdoms.override")) return true;
		Chunk chunk = plugin.getKingdomWorld().getChunkAt(loc);
		KingdomBlock kb = database.getKingdomBlock(chunk.getX(), chunk.getZ());
		// Wilderness chunks in the kingdom world can be edited by anyone.
		if(kb.getType().equals(KingdomBlock.Type.WILDERNESS)) return true;
		String[] villageplayer = database.getPlayerVillage(p.getName());
		// A player with no village cannot edit any claimed chunk.
		if(villageplayer == null) return false;
		if(!kb.getKingdom().equalsIgnoreCase(villageplayer[0])) return false;	//Make sure the players kingdom is the owner of the block
		if(lvl == 1) return false;
		// The capital is found by the village name "capital", in any case, not by block type. Only
		// level 4 and up can edit it.
		if(kb.getVillage().equalsIgnoreCase("capital")) {
			if(lvl >= 4) return true;
			else return false;
		}
		// In the player's own village, VILLAGE chunks need level 2, PATH chunks need level 4, and
		// any other type is refused.
		if(kb.getVillage().equalsIgnoreCase(villageplayer[1])) {
			if(kb.getType().equals(KingdomBlock.Type.VILLAGE)) {
				if(lvl >= 2) return true;
				else return false;
			}
			else if(kb.getType().equals(KingdomBlock.Type.PATH)) {
				if(lvl >= 4) return true;
				else return false;
			}
			else {return false;}
		}
		else {
			// Any other village of the same kingdom needs level 3, whatever the chunk type.
			if(lvl >= 3) return true;
			else return false;
		}
	}
	
	public static int[][] getRaidMap(Player p, Raid raid) {
		Location loc = p.getLocation();
		// The grid is 9 rows (z) by 27 columns (x). Cells no branch sets stay 0, and the grid is
		// all zeros outside the kingdom world.
		int[][] locs = new int[9][27];
		World world = plugin.getKingdomWorld();
		if(p.getWorld() != world) return locs;
		int centX = world.getChunkAt(loc).getX();
		int centZ = world.getChunkAt(loc).getZ();
		String[] village = database.getPlayerVillage(p.getName());
		if(village == null) return null;
		// Dont forget, starting values are upper left
		int x = centX - 13;
		int z = centZ - 4;
		for(int i = 0; i < 9; i++) {
			for(int j = 0; j < 27; j++) {
				KingdomBlock block = database.getKingdomBlock(x + j, z + i);
				// Initial Selectors
					if (x+j == centX && z+i == centZ) 			// Center
						locs[i][j] = 4;
					else if(block.getType().equals(KingdomBlock.Type.VILLAGE) || block.getType().equals(KingdomBlock.Type.PATH) || block.getType().equals(KingdomBlock.Type.CAPITAL)) {				//Claimed land
						if(block.getKingdom().equals(village[0]))
							locs[i][j] = 1;									// same kingdom
						else if(block.getKingdom().equals(raid.getRaided().getKingdomName()) && block.getVillage().equals(raid.getRaided().getName()))
							locs[i][j] = 2;									// raidable village
						else
							locs[i][j] = 1;									// not the raided village
					}
					else if(block.getType().equals(KingdomBlock.Type.WILDERNESS))
						locs[i][j] = 1;										// wilderness
					
				// Player Selector
                    for (Player player: raid.getPlayers()) {
                          Chunk chunk = world.getChunkAt(player.getLocation());
                          if(chunk.getX() == x+j && chunk.getZ() == z+i) {
                                if (!player.equals(p))
                                      locs[i][j] = 3;   // Chunk of another raider
                          }
                    }					
			}
		}
		return locs;
	}
	
	public static int[][] getMap(Player p) {
		Location loc = p.getLocation();
		// Codes: 1 own village, 2 same kingdom, 3 own capital, 4 other kingdom, 5 wilderness, 6
		// the player. Unset cells stay 0.
		int[][] locs = new int[9][27];
		World world = plugin.getKingdomWorld();
		if(p.getWorld() != world) return locs;
		int centX = world.getChunkAt(loc).getX();
		int centZ = world.getChunkAt(loc).getZ();
		String[] village = database.getPlayerVillage(p.getName());
		if(village == null) return null;
		//Dont forget, starting values are upper left
		int x = centX - 13;
		int z = centZ - 4;
		for(int i = 0; i < 9; i++) {
			for(int j = 0; j < 27; j++) {
				KingdomBlock block = database.getKingdomBlock(x + j, z + i);
				if (x+j == centX && z+i == centZ) 			//Center
					locs[i][j] = 6;
				else if(block.getType().equals(KingdomBlock.Type.VILLAGE) || block.getType().equals(KingdomBlock.Type.PATH)) {				//If captital its different
					if(block.getKingdom().equals(village[0])) {
						if(block.getVillage().equals(village[1]))
							locs[i][j] = 1;									//Players village
						else
							locs[i][j] = 2;									//Same kingdom
					}
					else
						locs[i][j] = 4;										//Different Kingdom
				}
				else if(block.getType().equals(KingdomBlock.Type.CAPITAL)) {
					if(block.getKingdom().equals(village[0]))			
						locs[i][j] = 3;										//Players kingdoms capital
					else
						locs[i][j] = 4;										//Opposing kingdoms capital
					
				}
				else if(block.getType().equals(KingdomBlock.Type.WILDERNESS))
					locs[i][j] = 5;											// Wilderness
			}
		}
		return locs;
	}
	
	/* Replaces each search string in original with the matching replace string
	 * Returns an empty string if the arrays differ in length
	 * */
	public static String replaceVars(String original, String[] search, String[] replace) {
		// Replacements run in order, so text produced by an earlier pair can be matched by a later
		// search string.
		if (search.length != replace.length)
			return "";
		for (int i = 0; i < search.length; i++) {
			original = original.replace(search[i], replace[i]);
		}
		return original;
	}
	
	public static void removeVillage(Village village, Kingdom kingdom) {
		database.deleteAllPlayers(village.getName(), kingdom.getName());
		database.deleteAllCityBlock(village.getName(), kingdom.getName());
		database.deleteAllPathBlock(village.getName(), kingdom.getName());
		village.removeConfig();
		kingdom.villages.remove(village.getName());
	}

	/**
	 * Every listed player gets the message and a pending invite keyed by that player.
	 */
	public static void sendRaidInvites(ArrayList<Player> pList, Raid raid) {
		Messaging.msgList(pList, "&9Your village leader has invited you to a raid, do you accept?(yes or no)");
		for(int i = 0; i < pList.size(); i++)
			plugin.pendingInvites.put(pList.get(i), raid);
	}
	
	/**
	 * Returns the first raid that lists the player, in key-set order, or null if no raid does.
	 */
	public static Raid checkRaid(Player player) {
		Raid raid = null;
		Set<String> kSet = plugin.raids.keySet();
		Iterator<String> it = kSet.iterator();
		while(it.hasNext()) {
			raid = plugin.raids.get(it.next());
			if(raid.getPlayers().contains(player))
				return raid;
		}
		return null;
	}
	
	/**
	 * Levels 1 to 4, 6 and 7 have names. Any other level gives an empty string.
	 */
	public static String getRank(int rank) {
		switch (rank) {
		case 1:
			return "Novice";                  
		case 2: 
			return "Resident";                  
		case 3:   
			return "Builder";           
		case 4:
			return "Architect";
		case 6:
			return "Village Leader";
		case 7:
			return "Kingdom Assistant";
		default: 
			return "";
		}
	}
}
