package com.obsanix.Kingdoms.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * One JDBC connection, shared by the MySQL and SQLite handlers. The connection is opened on first
 * use and again whenever it was closed.
 */
public abstract class DatabaseHandler {

    private final Logger log;
    private final String prefix;
    private Connection connection;

    protected DatabaseHandler(Logger log, String prefix) {
        this.log = log;
        this.prefix = prefix;
    }

    protected abstract Connection open() throws SQLException;

    private Connection getConnection() throws SQLException {
        if (connection == null || connection.isClosed()) {
            connection = open();
        }
        return connection;
    }

    public boolean checkConnection() {
        try {
            return getConnection().isValid(5);
        } catch (SQLException ex) {
            log.log(Level.SEVERE, prefix + "Could not connect to the database: " + ex.getMessage());
            return false;
        }
    }

    public boolean checkTable(String table) {
        try {
            Connection con = getConnection();
            try (ResultSet tables = con.getMetaData().getTables(con.getCatalog(), null, table, null)) {
                return tables.next();
            }
        } catch (SQLException ex) {
            log.log(Level.SEVERE, prefix + "Could not check table " + table + ": " + ex.getMessage());
            return false;
        }
    }

    public void createTable(String query) {
        query(query);
    }

    /**
     * Runs one statement. The rows of a SELECT come back detached from the connection, so a
     * caller may read them while other queries run; any other statement returns null.
     */
    public synchronized ResultSet query(String query) {
        try (Statement statement = getConnection().createStatement()) {
            if (statement.execute(query)) {
                CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
                rows.populate(statement.getResultSet());
                return rows;
            }
        } catch (SQLException ex) {
            log.log(Level.SEVERE, prefix + "SQL error: " + ex.getMessage());
        }
        return null;
    }
}
