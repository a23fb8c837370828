/*
 * Draws a text map for the player, but only in the plugin's kingdom world. KWorker.getMap supplies
 * a 9 by 27 grid of numbers. Each row is joined into one line, its digits 1 to 6 are swapped for
 * coloured symbols, and digit 6 becomes an arrow for the direction the player faces, taken from
 * getDir.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.KWorker;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.util.Messaging;
import com.obsanix.Kingdoms.util.ResidentCommand;

import org.bukkit.entity.Player;

public class MapCommand extends ResidentCommand{

    private final Kingdoms plugin;

    public MapCommand(Kingdoms plugin){
        super("MapCommand");
        this.plugin = plugin;
        setDescription("Shows you a map of the chunks around you.");
        setUsage("map");
        setArgumentRange(0, 0);
        setIdentifiers(new String[] {"map"});
        setPermission("kingdoms.resident");
        setRank(1);
    }

    public boolean execute(Player player, String identifier, String[] args){

        if(plugin.getKingdomWorld() != player.getLocation().getWorld()){
            Messaging.send(player, "§4This world has no Kindoms!");
            return true;
        }
        Messaging.send(player, "&9_______......---------[&bKingdoms&9]---------......_______");
        int[][] mapValues = KWorker.getMap(player);

        // A row is sent only after its last column, index 26, has been added; earlier columns each
        // get a trailing space.
        for (int i = 0; i < 9; i++){
            String tempLine = "";
            for (int j = 0; j < 27; j++){
                if (j < 26){
                    tempLine += mapValues[i][j] + " ";
                } else {
                    tempLine += mapValues[i][j];

                    String playerIcon = getDir(player.getLocation().getYaw());
                    // The two arrays are parallel: each value in the first is paired with the
                    // replacement at the same index in the second.
                    Messaging.send(player, KWorker.replaceVars(tempLine,
                      new String[] {"1", "2", "3", "4", "5", "6"},
                      new String[] {"§9+", "§b-", "§1#", "§cx", "&fo", "§5"+playerIcon}));
                }
            }
        }
        return true;
    }

    private enum Direction{ NORTH, EAST, SOUTH, WEST; }

    private String getDir(float yaw){
        // The yaw is shifted by 90, wrapped into 0 to 360 and truncated. Yaw 0 gives -90, which
        // wraps to 270, falls in the 225 to 315 range and shows "v". Yaw 90 gives 0 and shows "<".
        // Each 90-degree sector centred on 0, 90, 180 or 270 gets one arrow.
        float angle = (yaw - 90) % 360;
        if (angle < 0) {
            angle += 360.0;
        }
        int r = ((int)(angle));

        String dir;
        if (r < 45) {
            dir = "<";
        } else if (r < 135) {
            dir = "^";
        } else if (r < 225) {
            dir = ">";
        } else if (r < 315) {
            dir = "v";
        } else{
            dir = "<";
        }

        return dir;

    }

}
