/*
 * Sends chat text to players, groups of players and the console, and writes plugin log lines.
 * Outgoing chat passes through parse, which turns &-codes into Minecraft § color codes. Log lines
 * get Kingdoms.logPrefix instead.
 */
package com.obsanix.Kingdoms.util;

import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.database;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

/**
 * Messaging utility class.
 */
public class Messaging {

	private static final Logger log = Logger.getLogger("Minecraft");

	private static String parse(String original) {

		// Lowercase letters and digits after & become §-codes, so "&9Hi" becomes "§9Hi"; uppercase
		// ones such as "&C" stay as written. Putting two backslashes before & keeps a literal &,
		// because the first step turns the & into § and the second replaces the backslashes and §
		// with &.
		return original.replaceAll("(&([a-z0-9]))", "§$2").replace("\\\\§", "&");

	}

	private static String addPrefix(String original) {

		return Kingdoms.logPrefix +  original;


	}

	public static void send(Player player, String message) {
		player.sendMessage(parse(message));

	}

	/**
	 * Console text goes to the logger without the log prefix; other non-player senders and players
	 * get the parsed text in chat.
	 */
	public static void send(CommandSender sender, String message) {
		Player player = null;
		if (!(sender instanceof Player)) {
			if ((sender instanceof ConsoleCommandSender)) {
				log.info(parse(message));
				return;
			}
			sender.sendMessage(parse(message));
		} else {
			player = (Player) sender;
			player.sendMessage(parse(message));
		}


	}

	public static void broadcast(String message) {

		for (Player p : Kingdoms.getKDServer().getOnlinePlayers()) {

			p.sendMessage(parse(message));

		}
	}



	public static void log(String msg) {

		log.log(Level.INFO, addPrefix(msg));
	}

	public static void log(Level lvl, String msg) {

		log.log(lvl, addPrefix(msg));
	}

	public static void sendKingdom(String playername, String msg) {

			// Element 0 of the sender's village array is compared, ignoring case, with element 0
			// of each online player's array. An online sender therefore gets the message too, and
			// players without a village are skipped.
			String[] village = database.getPlayerVillage(playername);
			if (village == null) {
				return;
			}
			String kingdomName = village[0];

			for (Player p : Kingdoms.getKDServer().getOnlinePlayers()) {

				if (database.getPlayerVillage(p.getName()) != null) {
                
					if (database.getPlayerVillage(p.getName())[0].equalsIgnoreCase(kingdomName)) {
						
						p.sendMessage(parse(msg));
					
					}
			
				}
			
			}
	}

	public static void msgList(ArrayList<Player> players,String msg) {

		for (Player p : players) {

			// Players who have gone offline since the list was built are skipped.
			if (p.isOnline()){
				p.sendMessage(parse(msg));
			}
		}
	}
}
