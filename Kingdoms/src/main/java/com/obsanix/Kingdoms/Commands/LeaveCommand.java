/*
 * Lets a player leave their village. Players at level 5 or below simply leave. At level 6 or 7
 * they must name a village member, who takes over the leaver's level and the village leadership.
 * Above level 7 the player is told to delete the kingdom instead. Whenever the player does leave,
 * the kingdom is told, the village count drops by one and the player's database row is deleted.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.KWorker;
import com.obsanix.Kingdoms.Kingdom;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Village;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.Messaging;
import com.obsanix.Kingdoms.util.ResidentCommand;

import java.util.ArrayList;

import org.bukkit.entity.Player;

public class LeaveCommand extends ResidentCommand{

	private final Kingdoms plugin;

	public LeaveCommand(Kingdoms plugin){
		super("LeaveCommand");
		this.plugin = plugin;
		setDescription("Leave your village.");
		setUsage("leave [player]");
		setArgumentRange(0, 1);
		setIdentifiers(new String[] {"leave"});
		setPermission("kingdoms.resident");
		setRank(1);
	}

	public boolean execute(Player player, String identifier, String[] args){

		if (database.getPlayerVillage(player.getName()) == null){
			Messaging.send(player, "&cYou aren't in a Kingdom.");
			return true;
		}
		int rank = database.getLvl(player.getName());
		// Levels above 7 are refused outright, and levels 6 and 7 need exactly one argument naming
		// the successor.
		if (rank > 5){
			if (rank > 7){
				Messaging.send(player, "&cYou are king. If you want to leave, delete your kingdom.");
				return true;
			}
			if (args.length != 1){
				Messaging.send(player, "&cPlease type the name of the player that you want to take your place.");
				return true;
			}
		}
		Kingdom kingdom = plugin.kingdoms.get(database.getPlayerVillage(player.getName())[0]);
		Village village = kingdom.villages.get(database.getPlayerVillage(player.getName())[1]);

		if (rank <= 5){
			Messaging.sendKingdom(player.getName(), "&9Player: &b" + player.getName() + " &9has left the kingdom.");
			Messaging.send(player, "&9You have left the village.");
			village.setMembers(village.getMembers() - 1);
			database.deletePlayerFromVillage(player.getName());
			return true;
		} else {

			ArrayList<String> pList = database.getAllVillagePlayers(village.getName(), kingdom.getName());
			String playerName = "";
			// The successor must appear in the village roster with exactly the same spelling and
			// case.
			for (String p : pList){
				if (p.equals(args[0])){
					playerName = p;
					break;
				}
			}
			if (playerName.equals("")){
				Messaging.send(player, "&cThe player that you want to take your place is not in your village");
				return true;
			}
			if (playerName.equals(player.getName())){
				Messaging.send(player, "&cYou cannot take your own place.");
				return true;
			}

			Messaging.sendKingdom(player.getName(), "&9Player: &b" + player.getName() + " &9has left the kingdom.");
			Messaging.sendKingdom(player.getName(), "&9Player: &b" + playerName + " &9is now the &b" + KWorker.getRank(rank)+ "&9.");
			Messaging.send(player, "&9You have left the village.");

			village.setMembers(village.getMembers() - 1);
			database.deletePlayerFromVillage(player.getName());
			// The successor's row is rewritten with the leaver's own level, so a level 7 leaver
			// hands on level 7; then the village leader is set to the successor.
			database.setPlayerVillage(playerName, village.getName(), kingdom.getName(), rank);
			village.setLeader(playerName);
			return true;
		}
	}
}
