/*
 * Checks against a real database that InitServlet.init() registers the local host in GCSS_SERVER
 * exactly once, even when it runs twice. The test deletes any row for this host, confirms the row
 * is gone, then runs init twice and counts the matching rows after each run.
 */
package test;

import isf.db.Pool;
import isf.persistence.gcss.GcssServerHelper;
import isf.persistence.gcss.RecordNotFoundException;
import isf.servlets.InitServlet;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import junit.framework.TestCase;

/**
 * Necesita la tabla GCSS_SERVER en la base de datos del perfil dbarq (ver README).
 */
public class InitServletTest extends TestCase {
    public void testInitRegistersThisHostOnce() throws Exception {
        final String name = InetAddress.getLocalHost().getCanonicalHostName();
        final Connection con = Pool.getInstance().getConnection("dbarq", getClass().getName());

        try {
            final PreparedStatement delete = con.prepareStatement("DELETE FROM GCSS_SERVER WHERE SERVER_NAME = ?");
            delete.setString(1, name);
            delete.executeUpdate();
            // The commit is needed because Pool connections don't auto-commit; without it the
            // delete would stay uncommitted in this connection's transaction.
            con.commit();
            try {
                GcssServerHelper.searchServerByName(name, con);
                fail("Se esperaba RecordNotFoundException.");
            } catch (RecordNotFoundException rnfe) {
            }

            new InitServlet().init();
            assertEquals(1, count(con, name));

            new InitServlet().init();
            assertEquals(1, count(con, name));
        } finally {
            con.close();
        }
    }

    private static int count(Connection con, String name) throws Exception {
        // Matches on both the host name and this host's current IP, so a row holding some other IP
        // for the name counts as zero.
        final PreparedStatement ps = con.prepareStatement("SELECT COUNT(*) FROM GCSS_SERVER WHERE SERVER_NAME = ? AND SERVER_IP = ?");
        ps.setString(1, name);
        ps.setString(2, InetAddress.getLocalHost().getHostAddress());
        final ResultSet rs = ps.executeQuery();
        // COUNT(*) always returns one row, so the result of next() is not checked.
        rs.next();
        final int n = rs.getInt(1);
        ps.close();
        return n;
    }
}
