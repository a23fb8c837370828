/*
 * Sets the player's village home block to the chunk they stand in. The player must be in a
 * village, in the kingdom world and on a chunk that getVillageBlock credits to their own kingdom
 * and village, and the village must not be in a raid. RaidCommand's destroy treats this chunk as
 * the winning target, which is why changing it during a raid is refused.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.Kingdom;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Village;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.Messaging;
import com.obsanix.Kingdoms.util.VillageCommand;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class SetHomeBlockCommand extends VillageCommand {
    private final Kingdoms plugin;

    public SetHomeBlockCommand(Kingdoms plugin) {
        super("SetHomeBlockCommand");
        this.plugin = plugin;
        setDescription("Sets the home block of your village.");
        setUsage("sethomeblock");
        setArgumentRange(0, 0);
        setIdentifiers(new String[]{"sethomeblock", "sethb"});
        setPermission("kingdoms.resident");
        setRank(5);
    }

        public boolean execute(Player player, String identifier, String[] args){
            // A null record means the player belongs to no village or kingdom; the same lookup is
            // repeated below to read the names.
            if (database.getPlayerVillage(player.getName()) == null) {
                Messaging.send(player, "&cYou aren't in a Kingdom.");
                return true;
            }
            Location loc = player.getLocation();
            String[] kingVil = database.getPlayerVillage(player.getName());
            Kingdom kingdom = this.plugin.kingdoms.get(kingVil[0]);
            Village village = kingdom.getVillage(kingVil[1]);
            // The chunk is taken from the player's current world before the world check; it is
            // only used once that check passes.
            Chunk chunk = player.getWorld().getChunkAt(loc);
            int x = chunk.getX();
            int z = chunk.getZ();
            // The worlds are compared by reference, so only the plugin's kingdom world itself
            // passes.
            if (this.plugin.getKingdomWorld() != player.getLocation().getWorld()) {
              Messaging.send(player, "§4Your in the wrong world to set shome block!");
              return true;
            }
            // Index 0 of getVillageBlock is the kingdom and index 1 the village. All three
            // failures give the same message, so an unclaimed chunk and another village's chunk
            // look the same to the player.
            if (database.getVillageBlock(x, z) == null) {
              Messaging.send(player, "&cThe home block needs to be in the village.");
              return true;
            }

            if (!database.getVillageBlock(x, z)[0].equals(kingVil[0])) {
              Messaging.send(player, "&cThe home block needs to be in the village.");
              return true;
            }

            if (!database.getVillageBlock(x, z)[1].equals(kingVil[1])) {
              Messaging.send(player, "&cThe home block needs to be in the village.");
              return true;
            }
            if (village.isInRaid()) {
              Messaging.send(player, "&cYou cannot change your homeblock in the middle of a raid.");
              return true;
            }
            // Chunk coordinates are stored, not block coordinates; RaidCommand's destroy compares
            // them with chunk X and Z.
            int[] homeblock = new int[] { x, z };
            village.setHomeBlock(homeblock);
            Messaging.send(player, "&9Home block has been set.");

            return true;
    }
}
