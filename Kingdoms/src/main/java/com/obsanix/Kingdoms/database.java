/*
 * Static access layer for three tables: CityBlocks and PathBlocks map a chunk's x and z to an
 * owner, and KingdomPlayers maps a player to an owner and a level. An owner is stored as one
 * string made of the kingdom name, "~" and the village name, and readers split it back into a
 * two-element array. One of the init overloads must run first; it chooses MySQL or SQLite, and
 * each method then builds its SQL text and passes it to that helper's query. The set methods look
 * the key up first, then insert when no row comes back and update otherwise, so a repeated call
 * replaces the owner instead of adding a row.
 */
package com.obsanix.Kingdoms;

import com.obsanix.Kingdoms.util.Messaging;
import com.obsanix.Kingdoms.util.MySQL;
import com.obsanix.Kingdoms.util.SQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;

import org.bukkit.Chunk;

/**
 * Kingdoms Player Database
 */
public class database {

    /**
     * Set by whichever init ran last; it decides both which helper receives queries and whether
     * escape also doubles backslashes.
     */
    private static boolean usingMysql;
    private static MySQL manageMySQL;
    private static SQLite manageSQLite;
    /**
     * Joins the kingdom and village names in the stored owner text; readers split only at the
     * first one, so "North~Old~Mill" reads back as North and Old~Mill.
     */
    private static String Separator = "~";
    /**
     * Set by init and needed by getAllVillageBlocks to resolve chunks in the kingdom world.
     */
    private static Kingdoms plugin = null;

    /**
     * Stores the MySQL helper and switches escape to MySQL's backslash rule; the SQLite overload
     * below does the reverse.
     */
    public static void init(Kingdoms instance, MySQL MySQL) {
        usingMysql = true;
        plugin = instance;
        manageMySQL = MySQL;
    }

    public static void init(Kingdoms instance, SQLite SQLite) {
        usingMysql = false;
        plugin = instance;
        manageSQLite = SQLite;
    }

    /**
     * Escapes a value for use inside a quoted SQL string literal
     * @param value
     * @return escaped value
     */
    private static String escape(String value) {
        // A null value passes through, and string concatenation then puts the text null between
        // the quotes.
        if (value == null) {
            return null;
        }
        // A single quote is doubled so it cannot end the literal, so it's becomes it''s. MySQL
        // also treats a backslash inside strings as an escape character, so backslashes are
        // doubled only there, while SQLite keeps them literal.
        String escaped = value.replace("'", "''");
        if (usingMysql) {
            escaped = escaped.replace("\\", "\\\\");
        }
        return escaped;
    }

    /**
     * Sets chunk x, z to a village
     * @param x
     * @param z
     * @param village
     * @param kingdomname 
     */
    public static void setVillageBlock(int x, int z, String village, String kingdomname) {
        // Both statements are built up front, and the lookup below picks one; x and z are ints, so
        // they go into the text unquoted.
        String insertquery = "INSERT INTO CityBlocks (x, z, village) VALUES (" + x + ", " + z + ", '" + escape(kingdomname + Separator + village) + "');";
        String updatequery = "UPDATE CityBlocks SET village = '" + escape(kingdomname + Separator + village) + "' WHERE x = " + x + " AND z = " + z + ";";


        if (usingMysql) {
            // A lookup that finds no row, or that fails and returns null, leads to the insert.
            if (getVillageBlock(x, z) == null) {
                manageMySQL.query(insertquery);
            } else {
                manageMySQL.query(updatequery);
            }
        } else {
            if (getVillageBlock(x, z) == null) {
                manageSQLite.query(insertquery);
            } else {
                manageSQLite.query(updatequery);
            }
        }
    }

    /**
     * Gets KingdomBlock Data
     *
     * @param x
     * @param z
     * @return KingdomBlock
     */
    public static KingdomBlock getKingdomBlock(int x, int z) {

        // Wilderness is the result when neither table has a row for the chunk.
        KingdomBlock kb = new KingdomBlock(KingdomBlock.Type.WILDERNESS, null, null);
        String[] village = getVillageBlock(x, z);
        // A village row takes precedence, since the path table is read only when CityBlocks has no
        // row. A village part equal to capital in any letter case, as in North~Capital, gives a
        // CAPITAL block.
        if (village != null) {
            if (village[1].equalsIgnoreCase("capital")) {
                kb = new KingdomBlock(KingdomBlock.Type.CAPITAL, village[0], village[1]);
            } else {
                kb = new KingdomBlock(KingdomBlock.Type.VILLAGE, village[0], village[1]);
            }
        } else {
            String[] path = getPathBlock(x, z);
            if (path != null) {
                kb = new KingdomBlock(KingdomBlock.Type.PATH, path[0], path[1]);
            }
        }
        return kb;
    }

    /**
     * Gets a Village and Kingdom name to chunks x, z
     * @param x
     * @param z
     * @return Village and Kingdom name
     */
    public static String[] getVillageBlock(int x, int z) {

        String query = "SELECT * FROM CityBlocks WHERE x = " + x + " AND z = " + z + ";";

        ResultSet result = null;
        if (usingMysql) {
            result = manageMySQL.query(query);
        } else {
            result = manageSQLite.query(query);
        }
        try {
            if (result != null) {
                // Only the first row is read, and its owner text is split at the first separator,
                // so North~Mill gives {North, Mill}; no row, a null result and an SQL error all
                // give null.
                if (result.next()) {
                    return result.getString("village").split(Separator, 2);
                }

            }
        } catch (SQLException e) {
            Messaging.log(Level.SEVERE, "SQLExeption: " + e.getMessage());
            return null;
        }
        return null;
    }

    /**
     * Returns a String with the Village and Kingdom name
     * @param playername
     * @return Village and Kingdom name
     */
    public static String[] getPlayerVillage(String playername) {

        // The player is matched on the exact stored text, and the result has the same {kingdom,
        // village} shape as a chunk lookup.
        String query = "SELECT * FROM KingdomPlayers WHERE player = '" + escape(playername) + "';";

        ResultSet result = null;
        if (usingMysql) {
            result = manageMySQL.query(query);
        } else {
            result = manageSQLite.query(query);
        }
        try {

            if (result != null) {
                if (result.next()) {
                    return result.getString("village").split(Separator, 2);
                }
            }
        } catch (SQLException e) {
            Messaging.log(Level.SEVERE, "SQLExeption: " + e.getMessage());
            return null;
        }

        return null;
    }

    /**
     * Returns permission level of player
     * @param playername
     * @return int
     */
    public static Integer getLvl(String playername){
        String query = "SELECT * FROM KingdomPlayers WHERE player = '" + escape(playername) + "';";

        ResultSet result = null;
        if (usingMysql) {
            result = manageMySQL.query(query);
        } else {
            result = manageSQLite.query(query);
        }
        try {
            if (result != null) {
                if (result.next()) {
                    return result.getInt("lvl");
                }
            }
        } catch (SQLException e) {
            Messaging.log(Level.SEVERE, "SQLExeption: " + e.getMessage());
        }
        // A missing player, a null result and an SQL error all end here with 0, so callers always
        // get a number.
        return 0;
    }

    /**
     * Sets Players Village Name, Kingdom Name and their Lvl
     * @param playername
     * @param village
     * @param kingdomname
     * @param lvl 
     */
    public static void setPlayerVillage(String playername, String village, String kingdomname, int lvl) {
        // The owner and the level are written together, and both the insert and the update set
        // lvl, so a move to another village also replaces the level.
        String insertquery = "INSERT INTO KingdomPlayers (player, village, lvl) VALUES ('" + escape(playername) + "', '" + escape(kingdomname + Separator + village) + "', " + lvl + ");";
        String updatequery = "UPDATE KingdomPlayers SET village = '" + escape(kingdomname + Separator + village) + "' , lvl = " + lvl + " WHERE player = '" + escape(playername) + "';";
        if (usingMysql) {
            if (getPlayerVillage(playername) == null) {
                manageMySQL.query(insertquery);
            } else {
                manageMySQL.query(updatequery);
            }
        } else {
            if (getPlayerVillage(playername) == null) {
                manageSQLite.query(insertquery);
            } else {
                manageSQLite.query(updatequery);
            }
        }
    }

    /**
     * Returns permission for player
     * @param playername
     * @param lvl is number required
     * @return boolean
     */
    public static boolean isAutherised(String playername, int lvl) {

        // Compares the stored level with the required one, and a player without a row counts as
        // level 0: stored 3 against required 2 gives true, and no row passes only when the
        // requirement is 0 or less.
        if (getLvl(playername) >= lvl) {
            return true;
        } else {
            return false;
        }
        
    }

    /**
     * Deletes chunk data
     * @param x
     * @param z
     */
    public static void deleteVillageBlock(int x, int z) {
        // Removes only this chunk's row; the village's other chunks keep theirs.
        String query = "DELETE FROM CityBlocks WHERE x = " + x + " AND z = " + z + ";";
        if (usingMysql) {
            manageMySQL.query(query);
        } else {
            manageSQLite.query(query);
        }
    }

    /**
     * Deletes all chunk data for village and Kingdom
     * @param village
     * @param kingdomname 
     */
    public static void deleteAllCityBlock(String village, String kingdomname) {
        // Matches the full owner text, so only the village of that name in this kingdom loses its
        // chunks.
        String query = "DELETE FROM CityBlocks WHERE village = '" + escape(kingdomname + Separator + village) + "';";
        if (usingMysql) {
            manageMySQL.query(query);
        } else {
            manageSQLite.query(query);
        }
    }

    /**
     * Deletes player from Villages/Kingdom
     * @param playername 
     */
    public static void deletePlayerFromVillage(String playername) {
        // The player's whole row is removed, level included, so a later getLvl gives 0.
        String query = "DELETE FROM KingdomPlayers WHERE player = '" + escape(playername) + "';";
        if (usingMysql) {
            manageMySQL.query(query);
        } else {
            manageSQLite.query(query);
        }
    }

    /**
     * Deletes all players from Village and Kingdom
     * @param village
     * @param kingdomname 
     */
    public static void deleteAllPlayers(String village, String kingdomname) {
        // Removes every player row whose owner text matches this kingdom and village exactly.
        String query = "DELETE FROM KingdomPlayers WHERE village = '" + escape(kingdomname + Separator + village) + "';";
        if (usingMysql) {
            manageMySQL.query(query);
        } else {
            manageSQLite.query(query);
        }
    }

    /**
     * Deletes chunk x, z from path DB
     * @param x
     * @param z 
     */
    public static void deletePathBlock(int x, int z) {
        // Removes only this chunk's path row; CityBlocks is left untouched.
        String query = "DELETE FROM PathBlocks WHERE x = " + x + " AND z = " + z + ";";
        if (usingMysql) {
            manageMySQL.query(query);
        } else {
            manageSQLite.query(query);
        }
    }

    /**
     * Deletes all paths for village and Kingdom
     * @param village
     * @param kingdomname 
     */
    public static void deleteAllPathBlock(String village, String kingdomname) {
        // Clears every path chunk owned by this kingdom's village, matched on the full owner text.
        String query = "DELETE FROM PathBlocks WHERE village = '" + escape(kingdomname + Separator + village) + "';";
        if (usingMysql) {
            manageMySQL.query(query);
        } else {
            manageSQLite.query(query);
        }
    }

    /**
     * Returns all Players for Kingdom and Village
     * @param village
     * @param kingdomname
     * @return list of players
     */
    public static ArrayList<String> getAllVillagePlayers(String village, String kingdomname) {
        // The list is always returned: it is empty when nothing matches or the query fails, never
        // null.
        ArrayList<String> players = new ArrayList<String>();

        String query = "SELECT * FROM KingdomPlayers WHERE village = '" + escape(kingdomname + Separator + village) + "';";

        ResultSet result = null;
        if (usingMysql) {
            result = manageMySQL.query(query);
        } else {
            result = manageSQLite.query(query);
        }
        try {
            if (result != null) {
                while (result.next()) {
                    players.add(result.getString("player"));
                }
            }
        } catch (SQLException e) {
            Messaging.log(Level.SEVERE, "SQLExeption: " + e.getMessage());
        }
        return players;
    }

    /**
     * Returns all the chunks belonging to the Village and Kingdom
     * @param village
     * @param kingdomname
     * @return list of chunks
     */
    public static ArrayList<Chunk> getAllVillageBlocks(String village, String kingdomname) {
        ArrayList<Chunk> chunks = new ArrayList<Chunk>();

        String query = "SELECT * FROM CityBlocks WHERE village = '" + escape(kingdomname + Separator + village) + "';";

        ResultSet result = null;
        if (usingMysql) {
            result = manageMySQL.query(query);
        } else {
            result = manageSQLite.query(query);
        }
        try {
            if (result != null) {
                while (result.next()) {
                    // Each row's x and z become a chunk of the plugin's kingdom world, which is
                    // reached through the instance stored by init.
                    chunks.add(plugin.getKingdomWorld().getChunkAt(result.getInt("x"), result.getInt("z")));
                }
            }
        } catch (SQLException e) {
            Messaging.log(Level.SEVERE, "SQLExeption: " + e.getMessage());
        }
        return chunks;
    }

    /**
     * Gets Chunk x, z path Data
     * @param x
     * @param z
     * @return data
     */
    public static String[] getPathBlock(int x, int z) {
        // Same read-and-split as getVillageBlock, but against PathBlocks.
        String query = "SELECT * FROM PathBlocks WHERE x = " + x + " AND z = " + z + ";";
        ResultSet result = null;
        if (usingMysql) {
            result = manageMySQL.query(query);
        } else {
            result = manageSQLite.query(query);
        }
        try {
            if (result != null) {
                if (result.next()) {
                    return result.getString("village").split(Separator, 2);
                }
            }
        } catch (SQLException e) {
            Messaging.log(Level.SEVERE, "SQLExeption: " + e.getMessage());
            return null;
        }
        return null;
    }

    /**
     * Sets path block data
     * @param x
     * @param z
     * @param village
     * @param kingdomname 
     */
    public static void setPathBlock(int x, int z, String village, String kingdomname) {
        // Same lookup-then-write pattern as setVillageBlock, but only PathBlocks is checked, so a
        // chunk can have rows in both tables, and getKingdomBlock then reports the village.
        String insertquery = "INSERT INTO PathBlocks (x, z, village) VALUES (" + x + ", " + z + ", '" + escape(kingdomname + Separator + village) + "');";
        String updatequery = "UPDATE PathBlocks SET village = '" + escape(kingdomname + Separator + village) + "' WHERE x = " + x + " AND z = " + z + ";";

        if (usingMysql) {
            if (getPathBlock(x, z) == null) {
                manageMySQL.query(insertquery);
            } else {
                manageMySQL.query(updatequery);
            }
        } else {
            if (getPathBlock(x, z) == null) {
                manageSQLite.query(insertquery);
            } else {
                manageSQLite.query(updatequery);
            }
        }
    }

}
