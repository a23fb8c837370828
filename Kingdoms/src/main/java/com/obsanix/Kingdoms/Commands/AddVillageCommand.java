/*
 * Founds a new village in the caller's kingdom, with a named online player as its leader. It costs
 * one point of kingdom score, which AddCommand earns back when a village fills up. The checks run
 * in this order: caller in a kingdom, leader online, leader below level 6, leader not the caller,
 * score at least 1, leader not in another kingdom, and village name unused. Only after all of them
 * pass does it store the leader at level 6, build the Village and spend the score. Last, it adds
 * the name to the kingdom's path and the village to the kingdom.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.Kingdom;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Settings;
import com.obsanix.Kingdoms.Village;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.KingdomCommand;
import com.obsanix.Kingdoms.util.Messaging;

import java.util.List;

import org.bukkit.entity.Player;

public class AddVillageCommand extends KingdomCommand {

    private final Kingdoms plugin;
    public AddVillageCommand(Kingdoms plugin) {
        super("AddVillageCommand");
        this.plugin = plugin;
        setDescription("Adds a village to the kingdom.");
        setUsage("addvillage <name> <player>");
        setArgumentRange(2, 2);
        setIdentifiers(new String[]{"addv", "avillage", "addvillage"});
        setPermission("kingdoms.resident");
        setRank(7);
    }

    @Override
    public boolean execute(Player player, String identifier, String[] args) {


        //Get village
        String villageName = args[0];

        // Must come before index 0 of the caller's record is read further down.
        if(database.getPlayerVillage(player.getName()) == null){

        Messaging.send(player, "&cYou aren't in a Kingdom.");
        return true;
        }


        // Only the first player matchPlayer returns can become leader.
        List<Player> leaderList = Kingdoms.getKDServer().matchPlayer(args[1]);


        if(leaderList == null || leaderList.isEmpty()){
            Messaging.send(player, "&cThe person you are trying to make leader of your village is not online.");
            return true;
        }

        //Gets village leader
        Player leader = leaderList.get(0);

        // A level of 6 or more covers the levels other commands store for village leaders (6),
        // kingdom assistants (7) and kings (8).
        if(database.getLvl(leader.getName()) >= 6){

        Messaging.send(player, "&cThe person you are trying to make leader of your village is either already a leader of a village or the king.");
        return true;

        }

        if(leader.getName().equals(player.getName())){

            Messaging.send(player, "&cYou cant add yourself as the leader of the village.");
            return true;
        }

        String kingdomName = database.getPlayerVillage(player.getName())[0];
        Kingdom kingdom = plugin.kingdoms.get(kingdomName);
        // A score of 0 or below blocks founding, since each new village spends one point.
        int score = kingdom.getScore();

        //Checks score
        if (score < 1){
            Messaging.send(player, "&cYour kingdom does not have a high enough score to add another village.");
            return true;
        }

        // A leader with no record passes. One with a record passes only if index 0 names this
        // kingdom.
        if(database.getPlayerVillage(leader.getName()) == null){

        }else{

            String[] otherKingdom = database.getPlayerVillage(leader.getName());
            if(!otherKingdom[0].equals(kingdomName)){

            Messaging.send(player, "&cThe person you are trying to make leader is in another kingdom.");
            return true;
            }
        }

        //Checks to see if another village has that name.
        if (kingdom.getVillages().containsKey(villageName)){
            Messaging.send(player, "&cThat village already exists.");
            return true;
        }

        // The name check above uses containsKey, so names that differ only in letter case both
        // pass. The leader's record is written before the Village object is built.
        database.setPlayerVillage(leader.getName(), villageName, kingdomName, 6);

        //Makes new village
        Village village = new Village(plugin, villageName, leader.getName(), Settings.villageChunks, true, 1, kingdomName, 0, new int[2]);

        // Score is spent only here, after every refusal check has passed.
        kingdom.changeScore(-1);
        //Adds the new village's name to the path
        kingdom.addPath(villageName);

       //Adds the village to the kingdom
        kingdom.addVillage(village);

        // Tell them its added

        Messaging.sendKingdom(player.getName(), "§9The village §b" + villageName + " §9with leader §b" + leader.getName() + " §9added!");

        Messaging.log("New village created!");
        Messaging.log("    Kingdom: " + kingdomName);
        Messaging.log("    Name: " + villageName);
        Messaging.log("    Leader: " + leader.getName());

        return true;
    }

}
