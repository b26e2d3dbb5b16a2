/*
 * Opens a JDBC connection for a named profile. It reads that profile's driver, URL, user and
 * password keys through PropertiesManager, loads the driver class, then asks DriverManager for the
 * connection. A missing or unreadable properties file and an unknown driver class both reach the
 * caller as SQLException.
 */
package isf.db;

import isf.util.PathNotFoundException;
import isf.util.PropertiesManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Conexiones JDBC por perfil, leidas de isf/db/Pool.properties
 * (perfil.driver, perfil.url, perfil.user, perfil.password).
 * Cada llamada abre una conexion nueva, sin auto-commit.
 */
public class Pool {
    private static final Pool instance = new Pool();

    private Pool() {
    } // Pool()


    public static Pool getInstance() {
        return instance;
    } // getInstance()


    public Connection getConnection(String profile, String owner) throws SQLException {
        final Properties props;

        try {
            // The file is read again on every call, so no copy of the settings is kept between
            // connections.
            props = PropertiesManager.getInstance().getProperties("isf.db.Pool");
            Class.forName(props.getProperty(profile + ".driver"));
        } catch (PathNotFoundException pnfe) {
            throw new SQLException(pnfe.getMessage());
        } catch (ClassNotFoundException cnfe) {
            throw new SQLException("Driver not found for profile " + profile + ": " + cnfe.getMessage());
        }

        final Connection con = DriverManager.getConnection(props.getProperty(profile + ".url"),
                                                           props.getProperty(profile + ".user"),
                                                           props.getProperty(profile + ".password"));
        // With auto-commit off, the caller owns the connection and must commit and close it.
        // InitServletTest commits its DELETE for this reason.
        con.setAutoCommit(false);
        return con;
    } // getConnection()
} // class Pool
