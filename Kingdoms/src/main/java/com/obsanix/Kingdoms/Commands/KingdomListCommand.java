/*
 * Shows every kingdom in the plugin's in-memory map, each followed by its village names joined
 * with commas.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.Kingdom;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.util.KingdomCommand;
import com.obsanix.Kingdoms.util.Messaging;

import java.util.Iterator;
import java.util.Set;

import org.bukkit.entity.Player;

public class KingdomListCommand extends KingdomCommand{

    private final Kingdoms plugin;

    public KingdomListCommand(Kingdoms plugin){
        super("KingdomListCommand");
        this.plugin = plugin;
        setDescription("Displays all of the kingdoms with their villages.");
        setUsage("kingdomlist");
        setArgumentRange(0, 0);
        setIdentifiers(new String[] {"kingdomlist", "kl"});
        setPermission("kingdoms.resident");
        setRank(0);
    }

    public boolean execute(Player p, String identifier, String[] args){

        Set<String> kList = plugin.kingdoms.keySet();
        if (kList == null){
            Messaging.send(p, "&cThere are no kingdoms.");
            return true;
        }
		Messaging.send(p, "&9Kingdom List");
        for (String k : kList){
            Kingdom kingdom = plugin.kingdoms.get(k);
            // The village names are the keys of the kingdom's villages map, listed in that map's
            // iteration order.
            Set<String> vList = kingdom.villages.keySet();
            sendInfo(p, kingdom, vList);
        }
        return true;
    }

    private void sendInfo(Player p, Kingdom kingdom, Set<String> vList){

        Messaging.send(p, "&9Kingdom &b" + kingdom.getName());
        String ps = "";
		// A kingdom with no villages gets only its name line. Otherwise the first name is added
		// bare and each later one after a comma, so villages a, b and c print as "a, b, c".
		if (vList != null && !vList.isEmpty()){
		    Iterator<String> it = vList.iterator();
		    if (vList != null && vList.size() > 0)
				ps += it.next();
			while (it.hasNext())
				ps += ", " + it.next();
			Messaging.send(p, "&9Villages: &b" + ps);
		}
    }

}
