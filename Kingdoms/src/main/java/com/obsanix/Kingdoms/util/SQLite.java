/*
 * Opens SQLite connections for DatabaseHandler from a file URL fixed at construction.
 */
package com.obsanix.Kingdoms.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Logger;

/**
 * Connection to the SQLite file <location><name>.db.
 */
public class SQLite extends DatabaseHandler {

    private final String url;

    public SQLite(Logger log, String prefix, String name, String location) {
        super(log, prefix);
        // location is joined to name with no separator, so location must end with its own path
        // separator.
        this.url = "jdbc:sqlite:" + location + name + ".db";
    }

    @Override
    protected Connection open() throws SQLException {
        return DriverManager.getConnection(url);
    }
}
