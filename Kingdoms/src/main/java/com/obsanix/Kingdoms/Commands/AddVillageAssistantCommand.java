/*
 * Promotes a member of the caller's own village to village assistant, stored as level 5. Callers
 * whose record names the capital are turned away. The target is found by a case-insensitive match
 * against the village's stored player list, so offline members can be promoted. From then on, the
 * stored spelling of the name is used. After rechecking the target's own record, it writes level
 * 5. It messages the target only when a matching player is online.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.Kingdom;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Village;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.Messaging;
import com.obsanix.Kingdoms.util.VillageCommand;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class AddVillageAssistantCommand extends VillageCommand {

    private final Kingdoms plugin;

    public AddVillageAssistantCommand(Kingdoms plugin) {
        super("AddVillageAssistantCommand");
        this.plugin = plugin;
        setDescription("Promotes a resident to village assistant.");
        setUsage("addvillageassistant <player>");
        setArgumentRange(1, 1);
        setIdentifiers(new String[]{"addvillageassistant", "addvassistant"});
        setPermission("kingdoms.resident");
        setRank(6);
    }

    @Override
    public boolean execute(Player player, String identifier, String[] args) {

        Kingdom kingdom = plugin.kingdoms.get(database.getPlayerVillage(player.getName())[0]);
        Village village = kingdom.villages.get(database.getPlayerVillage(player.getName())[1]);

        // This capital check ignores case, unlike the exact comparison ClaimCommand uses.
        if(database.getPlayerVillage(player.getName())[1].equalsIgnoreCase("capital")){

            Messaging.send(player, "&cLeave the village assistants to the village leaders.");
            return true;
        }

        // Searching stored players rather than online ones lets an offline member be promoted.
        ArrayList<String> plist = database.getAllVillagePlayers(village.getName(), kingdom.getName());
        // Stays empty when no stored name equals args[0] ignoring case, and the check below turns
        // that into a refusal.
        String ptoadd = "";
        for(String pname:plist){

            if(pname.equalsIgnoreCase(args[0])){

                ptoadd = pname;
                break;
            }

        }

        if(ptoadd.equals("")){

            Messaging.send(player, "&cThe person you are trying to promote is not in your village.");
            return true;

        }

        // These checks read the target's own record, since the name came from the village player
        // list rather than from that record.
        if(database.getPlayerVillage(ptoadd) == null){

            Messaging.send(player, "&cThe person you are trying to promote isn't in a kingdom.");
            return true;

        }

        if(!database.getPlayerVillage(ptoadd)[0].equals(kingdom.getName())){

            Messaging.send(player, "&cThe person you are trying to promote isn't in your kingdom.");
            return true;

        }

        if(!database.getPlayerVillage(ptoadd)[1].equals(village.getName())){

            Messaging.send(player, "&cThe person you are trying to promote isn't in your village.");
            return true;

        }

        // Anyone who passes the level 5 check is refused as already an assistant, and nothing is
        // written.
        if(database.isAutherised(ptoadd, 5)){

            Messaging.send(player, "&cThe person you are trying to promote is already an assistant.");
            return true;

        }

        // Kingdom and village stay the same; only the stored level becomes 5.
        database.setPlayerVillage(ptoadd, village.getName(), kingdom.getName(), 5);

        // This online lookup only decides whether the target gets a message; the promotion above
        // is stored either way. Another player whose name only starts with the target's is not told.
        List<Player> pListOnline = Kingdoms.getKDServer().matchPlayer(args[0]);
                Player ptopromote = null;

                if(pListOnline != null && !pListOnline.isEmpty() && pListOnline.get(0).getName().equalsIgnoreCase(ptoadd)){
        ptopromote = pListOnline.get(0);
                }

                if(ptopromote !=null && ptopromote.isOnline()){

        Messaging.send(ptopromote, "&9You where promoted to &bVillage Assistant.");
                }
        // Messages use the stored spelling in ptoadd rather than what the caller typed.
        Messaging.send(player, "&9You promoted &b" + ptoadd + " &9to a village assistant.");
        Messaging.sendKingdom(player.getName(), "&b" + ptoadd + " &9was promoted to an assistant of &b" + village.getName() + "&9.");

        return true;
    }

}
