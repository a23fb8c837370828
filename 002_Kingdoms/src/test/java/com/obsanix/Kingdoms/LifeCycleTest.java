package com.obsanix.Kingdoms;

import static com.obsanix.Kingdoms.StandIn.assertInOrder;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;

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
        String out = new StandIn(dir).run("stop");
        assertInOrder(out, "Config created!", "world set a Kingdom world!", "Creating table: CityBlocks",
                "Creating table: KingdomPlayers", "Creating table: PathBlocks", "SQLite setup complete!", "is enabled!", "is disabled!");
        Path data = dir.resolve("plugins/kingdoms");
        assertTrue(Files.readString(data.resolve("config.yml")).contains("capital-size: 225"));
        assertTrue(Files.readString(data.resolve("ItemValues.kd")).contains("diamond:0.05:DIAMOND"));
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + data.resolve("Kingdoms.db"))) {
            for (String table : new String[] {"CityBlocks", "KingdomPlayers", "PathBlocks"}) {
                assertTrue(db.getMetaData().getTables(null, null, table, null).next(), table);
            }
        }
    }
}
