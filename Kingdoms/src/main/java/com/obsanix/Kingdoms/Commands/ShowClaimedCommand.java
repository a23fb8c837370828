/*
 * Tells a player how many blocks a village has claimed and how many more it may claim under the
 * global Settings.maxVillageChunks cap. It resolves the village from the player's database record
 * and an optional argument, then reads the count from getChunks.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.Kingdom;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Settings;
import com.obsanix.Kingdoms.Village;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.Messaging;
import com.obsanix.Kingdoms.util.ResidentCommand;

import org.bukkit.entity.Player;

public class ShowClaimedCommand extends ResidentCommand {
  private final Kingdoms plugin;
  
  public ShowClaimedCommand(Kingdoms plugin) {
    super("ShowClaimedCommand");
    this.plugin = plugin;
    
    setDescription("Displays how many blocks are claimed and the max you may claim.");
    setUsage("claimed");
    setArgumentRange(0, 1);
    
    setIdentifiers(new String[] { "claimed" });
    
    setPermission("kingdoms.resident");
    setRank(1);
  }
  
  @SuppressWarnings("deprecation")
public boolean execute(Player p, String identifier, String[] args) {
	// Entry 0 holds the kingdom name and entry 1 the village name. A null result means the player
	// has no membership, and the command stops there.
	String [] vill = database.getPlayerVillage(p.getName());
	if (vill == null) {
	      Messaging.send(p, "§9You don't belong to a Kingdom!");
	      return true;
	    }
    String kingdomName = vill[0];
    String villageName = vill[1];
    Kingdom kingdom = this.plugin.kingdoms.get(kingdomName);
    // Capital members pass a village name as the only argument. Arguments from other members are
    // not read.
    if(villageName.equals("capital")) {
    	if(args.length == 1) {
    		villageName = args[0];
    	} else if(args.length == 0) {
    		Messaging.send(p, "&cEnter the name of the village you wish to know about.");
    		return true;
    	}
    }
    Village village = kingdom.villages.get(villageName);
    if(village == null) {
    	Messaging.send(p, "&cThe village you are trying to get info on does not exist.");
    	return true;
    }
    Messaging.send(p, "&9Claimed blocks: &b" + (village.getChunks()));
    // The remaining count is the cap minus the current count. For example, a cap of 20 with 5
    // claimed shows 15.
    Messaging.send(p, "&9Blocks left: &b" + (Settings.maxVillageChunks - village.getChunks()));
    return true;
  }
}
