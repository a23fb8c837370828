/*
 * Claims the chunk the caller stands in for a village, paid from that village's bank. Members
 * claim for their own village. A caller whose record names the capital must give the village as an
 * argument. The refusals run in this order: balance below the claim cost, pending village, chunk
 * already a village or path block, chunk cap reached, no touching chunk of this village, wrong
 * world. On success it stores the chunk, deducts the claim cost and counts one more chunk.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Settings;
import com.obsanix.Kingdoms.Village;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.Messaging;
import com.obsanix.Kingdoms.util.VillageCommand;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class ClaimCommand extends VillageCommand {

    private final Kingdoms plugin;

    public ClaimCommand (Kingdoms plugin) {
        super("ClaimCommand");
        this.plugin = plugin;
        setDescription("Claims land for your village.");
        setUsage("claim [village]");
        setArgumentRange(0, 1);
        setIdentifiers(new String[]{"claim"});
        setPermission("kingdoms.resident");
        setRank(5);
    }

    @Override
    public boolean execute(Player player, String identifier, String[] args) {

        //Gets name of village and Kingdom
        if(database.getPlayerVillage(player.getName()) == null){

        Messaging.send(player, "&cYou aren't in a Kingdom.");
        return true;
        }
        
        String kingdomName = database.getPlayerVillage(player.getName())[0];
        String villageName = database.getPlayerVillage(player.getName())[1];
        Village village = null;

        // The comparison is exact, so only a record naming lower-case capital takes this branch.
        // For everyone else, any argument is ignored.
        if(villageName.equals("capital")){

            if(args.length == 0){

                Messaging.send(player, "&cYou must type in the village name you want to claim land for because you are king.");
                return true;
            }

            villageName = args[0];

            village = plugin.kingdoms.get(kingdomName).getVillage(villageName);

            if(village == null){

                Messaging.send(player, "&cThe village you inputed does not exist.");
                return true;

            }

        }else{

            // No null check follows, so this relies on the stored village existing in the kingdom.
            village = plugin.kingdoms.get(kingdomName).getVillage(villageName);
        }

        // A balance below the claim cost is refused before any land checks.
        double bank = village.getBank();

        if(bank < village.getClaimCost()){

        Messaging.send(player, "&cThe village banks balance is not high enough to claim land");
        return true;
        }

        if(village.isPending()){
            Messaging.send(player, "&cThe village needs to be created before you can claim land.");
            return true;
        }

        //Gets Chunk Location
        World world = player.getWorld();
        Chunk chunk = world.getChunkAt(player.getLocation());

        int x = chunk.getX();
        int z = chunk.getZ();

        //Checks for other locations
        if(database.getVillageBlock(x, z) != null){

            Messaging.send(player, "&cThere is already a village where you are.");
            return true;
        }

        if(database.getPathBlock(x, z) != null){

            Messaging.send(player, "&cThere is already a path where you are.");
            return true;
        }

        // The check uses the current count, so a village one below maxVillageChunks can still make
        // one claim.
        if(village.getChunks() >= Settings.maxVillageChunks){

            Messaging.send(player, "&cYou can not claim any more land for this village.");
            return true;

        }

        //Check to make sure block is adjacent to village block.
        Chunk[] claimed = new Chunk[8];
        // The eight offsets cover every chunk that touches the current one, diagonals included,
        // and leave out (0,0). For a player in chunk (10,-4) they give (9,-5) through (11,-3).
        int tempx[] = new int[] {-1,  0,  1, -1, 1, -1, 0, 1};
        int tempz[] = new int[] {-1, -1, -1,  0, 0,  1, 1, 1};

        for(int i = 0; i < 8; i++){

            claimed[i] = world.getChunkAt(x+tempx[i], z+tempz[i]);
        }

        boolean isAdjacent = false;

        for (int i = 0; i < 8; i++){

            // x and z are overwritten with each neighbour here, which is why the claim below reads
            // its coordinates from chunk again.
            x = claimed[i].getX();
            z = claimed[i].getZ();
            // A neighbour counts when its stored village name at index 1 equals this village's
            // name. The loop keeps going after a match, but the result stays true.
            if(database.getVillageBlock(x, z) != null){
            if(database.getVillageBlock(x, z)[1].equals(villageName)){
                isAdjacent = true;

            }
            }
        }

        //If not adjacent, doesn't claim, and lets them know.
        if(!isAdjacent){
            Messaging.send(player, "&cThe village that you are trying to claim must be adjacent to your villages land.");
            return true;
        }

        // Compares World references, and runs only after all the land checks have passed.
        if(plugin.getKingdomWorld() != player.getLocation().getWorld()){
            Messaging.send(player, "§4Your in the wrong world to claim!");
            return true;
        }


        //Sets Chunk in database
        database.setVillageBlock(chunk.getX(), chunk.getZ(), villageName, kingdomName);

        // The cost is charged and the chunk counted only after the database write.
        village.changeBank(-village.getClaimCost());
        village.setChunks(village.getChunks()+1);
        
        Messaging.send(player, "&9Land claimed!");
        Messaging.log("Village land claimed!");
        Messaging.log("    Kingdom: " + kingdomName);
        Messaging.log("    Name: " + villageName);
        Messaging.log("    Land: " + chunk.getX() + ", " + chunk.getZ());


        return true;
    }

}
