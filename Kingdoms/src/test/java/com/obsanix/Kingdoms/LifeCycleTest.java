/*
 * Starts the plugin on SQLite and on a MySQL-protocol server, stops it, and starts it again on the
 * same directory to check what the files and tables keep. Also covers a bad database setup and a
 * run without an economy.
 */
package com.obsanix.Kingdoms;

import static com.obsanix.Kingdoms.StandIn.assertInOrder;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * L1-L5: enable on SQLite and MySQL, save at disable, load at the next enable, the economy.
 */
class LifeCycleTest {

    @TempDir
    Path dir;

    @Test
    void firstStartOnSqliteWritesConfigItemsAndTables() throws Exception {
        // With no config given, the first start writes defaults and uses SQLite. The stop line
        // shuts the server down, so disable runs as well.
        String out = new StandIn(dir).run("stop");
        assertInOrder(out, "Config created!", "world set a Kingdom world!", "Creating table: CityBlocks",
                "Creating table: KingdomPlayers", "Creating table: PathBlocks", "SQLite setup complete!", "is enabled!", "is disabled!");
        Path data = dir.resolve("plugins/kingdoms");
        assertTrue(Files.readString(data.resolve("config.yml")).contains("capital-size: 225"));
        assertTrue(Files.readString(data.resolve("ItemValues.kd")).contains("diamond:0.05:DIAMOND"));
        // The database file is opened directly, not through the plugin, to prove the tables exist
        // on disk.
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + data.resolve("Kingdoms.db"))) {
            for (String table : new String[] {"CityBlocks", "KingdomPlayers", "PathBlocks"}) {
                assertTrue(db.getMetaData().getTables(null, null, table, null).next(), table);
            }
        }
    }

    /** The MariaDB that .ci/run starts, with the database and user it makes. */
    private static final String[] MYSQL = {"MySQL: true", "host: localhost", "username: kingdoms", "password: kingdoms", "database: kingdoms"};

    @Test
    void startOnMysqlCreatesTheTablesAndStoresClaims() throws Exception {
        // The server must be reachable on localhost:3306 with these credentials.
        try (Connection db = DriverManager.getConnection("jdbc:mysql://localhost:3306/kingdoms", "kingdoms", "kingdoms");
                Statement statement = db.createStatement()) {
            // Dropping the tables first makes the plugin create them during this run.
            statement.execute("DROP TABLE IF EXISTS CityBlocks, KingdomPlayers, PathBlocks");
            // With capital-size 9 the capital covers 9 chunks, so exactly 9 CityBlocks rows carry
            // the key North~capital. The second createkingdom is refused because Admin already
            // belongs to North.
            String out = new StandIn(dir).config(MYSQL).config("capital-size: 9").run("join Admin", "op Admin",
                    "Admin /k createkingdom North", "Admin /k createkingdom South", "Admin /k kingdomlist");
            assertInOrder(out, "MySQL connection succesful!", "Creating table: CityBlocks", "Creating table: KingdomPlayers",
                    "Creating table: PathBlocks", "MySQL setup complete!", "Kingdom North with king Admin created!",
                    "Admin is already in a kingdom!", "Kingdom North");
            assertFalse(out.contains("Kingdom South"), out);
            try (var rows = statement.executeQuery("SELECT COUNT(*) FROM CityBlocks WHERE village = 'North~capital'")) {
                assertTrue(rows.next() && rows.getInt(1) == 9);
            }
        }
    }

    @Test
    void missingMysqlSettingOrRefusedConnectionDisablesThePlugin() throws Exception {
        // An empty database value overrides the MYSQL line and disables the plugin at enable, so
        // the later command is unknown.
        String missing = new StandIn(dir).config(MYSQL).config("database:").run("join Admin", "op Admin", "Admin /k kingdomlist");
        assertInOrder(missing, "You left some important information empty in the config file!", "Disabling plugin!!",
                "is disabled!", "> Admin /k kingdomlist", "Unknown command.");
        // When the connection is refused, the connection check logs its error and the plugin
        // disables itself.
        String refused = new StandIn(dir).config("database: kingdoms", "host: localhost:1").run("join Admin", "Admin /k kingdomlist");
        assertInOrder(refused, "Could not connect to the database", "MySQL connection failed", "Disabling plugin!!", "Unknown command.");
    }

    @Test
    void disableSavesKingdomsAndTheNextEnableLoadsThem() throws Exception {
        // The same object runs twice on one directory: the first run's disable saves the data, and
        // the second run's enable loads it.
        StandIn server = new StandIn(dir).small();
        server.run(StandIn.with(StandIn.OAK, "Alice /k addvillage Elm Admin", "Alice move 20 64 20", "Alice /k setspawn"));
        String saved = Files.readString(dir.resolve("plugins/kingdoms/kingdoms/North.kd"));
        for (String text : new String[] {"king: Alice", "score: 0", "spawn: world,20.0,64.0,20.0", "active-villages: ",
                "bank: 8.0", "homeblock: 4,0", "lastpath: 3,0", "pending: false"}) {
            assertTrue(saved.contains(text), text + " in:\n" + saved);
        }
        String out = server.run("join Alice", "join Bob", "Alice /k kingdomlist", "Bob /r mykingdom", "Bob die");
        assertInOrder(out, "loaded 2 Villages: ", "loaded 1 Kingdoms: [North.kd]", "[Alice] Kingdom North", "[Alice] Villages: ",
                "[Bob] Kingdom: North with king: Alice and score: 0", "[Bob] Village: Oak with leader: Bob and bank: 8.0",
                "Bob respawns at world 20.0 64.0 20.0");
        // The loaded villages may print in either order, so both layouts are accepted.
        assertTrue(out.contains("Elm") && out.contains("Villages: Oak") || out.contains("Villages: Elm, Oak"), out);
    }

    @Test
    void withoutAnEconomyMoneyDonationSaysSoAndThePluginRunsOn() throws Exception {
        // With the leading false there is no economy. Money donation is refused with a message,
        // and the plugin keeps serving commands.
        String out = new StandIn(dir).small().run(false, "join Alice", "op Alice", "join Bob", "Alice /k createkingdom North",
                "Alice /k addvillage Oak Bob", "Bob /r donate money 200", "Alice /k kingdomlist");
        assertInOrder(out, "Checking for Vault...", "is enabled!", "[Bob] No economy system found, only item donation!",
                "[Alice] Kingdom North");
    }
}
