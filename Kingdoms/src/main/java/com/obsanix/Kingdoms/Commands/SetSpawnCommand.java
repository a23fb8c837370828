/*
 * Sets the kingdom's spawn to the player's exact location. The player must be in a kingdom, be in
 * the kingdom world and stand on a chunk that getVillageBlock credits to the village named
 * "capital" of their own kingdom. Unlike the home block, the full location is stored, not just the
 * chunk. SpawnCommand later teleports players to it.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.Kingdom;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.KingdomCommand;
import com.obsanix.Kingdoms.util.Messaging;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class SetSpawnCommand  extends KingdomCommand{
    private final Kingdoms plugin;

    public SetSpawnCommand(Kingdoms plugin) {
        super("SetSpawnCommand");
        this.plugin = plugin;
        setDescription("Sets the spawn for your kingdom.");
        setUsage("setspawn");
        setArgumentRange(0, 0);
        setIdentifiers(new String[]{"setspawn", "sets"});
        setPermission("kingdoms.resident");
        setRank(7);
    }

        public boolean execute(Player player, String identifier, String[] args){
            if (database.getPlayerVillage(player.getName()) == null) {
                Messaging.send(player, "&cYou aren't in a Kingdom.");
                return true;
            }
            Location loc = player.getLocation();
            // Only the kingdom name is used, so the player's own village does not matter, only
            // where they stand.
            String kingdomName = database.getPlayerVillage(player.getName())[0];
            Kingdom kingdom = this.plugin.kingdoms.get(kingdomName);
            Chunk chunk = player.getWorld().getChunkAt(loc);
            int x = chunk.getX();
            int z = chunk.getZ();

            if (this.plugin.getKingdomWorld() != player.getLocation().getWorld()) {
              Messaging.send(player, "§4Your in the wrong world to set spawn!");
              return true;
            }
            if (database.getVillageBlock(x, z) == null) {
              Messaging.send(player, "&cThe spawn needs to be in the kingdom.");
              return true;
            }

            // The village name must be exactly "capital". Both this check and the kingdom check
            // must pass, so their order only decides which message is shown.
            if (!database.getVillageBlock(x, z)[1].equals("capital")) {
              Messaging.send(player, "&cThe spawn needs to be in the capital of the kingdom.");
              return true;
            }

            if (!database.getVillageBlock(x, z)[0].equals(kingdomName)) {
              Messaging.send(player, "&cThe spawn needs to be in the kingdom.");
              return true;
            }

            kingdom.setSpawn(loc);
            Messaging.send(player, "&9Spawn has been set.");

            return true;
    }
}
