/*
 * Handles the promote command, which raises a fellow villager to a numbered rank below 5. The
 * caller's kingdom comes from the first entry of the caller's database record. The village comes
 * from the second entry of the target's record, looked up inside that kingdom. The target must
 * appear in that village's player list. A request is refused if the target is the caller, if the
 * rank is not a number, if it is not above the target's current level, or if it is 5 or more. Only
 * then is the new rank written and both players told.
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

public class PromoteCommand extends VillageCommand {
  private final Kingdoms plugin;
  
  public PromoteCommand(Kingdoms plugin)
  {
    super("PromoteCommand");
    this.plugin = plugin;
    setDescription("Promotes a player to the rank given.");
    setUsage("promote <player> <rank>");
    setArgumentRange(2, 2);
    setIdentifiers(new String[] { "promote" });
        setPermission("kingdoms.resident");
        setRank(5);
  }

  public boolean execute(Player player, String identifier, String[] args) {
        // Index 0 of the caller's record is the kingdom name and index 1 of the target's record is
        // the village name; the village is then resolved within the caller's kingdom, not the
        // target's.
        Kingdom kingdom = this.plugin.kingdoms.get(database.getPlayerVillage(player.getName())[0]);
        String[] vill = database.getPlayerVillage(args[0]);
        if(vill == null){
            Messaging.send(player, "&cThe person you are trying to promote is not in a village.");
            return true;
        }
    Village village = kingdom.getVillage(vill[1]);
        if(village == null){
            Messaging.send(player, "&cThe person you are trying to promote is not in a kingdom.");
            return true;
        }
    
    ArrayList<String> pList = database.getAllVillagePlayers(village.getName(), kingdom.getName());
    String pToPromote = "";
    
    // The match ignores case, so pToPromote takes the stored spelling: typing "steve" finds
    // "Steve". That stored name is what the self-check, getLvl and the database write use.
    for(String pName : pList)
    {
        if(pName.equalsIgnoreCase(args[0]))
        {
            pToPromote = pName;
            break;
        }
    }
    
    // An empty string is the marker for no matching village member.
    if(pToPromote.equals(""))
    {
      Messaging.send(player, "&cThe person you are trying to promote is not in your village.");
      return true;
    }
    if (pToPromote.equals(player.getName()))
    {
      Messaging.send(player, "&cYou cannot promote yourself.");
      return true;
    }
   
    // The initial 1 is never used: either parseInt overwrites it or the catch returns.
    int rank = 1;
    try {
       rank = Integer.parseInt(args[1]);
     }
     catch (NumberFormatException e)
     {
      Messaging.send(player, "&cPlease input a valid rank.");
      return true;
     }

    // The new rank must be strictly above the current level. With a current level of 3, asking for
    // 3 is refused and asking for 4 passes. The message shows the requested rank, not the current
    // one.
    if (rank <= database.getLvl(pToPromote)) {
      Messaging.send(player, "&cThe person you are trying to promote already has a rank of &b" + KWorker.getRank(rank) + "&c.");
      return true;
    }

    // Together with the check above, only ranks from current level + 1 up to 4 get through; a
    // target already at 4 can't be promoted here.
    if (rank >= 5) {
      Messaging.send(player, "&cFor ranks involving assistant or leader please use the add assistant or create town methods.");
      return true;
    }
     // The village and kingdom are written back unchanged, so only the rank differs from the
     // stored record.
     database.setPlayerVillage(pToPromote, village.getName(), kingdom.getName(), rank);

    // matchPlayer can match part of a name, so the first match is notified only if it is the
    // promoted player, and only if they are online.
    List<Player> pListOnline = Kingdoms.getKDServer().matchPlayer(args[0]);
    Player pToPromotePlayer = null;
    if ((pListOnline != null) && (!pListOnline.isEmpty()) && pListOnline.get(0).getName().equalsIgnoreCase(pToPromote)) {
      pToPromotePlayer = pListOnline.get(0);
    }
    if ((pToPromotePlayer != null) && (pToPromotePlayer.isOnline())) {
      Messaging.send(pToPromotePlayer, "&9You where promoted to rank &b" + KWorker.getRank(rank) + "&9.");
    }
        Messaging.send(player, "&9You promoted &b" + pToPromote + " &9to rank &b" + KWorker.getRank(rank) + "&9.");
        return true;
    }
}
