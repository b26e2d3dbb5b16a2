/*
 * Registers the host running the web application in the GCSS_SERVER table when the servlet
 * initializes. It loads the database profile name from properties, resolves the local canonical
 * host name and IP, and inserts a row only when a lookup by that name throws
 * RecordNotFoundException. Any failure is rethrown as ServletException, so init fails.
 */
package isf.servlets;

import isf.db.Pool;
import isf.persistence.gcss.GcssServerHelper;
import isf.persistence.gcss.RecordNotFoundException;
import isf.util.PathNotFoundException;
import isf.util.PropertiesHelper;
import isf.util.PropertiesManager;
import isf.util.PropertyInfo;
import isf.util.PropertyInfo_String;
import isf.util.log.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * InitServlet es la clase encargada de realizar la inicializaci&oacute;n
 * luego de starear la aplicaci&oacute;n WEB con el servidor.<br>
 * Inicialmente verifica si el ServidorISF se encuentra registrado
 * en la tabla GCSS_SERVER del esquema de seguridad.<br>
 * <p>
 */
public class InitServlet extends HttpServlet {
  /**
   * Stays null until loadProperties sets it; after that it is reused as the Pool profile without
   * being read again.
   */
  private String strDBProfile = null;

  private void loadProperties() throws ServletException {
    if (strDBProfile == null) {
      Properties props = null;

      // load the property file
      try {
        PropertiesManager mgr = PropertiesManager.getInstance();
        props =
            mgr.getProperties("isf.domain.gcss.SessionAuthorityManager");
      } catch (PathNotFoundException pnfe) {
        pnfe.printStackTrace();
        throw new ServletException(pnfe.getMessage());
      }

      PropertyInfo info_security_profile =
          new PropertyInfo_String("security_profile", "dbarq");

      PropertyInfo[] infos = { info_security_profile };

      // The values come back in the order of infos, so index 0 holds the security_profile value.
      Object[] valueProperties = PropertiesHelper.getAllValues(props, infos);

      // assign the value to attribute
      strDBProfile = (String)valueProperties[0];
    }
  }

  private void insertServer(String server_name,
                            String ip) throws SQLException {
    // A connection is taken on each call under this class's name and is closed in the finally
    // block on every path.
    Connection con =
        Pool.getInstance().getConnection(strDBProfile, this.getClass().getName());

    try {
      // The existence check works by exception: only a RecordNotFoundException leads to the insert
      // and the commit.
      GcssServerHelper.searchServerByName(server_name, con);
      Log.getInstance().trace("El nombre " + server_name +
                              " ya existe en la tabla GCSS_SERVER.");
    } catch (RecordNotFoundException err) {

      GcssServerHelper.insertServer("SEC_USER", "initServlet",
                                    server_name, ip, con);
      con.commit();

      Log.getInstance().trace("Se inserta en la tabla GCSS_SERVER el host " +
                              server_name + " con IP " + ip);
    } finally {
      if (con != null) {
        con.close();
      }
    }
  }

  public void init() throws ServletException {
    super.init();

    loadProperties();

    InetAddress inetAddr = null;
    try {
      inetAddr = InetAddress.getLocalHost();
    } catch (UnknownHostException err) {
      err.printStackTrace();
      throw new ServletException(err.getMessage());
    }

    // Only the name is checked, so a host whose name is already registered keeps its existing row
    // even if its IP has changed.
    String nombre = inetAddr.getCanonicalHostName();
    String ip = inetAddr.getHostAddress();

    try {
      this.insertServer(nombre, ip);
    } catch (SQLException err) {
      err.printStackTrace();
      throw new ServletException(err.getMessage());
    }
  }
}
