/*
 * Turns a dotted name into a .properties resource path, locates it with the class loader and reads
 * it through PropertiesLoader. A missing resource and an unreadable file both become
 * PathNotFoundException.
 */
package isf.util;

import java.net.URL;
import java.util.Properties;

/**
 * Da las propiedades nombradas con puntos: "a.b.C" es a/b/C.properties en el classpath.
 */
public class PropertiesManager {
    private static final PropertiesManager instance = new PropertiesManager();

    private PropertiesManager() {
    } // PropertiesManager()


    public static PropertiesManager getInstance() {
        return instance;
    } // getInstance()


    public Properties getProperties(String name) throws PathNotFoundException {
        // Every dot becomes a slash, so "isf.db.Pool" gives isf/db/Pool.properties. A name with no
        // dots is looked up at the resource root.
        final String path = name.replace('.', '/') + ".properties";
        final URL url = PropertiesManager.class.getClassLoader().getResource(path);

        if (url == null)
            throw new PathNotFoundException("Properties file not found: " + path);

        try {
            return PropertiesLoader.getInstance().getProperties(url);
        } catch (ResourceFileNotFound rfnf) {
            throw new PathNotFoundException(rfnf.getMessage());
        }
    } // getProperties()
} // class PropertiesManager
