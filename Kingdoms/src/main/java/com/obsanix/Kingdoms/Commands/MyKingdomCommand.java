/*
 * Shows a player their kingdom's king and score, a village's leader and bank, and that village's
 * members split into assistants and residents. Members of the capital must name the village they
 * want to see. Everyone else always sees their own village, and any argument they give is ignored.
 * Members at level 5 go in the assistant list and the rest, except the king, are residents.
 * sendInfo then prints both lists joined with commas, each with its count.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.Kingdom;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Village;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.Messaging;
import com.obsanix.Kingdoms.util.ResidentCommand;

import java.util.ArrayList;

import org.bukkit.entity.Player;

public class MyKingdomCommand extends ResidentCommand{

    private final Kingdoms plugin;

    public MyKingdomCommand(Kingdoms plugin){
        super("MyKingdomCommand");
        this.plugin = plugin;
        setDescription("Displays information about your kingdom and village.");
        setUsage("mykingdom");
        setArgumentRange(0, 1);
        setIdentifiers(new String[] {"myking", "mk", "mykingdom"});
        setPermission("kingdoms.resident");
        setRank(1);
    }

    public boolean execute(Player p, String identifier, String[] args){

        String[] vill = database.getPlayerVillage(p.getName());
        if(vill == null){
            Messaging.send(p, "§9You don't belong to a Kingdom!");
            return true;
        }
        String kingdomName = vill[0];
        String villageName = vill[1];

        Kingdom kingdom = plugin.kingdoms.get(kingdomName);
		String king = kingdom.getKing();

        ArrayList<String> pList = new ArrayList<String>();
        ArrayList<String> pListAssist = new ArrayList<String>();

        // Only capital members may pick a village, and with no argument they are asked for one;
        // the name is looked up in their own kingdom only.
        if (villageName.equals("capital")){
            if (args.length == 1){
                villageName = args[0];
            } else if (args.length == 0){
                Messaging.send(p, "&cEnter the name of the village you wish to know about.");
                return true;
            }
        }

        Village village = kingdom.villages.get(villageName);
        if (village == null){
            Messaging.send(p, "&cThe village you are trying to get info on does not exist.");
            return true;
        }
        double bank = village.getBank();
        int score = kingdom.getScore();

		for (String p2 : database.getAllVillagePlayers(villageName, kingdomName)){
		    // Level 5 is checked before the king test, so a king at level 5 would be listed as an
		    // assistant.
		    if (database.getLvl(p2) == 5){
                pListAssist.add(p2);
            } else if (!p2.equals(king)) {
                pList.add(p2);
            }
        }
        sendInfo(p, villageName, kingdomName, village.getLeader(), king, pListAssist, pList, bank, score);
        return true;
    }

    private void sendInfo(Player p, String village, String kingdom, String leader, String king, ArrayList<String> pListAssist, ArrayList<String> pList, double bank, int score){

        Messaging.send(p, "§9..___-----[§bKingdoms§9]-----___..");
        Messaging.send(p, "§9Kingdom: §b" + kingdom + " §9with king: §b" + king + " §9and score: §b" + score);
        Messaging.send(p, "§9Village: §b" + village + " §9with leader: §b" + leader + " §9and bank: §b" + bank);
        String pAssist = "";
        int num = 0;
        // The first name is taken off the list and placed bare, the rest follow after commas, and
        // num adds the removed one back into the count, so assistants a, b and c print as "[3]: a,
        // b, c". This shortens the caller's lists, which execute does not use afterwards.
        if (pListAssist != null && pListAssist.size() > 0){
            pAssist += pListAssist.get(0);
            pListAssist.remove(0);
            num = 1;
        }
        for (String player : pListAssist){
            pAssist += ", " + player;
        }
        Messaging.send(p, "§9Active Assistants [§b" + (pListAssist.size() + num) + "§9]: §b" + pAssist);

        String ps = "";
        num = 0;
        // Residents are joined and counted the same way, and an empty list prints a count of 0
        // with no names.
        if (pList != null && pList.size() > 0){
            ps += pList.get(0);
            pList.remove(0);
            num = 1;
        }
        for (String player : pList){
            ps += ", " + player;
        }
        Messaging.send(p, "§9Active Resisdents [§b" + (pList.size() + num) + "§9]: §b" + ps);

    }

}
