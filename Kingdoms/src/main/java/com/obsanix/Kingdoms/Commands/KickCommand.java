/*
 * Removes a named player from a village in the kicker's own kingdom. It refuses when the target is
 * in no village, is in another kingdom, is the kicker, or has an equal or higher level. A target
 * at level 6 or above can only be removed by naming an online replacement, who becomes village
 * leader at level 6; otherwise the village member count drops by one. Database rows and the
 * in-memory village are updated first, then the target, the kicker and the kingdom are told, and
 * last the target's raid entry is dropped.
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

public class KickCommand extends VillageCommand{

    private final Kingdoms plugin;

    public KickCommand(Kingdoms plugin){
        super("KickCommand");
        this.plugin = plugin;
        setDescription("Removes a person from a village.");
        setUsage("kick <player>");
        setArgumentRange(1, 2);
        setIdentifiers(new String[] {"kick"});
        setPermission("kingdoms.resident");
        setRank(5);
    }

    public boolean execute(Player player, String identifier, String[] args){

        // The kicker's own record supplies the kingdom, and the target's record is then read using
        // the name as typed.
        Kingdom kingdom = plugin.kingdoms.get(database.getPlayerVillage(player.getName())[0]);
        String[] vill = database.getPlayerVillage(args[0]);
        if (vill == null){
            Messaging.send(player, "&cThe person you are trying to remove from the village is not in a village.");
            return true;
        }
        // The target's village name is looked up in the kicker's kingdom, so a village with the
        // same name in another kingdom would still match here; the kingdom check further down
        // rejects that case.
        Village village = kingdom.getVillage(vill[1]);
        if (village == null){
            Messaging.send(player, "&cThe person you are trying to remove from the village is not in a village.");
            return true;
        }

        ArrayList<String> pList = database.getAllVillagePlayers(village.getName(), kingdom.getName());

        // The typed name is matched against the village roster without regard to case, and the
        // roster's spelling is used for every later database call. An empty result means no member
        // matched.
        String pToKick = "";
        for (String pName : pList){
            if (pName.equalsIgnoreCase(args[0])){
                pToKick = pName;
                break;
            }
        }
        if (pToKick.equals("")){
            Messaging.send(player, "&cThe person you are trying to remove from the village is not in your village.");
            return true;
        }
        if (!database.getPlayerVillage(pToKick)[0].equals(kingdom.getName())){
            Messaging.send(player, "&cYou cannot kick people from other people kingdoms.");
            return true;
        }
        if (pToKick.equals(player.getName())){
            Messaging.send(player, "&cYou cannot kick yourself from the town.");
            return true;
        }
        // The kicker's level must be strictly higher, so two players at the same level cannot kick
        // each other.
        if (database.getLvl(player.getName()) <= database.getLvl(pToKick)){
            Messaging.send(player, "&cYou cannot kick someone who is higher rank than you.");
            return true;
        }

        // check if kicking the leader  
        Player pToReplace = null;
        // A target at level 6 or above needs a second argument naming the player who takes over
        // the village.
        if (database.getLvl(pToKick) >= 6){
            if (args.length != 2){
                Messaging.send(player, "&cYou have to type in the name of the replacement for the town leader.");
                return true;
            }
            // matchPlayer returns online players whose names match the text, and only the first
            // match is used.
            List<Player> pListReplace = Kingdoms.getKDServer().matchPlayer(args[1]);
            if (pListReplace == null || pListReplace.isEmpty()){
                Messaging.send(player, "&cThe person you are trying to replace the town leader with is not online right now.");
                return true;
            }
            pToReplace = pListReplace.get(0);
            if (!pToReplace.isOnline()){
                Messaging.send(player, "&cThe person you are trying to replace the town leader with is not online right now.");
                return true;
            }

            // A replacement already authorised at level 6 is refused. A replacement with no
            // village is accepted, but one who is in a village must belong to this kingdom.
            if (database.isAutherised(pToReplace.getName(), 6)){
                Messaging.send(player, "&cThe person you are trying to replace the town leader with cannot be higher rank than an assistant.");
                return true;
            }
            if (database.getPlayerVillage(pToReplace.getName()) != null){
                if (!database.getPlayerVillage(pToReplace.getName())[0].equals(kingdom.getName())){
                    Messaging.send(player, "&cThe person you are trying to replace the town leader is not in your kingdom.");
                    return true;
                }
            }
        }


        // kick the player
        List<Player> pListOnline = Kingdoms.getKDServer().matchPlayer(args[0]);
        Player pToKickPlayer = null;
        // The online target receives the kick message only when the first match has the roster
        // name, ignoring case.
        if (pListOnline != null && ! pListOnline.isEmpty() && pListOnline.get(0).getName().equalsIgnoreCase(pToKick)) pToKickPlayer = pListOnline.get(0);

        // With no replacement, the member count drops by one. With a replacement, the target's row
        // is deleted, the replacement's row is rewritten to this village at level 6, and the
        // replacement is set as leader.
        if (pToReplace == null){
            village.setMembers(village.getMembers() - 1);
            database.deletePlayerFromVillage(pToKick);


            if (!(pToKickPlayer == null) && pToKickPlayer.isOnline())
                Messaging.send(pToKickPlayer, "&9You where kicked from the Village: &b" + village.getName());
            Messaging.send(player, "&9You kicked &b" + pToKick + " &9from the Kingdom.");
            Messaging.sendKingdom(player.getName(), "&b" + pToKick + " &9was kicked from the kingdom.");
        } else {

            database.deletePlayerFromVillage(pToKick);
            village.setLeader(pToReplace.getName());
            database.setPlayerVillage(pToReplace.getName(), village.getName(), kingdom.getName(), 6);

            if (!(pToKickPlayer == null) && pToKickPlayer.isOnline())
                Messaging.send(pToKickPlayer, "&9You where kicked from the Village: &b" + village.getName());
            Messaging.send(player, "&9You kicked &b" + pToKick + " &9from the Kingdom.");
            Messaging.send(pToReplace, "&9You where promoted to the leader of &b" + village.getName() + "&9.");
            Messaging.sendKingdom(player.getName(), "&b" + pToReplace.getName() + " &9was promoted to leader of &b" + village.getName() + "&9.");
            Messaging.sendKingdom(player.getName(), "&b" + pToKick + " &9was kicked from the kingdom.");
        }

        // remove from raids
        if (plugin.raids.containsKey(pToKick))
            plugin.raids.remove(pToKick);
        return true;

    }
}
