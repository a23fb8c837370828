/*
 * Teleports the player to their kingdom's spawn as set by SetSpawnCommand. When
 * Settings.spawnPermission is on, the player also needs "kingdoms.spawn". The player must belong
 * to a kingdom, and that kingdom must have a spawn.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.Kingdom;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Settings;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.Messaging;
import com.obsanix.Kingdoms.util.ResidentCommand;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class SpawnCommand  extends ResidentCommand{
    private final Kingdoms plugin;

    public SpawnCommand(Kingdoms plugin) {
        super("SpawnCommand");
        this.plugin = plugin;
        setDescription("Teleports you to your kingdoms spawn.");
        setUsage("spawn");
        setArgumentRange(0, 0);
        setIdentifiers(new String[]{"s", "spawn"});
        setPermission("kingdoms.resident");
        setRank(1);
    }

        public boolean execute(Player player, String identifier, String[] args){
            // With spawnPermission off, this extra permission is not checked at all.
            if ((Settings.spawnPermission) && (!player.hasPermission("kingdoms.spawn"))) {
                player.sendMessage("§cInsufficient permission.");
                return true;
            }
            if (database.getPlayerVillage(player.getName()) == null) {
                Messaging.send(player, "&cYou aren't in a Kingdom.");
                return true;
            }
            // Only the kingdom at index 0 of the player's record is used; every village in a
            // kingdom shares its one spawn.
            String kingdomName = database.getPlayerVillage(player.getName())[0];
            Kingdom kingdom = this.plugin.kingdoms.get(kingdomName);
            Location loc = kingdom.getSpawn();
            // A null spawn means none has been set for the kingdom.
            if (loc == null) {
              Messaging.send(player, "&cYour kingdom doesn't have a spawn set.");
              return true;
            }

            player.teleport(loc);
            return true;
    }
}
