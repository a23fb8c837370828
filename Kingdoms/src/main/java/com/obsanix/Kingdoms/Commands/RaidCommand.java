/*
 * Runs the village raid command: it dispatches "/v raid" subcommands by argument count and drives
 * a raid from set-up to its end. Active raids live in plugin.raids, keyed by the leader's name.
 * initiate creates the Raid, flags both villages and invites online members. start charges the
 * raid cost and calls Raid.start. destroy lets any raider claim chunks of the target once enough
 * score has been gained. end clears the flags and the map entry, and on a win moves bank money and
 * adds kingdom score. start and end only work for the player who initiated, because only that name
 * is a key in raids.
 */
package com.obsanix.Kingdoms.Commands;

import com.obsanix.Kingdoms.KWorker;
import com.obsanix.Kingdoms.Kingdom;
import com.obsanix.Kingdoms.Kingdoms;
import com.obsanix.Kingdoms.Raid;
import com.obsanix.Kingdoms.Settings;
import com.obsanix.Kingdoms.Village;
import com.obsanix.Kingdoms.database;
import com.obsanix.Kingdoms.util.Messaging;
import com.obsanix.Kingdoms.util.VillageCommand;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class RaidCommand extends VillageCommand {
    private final Kingdoms plugin;
    
    public RaidCommand(Kingdoms plugin){
        super("RaidCommand");
        this.plugin = plugin;
        setDescription("Raid interface.");
        setUsage("raid");
        // Zero arguments is allowed but falls through every branch to the help text.
        setArgumentRange(0, 3);
        setIdentifiers(new String[] {"raid"});
        setPermission("kingdoms.resident");
        setRank(1);
    }
    
    public boolean execute(Player player, String identifier, String[] args){
        // "end", "start" and "destroy" are matched ignoring case, while "team" and "initiate" must
        // be lower case.
        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("end")) {
                // This rank-6 check comes on top of the command's own rank of 1; end and initiate
                // then also check isAutherised against getRank().
                if (database.isAutherised(player.getName(), 6)) {
                    return end(player, false);
                }
                Messaging.send(player, "&cYou arenot high enough rank to end a raid.");
                return true;
            }

            if (args[0].equalsIgnoreCase("destroy")) {
                return destroy(player);
            }

            if (args[0].equalsIgnoreCase("start")) {
                if (database.isAutherised(player.getName(), 6)) {
                    return start(player);
                }
                Messaging.send(player, "&cYou arenot high enough rank to start a raid.");
                return true;
            }

            // A lone "team" only prints the team help; the team subcommands need exactly two
            // arguments.
            if (args[0].equals("team")) {
                displayTeamHelp(player);
                return true;
            }

            displayHelp(player);
            return true;
        }

        if (args.length == 3) {
            if (args[0].equals("initiate")) {
                if (database.isAutherised(player.getName(), 6)) {
                    return initiate(player, args[1], args[2]);
                }
                Messaging.send(player, "&cYou arenot high enough rank to initiate a raid.");
                return true;
            }

            displayHelp(player);
            return true;
        }

        if (args.length == 2) {
            if (args[0].equals("team")) {
                return team(player, args[1]);
            }
            displayHelp(player);
            return true;
        }

        displayHelp(player);
        return true;
    }
    
  private void displayHelp(Player player)
  {
    Messaging.send(player, "&cUsage: &7/v raid initiate <kingdom> <village>");
    Messaging.send(player, "§cUsage: &7/v raid start");
    Messaging.send(player, "&cUsage: &7/v raid team");
    Messaging.send(player, "§cUsage: &7/v raid destroy");
    Messaging.send(player, "§cUsage: &7/v raid end");
  }
  private void displayTeamHelp(Player player)
  {
    Messaging.send(player, "&cUsage: &7/v raid team list");
  }

  /**
   * Every team subcommand first needs KWorker.checkRaid to find the player's raid, which lets
   * teamList use the result without a null check. "map" and "chat" are accepted although the team
   * help lists only "list".
   */
  private boolean team(Player player, String subcommand)
  {
    if (KWorker.checkRaid(player) == null) {
      Messaging.send(player, "&cYou are not currently in a raid.");
      return true;
    }
    if (subcommand.equals("map")) {
      teamMap(player);
    }
    else if (subcommand.equals("list")) {
      teamList(player);
    }
    else if (subcommand.equals("chat")) {
      teamChat(player);
    }
    else {
      displayTeamHelp(player);
    }
    
    return true;
  }
   /**
    * Prints the raid map one row per message. It reads 9 rows of 27 values from getRaidMap, joins
    * each row with spaces and sends it once the last column is added. The codes 1 to 4 are then
    * swapped for symbols, with 4 becoming the player's facing arrow from getDir.
    */
   private void teamMap(Player player)
  {
    Messaging.send(player, "&9________......----------[&bRaid&9]----------......________");
    int[][] mapValues = KWorker.getRaidMap(player, KWorker.checkRaid(player));
    for (int i = 0; i < 9; i++) {
      String tempLine = "";
      for (int j = 0; j < 27; j++) {
        if (j < 26) {
          tempLine = tempLine + mapValues[i][j] + " ";
        } else {
          tempLine = tempLine + mapValues[i][j];
          String playerIcon = getDir(player.getLocation().getYaw());
          Messaging.send(player, KWorker.replaceVars(tempLine, new String[] { "1", "2", "3", "4" }, new String[] { "&fo", "§cx", "&9*", "§5" + playerIcon }));
        }
      }
    }
  }

  /**
   * Turns a yaw into an arrow by shifting it by -90 and splitting the circle into four 90-degree
   * sectors. Yaw 0 gives 270 and "v", yaw 90 gives 0 and "<", yaw 180 gives 90 and "^", and yaw
   * -90 gives 180 and ">".
   */
  private String getDir(float yaw)
  {
    float angle = (yaw - 90.0F) % 360.0F;
    // Java's % keeps the sign of the dividend, so -90 % 360 is -90; adding 360 brings every angle
    // into the range 0 to 360.
    if (angle < 0.0F) {
      angle += 360.0F;
    }
    // The cast truncates, so 44.9 still counts as below 45 and gives "<".
    int r = (int)angle;
    
    String dir;
    if (r < 45) {
      dir = "<";
    } else if (r < 135) {
      dir = "^";
    } else if (r < 225) {
      dir = ">";
    } else if (r < 315) {
      dir = "v";
    } else {
      dir = "<";
    }
    
    return dir;
  }


  private void teamList(Player player)
  {
    Raid raid = KWorker.checkRaid(player);
      Messaging.send(player, "&7Party Members:");
      // Offline members of the raid are skipped, so the list shows only players who are online.
      for (Player p : raid.getPlayers()) {
        if (p.isOnline()) {
          Messaging.send(player, p.getName());
        }
      }
  }
  
  /**
   * Toggles the player's entry in the shared chatUsers map. No entry or a value of 1 sets it to 2,
   * and any other value removes it, so repeated calls switch between 2 and no entry.
   */
  private void teamChat(Player player)
  {
    if (Kingdoms.chatUsers.containsKey(player)) {
      if (Kingdoms.chatUsers.get(player) == 1) {
        Kingdoms.chatUsers.put(player, 2);
      } else {
        Kingdoms.chatUsers.remove(player);
      }
    } else Kingdoms.chatUsers.put(player, 2);
  }
  
  /**
   * Only the initiator is a key in raids; players added later through addPlayer are not, so they
   * fail this check even while in the raid.
   */
  private boolean checkRaidLeader(Player player)
  {
    if (this.plugin.raids.containsKey(player.getName())) {
      return true;
    }
    return false;
  }
  
  private boolean initiate(Player player, String kingName, String vilName)
  {
    if (checkRaidLeader(player)) {
      Messaging.send(player, "&cYou are already in a raid.");
      return true;
    }
    
    if (!database.isAutherised(player.getName(), getRank())) {
      Messaging.send(player, "&cYou are not high enough rank to start a raid.");
      return true;
    }
    
    Kingdom kingdom = this.plugin.kingdoms.get(kingName);
    if (kingdom == null) {
      Messaging.send(player, "&cThe kingdom you are trying to raid does not exsist.");
      return true;
    }
    
    Village village = kingdom.getVillage(vilName);
    // Pending villages are treated as if they did not exist.
    if ((village == null) || (village.isPending())) {
      Messaging.send(player, "&cThe village you are trying to raid does not exsist.");
      return true;
    }
    if (village.isInRaid()) {
      Messaging.send(player, "&cThe village you are trying to raid is already getting raided");
      return true;
    }
    
    // The player's own village is resolved from their database record, index 0 being the kingdom
    // and index 1 the village.
    Kingdom myKingdom = this.plugin.kingdoms.get(database.getPlayerVillage(player.getName())[0]);
    Village myVillage = myKingdom.getVillage(database.getPlayerVillage(player.getName())[1]);
    if (myVillage == null) {
      Messaging.send(player, "&cYou cannot start a raid because you are not in a village.");
      return true;
    }
    
    // The bank only has to cover raidCost here; the money is taken later, in start.
    if (myVillage.getBank() < Settings.raidCost) {
      Messaging.send(player, "&cYour bank is: +&b" + myVillage.getBank() + "&c. You need &b" + Settings.raidCost + " &c to start a raid.");
      return true;
    }
    
    ArrayList<String> memberNames = database.getAllVillagePlayers(myVillage.getName(), myKingdom.getName());
    ArrayList<Player> invitees = new ArrayList<>();
    // Each stored member name is resolved through the first result of matchPlayer. Only online
    // players other than the initiator are invited.
    for (int i = 0; i < memberNames.size(); i++) {
      List<Player> pList = Kingdoms.getKDServer().matchPlayer(memberNames.get(i));
      if ((pList != null) && (!pList.isEmpty())) {
        Player pToCheck = pList.get(0);
        if ((pToCheck.isOnline()) && 
          (!pToCheck.getName().equals(player.getName()))) {
          invitees.add(pToCheck);
        }
      }
    }    
    // The raid is built with the target village, the raiding village, the target's current bank
    // and the initiator's world. It is keyed under the initiator, who is added as its first player
    // before any invite goes out.
    Raid raid = new Raid(this.plugin, village, myVillage, village.getBank(), player.getWorld());
    this.plugin.raids.put(player.getName(), raid);
    raid.addPlayer(player);
    // Both villages are flagged and the target records its raider; end undoes each of these.
    village.setRaid(true);
    myVillage.setRaid(true);
    village.setRaider(myVillage);
    
    KWorker.sendRaidInvites(invitees, raid);
    
    Messaging.send(player, "&9Raid initiated.");    
    return true;
  }

  private boolean start(Player player)
  {
    if (!checkRaidLeader(player)) {
      Messaging.send(player, "&cYou have not initiated a raid yet.");
      return true;
    }
    Kingdom myKingdom = this.plugin.kingdoms.get(database.getPlayerVillage(player.getName())[0]);
    Village myVillage = myKingdom.getVillage(database.getPlayerVillage(player.getName())[1]);
    
    Raid raid = this.plugin.raids.get(player.getName());
    // Checking isStarted stops a second start from charging raidCost twice.
    if (raid.isStarted()) {
      Messaging.send(player, "&cYou have already started your raid.");
      return true;
    }

    // The cost is taken before the broadcast and before raid.start.
    myVillage.changeBank(-Settings.raidCost);
    Messaging.broadcast("&b" + myVillage.getName() + " &9started a raid against &b" + raid.getRaided().getName() + "&9.");
    raid.start();
    
    return true;
  }

  private boolean destroy(Player player)
  {
    // Unlike start and end, destroy works for any player checkRaid places in a raid, not only the
    // leader.
    Raid raid = KWorker.checkRaid(player);
    if (raid == null) {
      Messaging.send(player, "&cYou are not currently in a raid.");
      return true;
    }
    
    Village village = raid.getRaided();
    
    World world = player.getWorld();
    // The worlds are compared by reference, not by name.
    if (this.plugin.getKingdomWorld() != world) {
      Messaging.send(player, "§4Your in the wrong world!");
      return true;
    }
    
    Chunk chunk = world.getChunkAt(player.getLocation());
    
        // getVillageBlock gives the owning kingdom at index 0 and the village at index 1 for a
        // chunk, or null when the chunk is unclaimed. Both names must match the raided village.
        if(database.getVillageBlock(chunk.getX(), chunk.getZ()) == null){
            Messaging.send(player, "&cThere is no village block where you are.");
      return true;
        }
    if (!database.getVillageBlock(chunk.getX(), chunk.getZ())[0].equals(village.getKingdomName())) {
      Messaging.send(player, "&cThis is not the kingdom you are raiding.");
      return true;
    }

    if (!database.getVillageBlock(chunk.getX(), chunk.getZ())[1].equals(village.getName())) {
      Messaging.send(player, "&cThis is not the village you are raiding.");
      return true;
    }
    
    if (!raid.isSide(chunk)) {
      Messaging.send(player, "&cThis chunk is not on the outskirts of the village, destory those first before destorying this one.");
      return true;
    }
    
    // The score needed since the last destroyed chunk rises as more chunks fall: 3 for the first 5
    // chunks, 5 up to 9, 7 up to 14, and nothing from 15 on. For example, with 6 chunks destroyed,
    // score 12 and last score 9, the gain of 3 is below 5, so the message names a target of 12 +
    // (5 - 3) = 14.
    if (raid.getDestroyed() < 5) {
      if (raid.getScore() - raid.getLastScore() < 3) {
        Messaging.msgList(raid.getPlayers(), "&cRaise your score more by killing. Score: &b" + raid.getScore() + " &cTarget: &b" + (raid.getScore() + (3 - (raid.getScore() - raid.getLastScore()))));
        
        return true;
      }
    }
    else if (raid.getDestroyed() < 10) {
      if (raid.getScore() - raid.getLastScore() < 5) {
        Messaging.msgList(raid.getPlayers(), "&cRaise your score more by killing. Score: &b" + raid.getScore() + " &cTarget: &b" + (raid.getScore() + (5 - (raid.getScore() - raid.getLastScore()))));
        
        return true;
      }
    }
    else if (raid.getDestroyed() < 15) {
      if (raid.getScore() - raid.getLastScore() < 7) {
        Messaging.msgList(raid.getPlayers(), "&cRaise your score more by killing. Score: &b" + raid.getScore() + " &cTarget: &b" + (raid.getScore() + (7 - (raid.getScore() - raid.getLastScore()))));
        return true;
      }
    }
    
    // The home block is only checked after the score requirement passes, so it costs the same
    // score as any other chunk.
    int[] homeBlock = raid.getRaided().getHomeBlock();
    // Reaching the home block ends the raid as a win, and that chunk is not counted as destroyed.
    // Any raider may reach it; the raid is ended by its leader, the first player it lists.
    if ((chunk.getX() == homeBlock[0]) && (chunk.getZ() == homeBlock[1])) {
      end(raid.getPlayers().get(0), true);
    } else {
      raid.setDestroyed(chunk);
      // Saving the current score sets the point the next chunk's required gain is counted from.
      raid.setLastScore(raid.getScore());
      Messaging.msgList(raid.getPlayers(), "&9Block destoryed.");
    }
    
    return true;
  }

  /**
   * Ends the raid led by the given player after checking leadership and the getRank() level. When
   * won is true, the raiding village receives a share of the target's bank. That share is the
   * fraction of starting chunks destroyed. The raiding kingdom's score also goes up by 1.
   */
  private boolean end(Player player, boolean won)
  {
    if (!checkRaidLeader(player)) {
      Messaging.send(player, "&cYou are not currently in a raid.");
      return true;
    }
    
    if (!database.isAutherised(player.getName(), getRank())) {
      Messaging.send(player, "&cYou are not high enough rank to end a raid.");
      return true;
    }
    
    Raid raid = this.plugin.raids.get(player.getName());
    Village village = raid.getRaided();
    Village myVillage = raid.getRaider();
    // The raider's flag is cleared before the started check, so it is cleared on every path past
    // the two checks above.
    myVillage.setRaid(false);
    
    // A raid that never started is removed and reset here, and control then still goes on to the
    // branch below, which resets again and broadcasts the end.
    if (!raid.isStarted())
    {
      Messaging.msgList(raid.getPlayers(), "&Raid ended.");
      
      this.plugin.raids.remove(player.getName());
      village.setRaid(false);
      village.setRaider(null);
    }
    
    String msg;
    if (won) {
      village.setRaid(false);
      village.setRaider(null);
      
      this.plugin.raids.remove(player.getName());
      msg = "&9Raid ended. &b" + myVillage.getName() + " &9is the victor.";
      Messaging.broadcast(msg);
      
      // The cast makes the division fractional; without it, 4 / 20 would be 0. With 4 of 20
      // starting chunks destroyed and a target bank of 500, the reward is 0.2 * 500 = 100.
      double reward = (double) raid.getDestroyed() / raid.getStartChunks() * raid.getRaided().getBank();
      myVillage.changeBank(reward);
      village.changeBank(-reward);
      this.plugin.kingdoms.get(myVillage.getKingdomName()).changeScore(1);
    } else {
      village.setRaid(false);
      village.setRaider(null);
      
      this.plugin.raids.remove(player.getName());
      msg = "&9Raid ended.";
      Messaging.broadcast(msg);
    }
    
    return true;
  }
}
