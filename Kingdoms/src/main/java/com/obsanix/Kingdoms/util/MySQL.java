/*
 * Opens the connections that DatabaseHandler reuses. Each call goes to DriverManager with a URL
 * fixed at construction and the stored user and password.
 */
package com.obsanix.Kingdoms.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Logger;

/**
 * Connection to a MySQL-protocol server, as set by host, username, password and database in
 * config.yml.
 */
public class MySQL extends DatabaseHandler {

    private final String url;
    private final String user;
    private final String password;

    public MySQL(Logger log, String prefix, String host, String port, String database, String user, String password) {
        super(log, prefix);
        this.url = "jdbc:mysql://" + host + ":" + port + "/" + database;
        this.user = user;
        this.password = password;
    }

    @Override
    protected Connection open() throws SQLException {
        return DriverManager.getConnection(url, user, password);
    }
}
