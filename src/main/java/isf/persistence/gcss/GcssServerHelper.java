/*
 * Checks for and inserts rows of GCSS_SERVER using PreparedStatements on a connection the caller
 * passes in. A failed lookup is signalled by RecordNotFoundException rather than by a return
 * value. An insert writes the server's name and IP plus the two audit columns.
 */
package isf.persistence.gcss;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Acceso a la tabla GCSS_SERVER, con la conexion del llamador (no hace commit).
 */
public class GcssServerHelper {
    private GcssServerHelper() {
    } // GcssServerHelper()


    /**
     * Returns normally when at least one row has the name. The caller learns that the server is
     * absent only through the exception.
     */
    public static void searchServerByName(String name, Connection con) throws SQLException,
                                                                              RecordNotFoundException {
        final PreparedStatement ps = con.prepareStatement("SELECT 1 FROM GCSS_SERVER WHERE SERVER_NAME = ?");

        try {
            ps.setString(1, name);
            final ResultSet rs = ps.executeQuery();

            // rs is never closed directly: closing ps in the finally block also closes its current
            // ResultSet under JDBC.
            if (!rs.next())
                throw new RecordNotFoundException("No existe el servidor " + name + " en GCSS_SERVER.");
        } finally {
            ps.close();
        }
    } // searchServerByName()


    public static void insertServer(String user, String program, String name, String ip,
                                    Connection con) throws SQLException {
        final PreparedStatement ps = con.prepareStatement("INSERT INTO GCSS_SERVER (SERVER_NAME, SERVER_IP, AUDIT_USER, AUDIT_PROGRAM) VALUES (?, ?, ?, ?)");

        try {
            // The bind order follows the column list (name, ip, user, program), not the order of
            // the method's parameters.
            ps.setString(1, name);
            ps.setString(2, ip);
            ps.setString(3, user);
            ps.setString(4, program);
            // Nothing is committed here. The row stays inside the caller's transaction until it
            // commits con; connections from Pool have auto-commit off.
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    } // insertServer()
} // class GcssServerHelper
