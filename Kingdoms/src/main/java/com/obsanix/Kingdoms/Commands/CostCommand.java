/*
 * Reports a village's next claim price to a player. It reads the player's kingdom and village
 * names from the database, works out which village is meant, and sends the value from that
 * village's getClaimCost.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.Kingdom;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Village;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.Messaging;
import com.obsanix.Kingdoms.util.VillageCommand;

import org.bukkit.entity.Player;

public class CostCommand extends VillageCommand {
  private final Kingdoms plugin;
  
  public CostCommand(Kingdoms plugin) {
    super("CostCommand");
    this.plugin = plugin;
    setDescription("Displays how much it will cost to claim a new block.");
    setUsage("cost");
    setArgumentRange(0, 1);
    setIdentifiers(new String[] { "cost", "c" });
    setPermission("kingdoms.resident");
    setRank(5);
  }
  
  @SuppressWarnings("deprecation")
  public boolean execute(Player p, String identifier, String[] args) {
    String [] vill = database.getPlayerVillage(p.getName());
    if (vill == null) {
      Messaging.send(p, "§9You don't belong to a Kingdom!");
      return true;
    }
    String kingdomName = vill[0];
    String villageName = vill[1];
    Kingdom kingdom = this.plugin.kingdoms.get(kingdomName);
    // A player whose stored village is "capital" must give the village to inspect as the only
    // argument. Any other player always sees their own village, and any argument is ignored.
    if(villageName.equals("capital")) {
    	if(args.length == 1) {
    		villageName = args[0];
    	} else if(args.length == 0) {
    		Messaging.send(p, "&cEnter the name of the village you wish to know about.");
    		return true;
    	}
    }
    // The name is looked up only within the player's own kingdom, so a capital member can inspect
    // villages of that kingdom only.
    Village village = kingdom.villages.get(villageName);
    if(village == null) {
    	Messaging.send(p, "&cThe village you are trying to get info on does not exist.");
    	return true;
    }
    Messaging.send(p, "&9Cost of next claim: &b" + village.getClaimCost());
    return true;
  }
}
