/*
 * Routes player commands to registered KCommand objects by label and first argument, then gates
 * them by argument count, permission and Kingdoms rank before calling execute. Commands sit in one
 * map keyed by lowercased name. dispatch picks the command type from the label and scans the map
 * for a command whose identifiers match and whose class fits that type. When nothing fits, it
 * falls back to help listings. Text built with &-codes goes through Messaging, which turns those
 * codes into chat colors.
 */
package com.obsanix.Kingdoms.util;

import com.obsanix.Kingdoms.database;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles command processing and dispatching for Kingdoms commands.
 * Commands start with "kingdom"/"k", "village"/"v" or "resident"/"r".
 */
public class CommandHandler {

    /**
     * Holds one entry per lowercased name across all three command types, so adding a command
     * whose name matches an existing one replaces it, whatever its type.
     */
    private Map<String, KCommand> commands;

    public CommandHandler() {
        commands = new HashMap<String, KCommand>();
    }

    public void add(KCommand command) {
        commands.put(command.getName().toLowerCase(), command);
    }

    public void remove(KCommand command) {
        commands.remove(command.getName().toLowerCase());
    }

    public KCommand getCommand(String name) {
        // Keys were lowercased by add, so this only finds a command when name is already
        // lowercase.
        return commands.get(name);
    }

    /**
     * Returns true on every path, whatever the outcome; senders that are not players only produce
     * a console log line.
     */
    public boolean dispatch(CommandSender sender, String label, String[] args) {
    	
    Player player = null;
    if (sender instanceof Player) {
        player = (Player) sender;

		KCommand.CommandType type = null;
		
        // Labels are compared case-sensitively, and any label other than these six returns without
        // doing anything.
        if (label.equals("k") || label.equals("kingdom")) {
            type = KCommand.CommandType.KINGDOM;
        } else if (label.equals("v") || label.equals("village")) {
            type = KCommand.CommandType.VILLAGE;
        } else if (label.equals("r") || label.equals("resident")) {
            type = KCommand.CommandType.RESIDENT;
        } else {
			//This isn't a kingdom command
			return true;
		}

        if (args.length == 0) {
            displayHelp(type, player);
            return true;
        }

        // Example: "/v claim north" gives type VILLAGE, identifier "claim" and args ["north"],
        // because the first argument is dropped from the array passed on.
        String identifier = args[0];
        args = Arrays.copyOfRange(args, 1, args.length);

        KCommand cmd = null;

        // HashMap order is unspecified, so if two commands of the same type share an identifier,
        // which one is chosen is not fixed.
        for (KCommand command : commands.values()) {
            // Find the KCommand by name, or alias.
            if (!command.isIdentifier(player, identifier)) {
				continue;
			}
            //Find the command that is of that type
            if (type.equals(KCommand.CommandType.RESIDENT)) {
                if (command instanceof ResidentCommand) {
                    cmd = command;
                }
            } else if (type.equals(KCommand.CommandType.VILLAGE)) {
                if (command instanceof VillageCommand) {
                    cmd = command;
                }
            } else if (type.equals(KCommand.CommandType.KINGDOM)) {
                if (command instanceof KingdomCommand) {
                    cmd = command;
                }
            }
			if (cmd != null) {
				break;
			}
        }

        // No command found
        if (cmd == null) {
            displayHelp(type, player);
            return true;
        }

        // This range check runs before the "?" check, so "?" only reaches that branch when one
        // argument is within range; with the default range 0..0 the request still ends in command
        // help here.
        if (args.length < cmd.getMinArguments() || args.length > cmd.getMaxArguments()) {
            displayCommandHelp(cmd, player);
            return true;
        }

        // A first argument of "?" requests help for the command instead of running it.
        if (args.length > 0 && args[0].equals("?")) {
            displayCommandHelp(cmd, player);
            return true;
        }
		
		// Handle permissions
		String permission = cmd.getPermission();
		// A null or empty permission means no permission node is checked.
		if (permission != null && !permission.isEmpty()) {
			if (!player.hasPermission(permission)) {
				player.sendMessage(ChatColor.RED + "Insufficient permission.");
				return true;
			}
		}
		//Handle Kingdoms rank
	 
		if (cmd.getRank() != 0) {
			//This command requires a village
			if (database.getLvl(player.getName()) == 0) {
				// Reached only for commands with a nonzero rank: a level of 0 counts as not
				// belonging to a Kingdom, and isAutherised then decides whether the player's rank
				// meets cmd.getRank().
				Messaging.send(player, ChatColor.RED + "You aren't part of a Kingdom!");
				return true;
			}
			if (!database.isAutherised(player.getName(), cmd.getRank())) {
				Messaging.send(player, ChatColor.RED + "Your rank isn't high enough!");
				return true;
			}
			
		} 
        // Execute normal command
        cmd.execute(player, identifier, args);
        // The boolean returned by execute is ignored.
        return true;

        }
		else {
			// Every non-player sender, console or otherwise, ends here.
			Messaging.log("You can not use this command from the console.");
			return true;
		}
       
	

    }
	
	/**
	 * Lists the commands of one type that the player could use: only those whose getType matches,
	 * whose permission, if any, the player holds, and that isAutherised accepts for their rank.
	 * The listing asks isAutherised even for rank 0 commands.
	 */
	private void displayHelp(KCommand.CommandType type, Player player) {
		String color = "";
		String argColor = "&7";
		String argColor2 = "&b";
		String strType = "<unknown>";
		if (type.equals(KCommand.CommandType.KINGDOM)) {
			strType = "kingdom";
			color = "&c";
		} else if (type.equals(KCommand.CommandType.VILLAGE)) {
			strType = "village";
			color = "&9";
		} else if (type.equals(KCommand.CommandType.RESIDENT)){
			strType = "resident";
			color = "&2";
		}
		if (strType.equals("kingdom")) {
			Messaging.send(player, color + "-------------Kingdom Commands-------------");
		} else if (strType.equals("village")) {
			Messaging.send(player, color + "-------------Village Commands-------------");
		} else if (strType.equals("resident")) {
			Messaging.send(player, color + "-------------Resident Commands-------------");
		}

        for (KCommand cmd : commands.values()) {
			int index = cmd.getUsage().indexOf(" ");
			String args = "";
			if (index != -1) {
				args = cmd.getUsage().substring(index);
			}
			// The usage is split at its first space: the first word takes argColor, and the rest,
			// leading space included, takes argColor2. Example: usage "claim <name>" on a village
			// command gives "&9/village &7claim&b <name>".
			String message = color + "/" + strType + " " + argColor + cmd.getUsage().split(" ")[0] + argColor2 + args ;
			if(cmd.getType().equals(type)) {
				// Handle permissions
				String permission = cmd.getPermission();
				if (permission != null && !permission.isEmpty()) {
					if (!player.hasPermission(permission)) {
						continue;
					}
				}
		
				if (database.isAutherised(player.getName(), cmd.getRank())) {
			 		Messaging.send(player, message);
			 	} 
            }
        }
    }

    /**
     * Uses ChatColor constants directly rather than Messaging, so any &-codes inside the name,
     * description or usage are shown as typed.
     */
    private void displayCommandHelp(KCommand cmd, Player player) {
		player.sendMessage(ChatColor.RED + "Command:" + ChatColor.YELLOW + " " + cmd.getName());
		player.sendMessage(ChatColor.RED + "Description:" + ChatColor.YELLOW + " " + cmd.getDesc());
		player.sendMessage(ChatColor.RED + "Usage:" + ChatColor.YELLOW + " " + cmd.getUsage());
    }

}
