/*
 * Handles the add command, which puts an online player into a village of the caller's kingdom at
 * level 1. The caller's database record gives the kingdom name at index 0 and the village name at
 * index 1. A second argument names another village, but only callers who pass the level 7 check
 * may use it. After the refusal checks, it writes the target's record, raises the in-memory member
 * count and may raise the kingdom's score, which AddVillageCommand spends when founding villages.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.Kingdom;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Settings;
import com.obsanix.Kingdoms.Village;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.Messaging;
import com.obsanix.Kingdoms.util.VillageCommand;

import java.util.List;

import org.bukkit.entity.Player;

public class AddCommand extends VillageCommand {

    private final Kingdoms plugin;
    public AddCommand(Kingdoms plugin) {
        super("AddCommand");
        this.plugin = plugin;
        setDescription("Adds a player to the village.");
        setUsage("add <player> <village>");
        setArgumentRange(1, 2);
        setIdentifiers(new String[]{"add"});
        setPermission("kingdoms.resident");
        setRank(5);
    }



    @Override
    public boolean execute(Player player, String identifier, String[] args) {


        // Reads the caller's record with no null check, so it relies on the caller already
        // belonging to a kingdom.
        Kingdom kingdom = plugin.kingdoms.get(database.getPlayerVillage(player.getName())[0]);
        Village village = null;
        if(args.length == 2){

            // Adding to a named village needs isAutherised at 7, the level
            // AddKingdomAssistantCommand stores for kingdom assistants.
            if(!database.isAutherised(player.getName(), 7)){

                Messaging.send(player, "&cYou are not high enough rank to add people to some one elses village.");
                return true;
            }

            village = kingdom.villages.get(args[1]);

            if(village == null){

                Messaging.send(player, "&cThe village you are trying to add someone to does not exsist");
                return true;
            }

        }else if(args.length == 1){

            village = kingdom.villages.get(database.getPlayerVillage(player.getName())[1]);
        }

        // Also catches the one-argument case, where the caller's stored village name is not a key
        // in the kingdom's village map.
        if(village == null){

             Messaging.send(player, "&cThe village you are trying to add someone to does not exsist");
             return true;
        }


        // Only the first player matchPlayer returns is used.
        List<Player> plist = Kingdoms.getKDServer().matchPlayer(args[0]);

        if(plist == null || plist.isEmpty()){
        Messaging.send(player, "&cThe person you are trying to add to the village is not online right now.");
        return true;
        }

        Player ptoadd = plist.get(0);


        if(!ptoadd.isOnline()){
            Messaging.send(player, "&cThe person you are trying to add to the village is not online right now.");
            return true;
        }

        if(ptoadd.getName().equals(player.getName())){

            Messaging.send(player, "&cYou cannot add yourself to the town.");
            return true;
        }

       // Any existing record blocks the add, whether it names this kingdom or another.
       if(database.getPlayerVillage(ptoadd.getName()) != null){

            Messaging.send(player, "&cThe person you are trying to add to the town is already in a town.");
            return true;
       }

        if(village.getMembers() >= Settings.villageMembers){

        Messaging.send(player, "&cThe village you are trying to add a person too is full.");
        return true;
        }

       // The add that fills a village to the cap earns one score point. With villageMembers at 10,
       // a village at 9 gives +1 and then holds 10, and the full check above stops it scoring
       // twice.
       if(village.getMembers() == Settings.villageMembers - 1){

            kingdom.changeScore(1);
        }

        // Level 1 is stored for a plain member.
        database.setPlayerVillage(ptoadd.getName(), village.getName(), kingdom.getName(), 1);

        village.setMembers(village.getMembers()+1);

        Messaging.send(ptoadd, "&9You where added to the Kingdom: &b" + kingdom.getName());
        Messaging.send(player, "&9You added &b" + ptoadd.getName() + " &9to the Kingdom.");
        Messaging.sendKingdom(player.getName(), "&b" + ptoadd.getName() + " &9was added to the kingdom.");

        return true;
    }

}
