/*
 * Promotes a player in the caller's kingdom to kingdom assistant. The target must be online and
 * share the caller's kingdom. It must also pass the level 6 check and fail the level 7 check. The
 * target's record is then rewritten at level 7 with the same kingdom and village. After that, the
 * target, the caller and the whole kingdom are told.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.Kingdom;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Village;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.KingdomCommand;
import com.obsanix.Kingdoms.util.Messaging;

import java.util.List;

import org.bukkit.entity.Player;

public class AddKingdomAssistantCommand extends KingdomCommand {

    private final Kingdoms plugin;

    public AddKingdomAssistantCommand(Kingdoms plugin) {
        super("AddKingdomAssistantCommand");
        this.plugin = plugin;
        setDescription("Promotes a village leader to kingdom assistant.");
        setUsage("addkingdomassistant <player>");
        setArgumentRange(1, 1);
        setIdentifiers(new String[]{"addkingdomassistant", "addkassistant"});
        setPermission("kingdoms.resident");
        // Rank 8 is the same number CreateKingdomCommand stores for a kingdom's king.
        setRank(8);
    }

    @Override
    public boolean execute(Player player, String identifier, String[] args) {

        Kingdom kingdom = plugin.kingdoms.get(database.getPlayerVillage(player.getName())[0]);

        // Only the first player matchPlayer returns is considered.
        List<Player> plist = Kingdoms.getKDServer().matchPlayer(args[0]);

        if(plist == null || plist.isEmpty()){
        Messaging.send(player, "&cThe person you are trying to promote is not online right now.");
        return true;
        }

        Player ptopromote = plist.get(0);

        if(!ptopromote.isOnline()){

            Messaging.send(player, "&cThe person you are trying to promote isn't online right now.");
            return true;

        }


        // A missing record means the target is in no kingdom, and it must be caught before index 0
        // is read below.
        if(database.getPlayerVillage(ptopromote.getName()) == null){

            Messaging.send(player, "&cThe person you are trying to promote isn't in a kingdom.");
            return true;

        }

        if(!database.getPlayerVillage(ptopromote.getName())[0].equals(kingdom.getName())){

            Messaging.send(player, "&cThe person you are trying to promote isn't in your kingdom.");
            return true;

        }

        // Together with the next check, this accepts only a target who passes isAutherised at 6
        // and fails it at 7, so anyone passing at 7 is refused as already promoted.
        if(!database.isAutherised(ptopromote.getName(), 6)){

            Messaging.send(player, "&cThe person you are trying to promote has to be the leader of a town.");
            return true;

        }

        if(database.isAutherised(ptopromote.getName(), 7)){

            Messaging.send(player, "&cThe person you are trying to promote is already an assistant.");
            return true;

        }

        // The village is looked up only so its name can be passed back, which keeps the target in
        // their current village while the level changes.
        Village village = kingdom.villages.get(database.getPlayerVillage(ptopromote.getName())[1]);

        database.setPlayerVillage(ptopromote.getName(), village.getName(), kingdom.getName(), 7);

        Messaging.send(ptopromote, "&9You where promoted to &bKingdom Assistant.");
        Messaging.send(player, "&9You promoted &b" + ptopromote.getName() + " &9to a kingdom assistant.");
        Messaging.sendKingdom(player.getName(), "&b" + ptopromote.getName() + " &9was promoted to kingdom assistant.");

        return true;
    }

}
