/*
 * Creates a kingdom. It reserves a square of capital chunks around the king and records the king
 * at level 8 in the capital. It then writes a .kd file holding king, score and spawn, and
 * registers the kingdom with the plugin. The king is the caller or, with a second argument, the
 * first online match. The name is first kept inside the kingdoms directory and checked against
 * existing files. Every capital chunk is checked before any is written, so a blocked square stores
 * nothing.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Settings;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.CustomConfigurationHandler;
import com.obsanix.Kingdoms.util.KingdomCommand;
import com.obsanix.Kingdoms.util.Messaging;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CreateKingdomCommand extends KingdomCommand {

    private final Kingdoms plugin;

    public CreateKingdomCommand(Kingdoms plugin) {
        super("CreateKingdomCommand");
        this.plugin = plugin;
        setDescription("Creates a kingdom.");
        setUsage("createkingdom <name> [owner]");
        setArgumentRange(1, 2);
        setIdentifiers(new String[]{"kdc", "ckingdom", "createkingdom"});
        setPermission("kingdoms.create.kingdom");
        setRank(0);
    }

    @Override
    public boolean execute(Player player, String identifier, String[] args) {
        //Kingdom name
        String kingdomName = args[0];

        // Sets the file variable for the new kingdom file
        File kingdomFile = new File(plugin.kingdomsdir + kingdomName + ".kd");

        // The name goes straight into a file path, so a name that resolves outside the directory,
        // such as one starting with ../, is refused before any file is touched.
        if(!isInsideDirectory(kingdomFile, plugin.kingdomsdir)){
            Messaging.send(player, "&cThat is not a valid kingdom name.");
            return true;
        }

        // Checks to see if the kingdom name is taken
        if(kingdomFile.exists()){
            Messaging.send(player, "&cA kingdom with that name already exists");
            return true;
        }

        //Gets the player who will be king
        Player king = null;

        if(args.length == 1){

            king = player;
        }else if(args.length == 2){

            // matchPlayer is called twice, and the second call supplies the king from its first
            // match.
            if(Kingdoms.getKDServer().matchPlayer(args[1]).isEmpty()){
                Messaging.send(player, "&cThe player you are trying to make king is either not online or does not exist.");
                return true;
            }else{

                king = Kingdoms.getKDServer().matchPlayer(args[1]).get(0);
            }
        }

        // Refuses a king who already has any record, whether the king is the caller or the named
        // player.
        if(database.getPlayerVillage(king.getName()) != null){
                Messaging.send(player, "&b" + king.getName() + " &cis already in a kingdom!");
                return true;
            }


        int capitalSize = Settings.capitalSize;
        Chunk chunks[][] = new Chunk[capitalSize][capitalSize];
        Location centLoc = king.getLocation();
        World world = king.getWorld();

        // Compares World references with the plugin's kingdom world, before any chunk is read.
        if(plugin.getKingdomWorld() != world){
            Messaging.send(player, "§4" + king.getName() + " is in the wrong world to start a Kingdom!");
            return true;
        }

        //Finds where to start from
        int cornerx = world.getChunkAt(centLoc).getX()-(capitalSize/2);
        int cornerz = world.getChunkAt(centLoc).getZ()-(capitalSize/2);

        //Gets chunks needed for capital
        for(int i = 0; i < capitalSize; i++){
            for(int j = 0; j < capitalSize; j++){

                chunks[i][j] = world.getChunkAt(cornerx+i,cornerz+j);
            }

        }

        // This first pass only checks. An existing village block aborts here, before the writing
        // pass below runs.
        for(int i = 0; i < capitalSize; i++){
            for(int j = 0; j < capitalSize; j++){

                int tempx = chunks[i][j].getX();
                int tempz = chunks[i][j].getZ();

                //checks if there is a kingdom already there
                if(database.getVillageBlock(tempx, tempz) != null){

                    Messaging.send(player, "&cA kingdom already exists where you are trying to start yours.");
                    return true;
                }
            }
        }

        //Sets area for the new capital in the database
        for(int i = 0; i < capitalSize; i++){
            for(int j = 0; j < capitalSize; j++){


                int tempx = chunks[i][j].getX();
                int tempz = chunks[i][j].getZ();

                // Every capital chunk is stored under the village name capital, which ClaimCommand
                // and AddVillageAssistantCommand compare against.
                database.setVillageBlock(tempx, tempz, "capital", kingdomName);
            }
        }

        // Level 8 matches the rank AddKingdomAssistantCommand requires.
        database.setPlayerVillage(king.getName(), "capital", kingdomName, 8);

        // A failed file creation is only logged, and the config is still set and saved below.
        try {
            kingdomFile.createNewFile();
        } catch (IOException ex) {
            Messaging.log(Level.SEVERE, ex.getMessage());
        }

        FileConfiguration config = CustomConfigurationHandler.getCustomConfig(kingdomFile);

        config.set("king", king.getName());
        config.set("score", Settings.startScore);
        // Spawn is stored as one comma-separated string: the world name, then the x, y and z of
        // the king's location.
        config.set("spawn", centLoc.getWorld().getName() + "," + centLoc.getX() + "," + centLoc.getY() + "," + centLoc.getZ());
        CustomConfigurationHandler.saveCustomConfig(config, kingdomFile);

        // Registers the kingdom in memory with the same king, score and spawn location as the
        // file.
        plugin.addKingdom(kingdomName, king.getName(),Settings.startScore, centLoc);

        Messaging.send(player, "§9Kingdom §b" + kingdomName + " §9with king §b" + king.getName() + " created!");
        Messaging.log("New kingdom created!");
        Messaging.log("    Name: " + kingdomName);
        Messaging.log("    king: " + king.getName());
        Messaging.broadcast("§9The kingdom §b" + kingdomName + " §9rises out of dust!");

        return true;
    }

    /**
     * Returns true when dir, once made canonical, is the file's canonical parent or any ancestor
     * of it, so subdirectories count as inside. An empty dir stands for the working directory, and
     * any IOException counts as outside. For a name starting with ../, the walk starts above the
     * base, never meets it, and returns false.
     */
    private static boolean isInsideDirectory(File file, String dir) {
        try {
            File base = new File(dir.isEmpty() ? "." : dir).getCanonicalFile();
            File parent = file.getCanonicalFile().getParentFile();
            while (parent != null) {
                if (parent.equals(base)) {
                    return true;
                }
                parent = parent.getParentFile();
            }
            return false;
        } catch (IOException ex) {
            return false;
        }
    }

}
