/*
 * Toggles the caller in and out of kingdom chat by editing the shared Kingdoms.chatUsers map,
 * where 1 marks kingdom chat and 2 the raid channel.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.util.Messaging;
import com.obsanix.Kingdoms.util.ResidentCommand;

import org.bukkit.entity.Player;

public class ChatCommand extends ResidentCommand {

    private final Kingdoms plugin;

    public ChatCommand (Kingdoms plugin) {
        super("ChatCommand");
        this.plugin = plugin;
        setDescription("Enter the kingdom chat channel.");
        setUsage("chat");
        setArgumentRange(0, 0);
        setIdentifiers(new String[]{"c", "chat"});
        setPermission("kingdoms.resident");
        setRank(1);
    }

    @Override
    public boolean execute(Player player, String identifier, String[] args) {

        // A player at 2 is told they are in the raid channel and stays there. Any other stored
        // value is left as it is, with no message.
        if(Kingdoms.chatUsers.containsKey(player)){

            if(Kingdoms.chatUsers.get(player) == 1){

                Kingdoms.chatUsers.remove(player);
                Messaging.send(player, "§9You left your kingdoms chat channel!");
                return true;
            }else if(Kingdoms.chatUsers.get(player) == 2){

               Messaging.send(player, "§cYou are in the raid channel!");
               return true;
            }

            return true;
        }


        // Only players absent from the map reach this point.
        Kingdoms.chatUsers.put(player, 1);
        Messaging.send(player, "§9You entered your kingdoms chat channel!");
        return true;
    }

}
