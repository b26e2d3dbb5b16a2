/*
 * Reads a properties file from any URL into a new Properties object. If opening or reading the
 * file fails, ResourceFileNotFound is thrown, naming the URL.
 */
package isf.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Carga ficheros de propiedades a partir de su URL.
 */
public class PropertiesLoader {
    private static final PropertiesLoader instance = new PropertiesLoader();

    private PropertiesLoader() {
    } // PropertiesLoader()


    public static PropertiesLoader getInstance() {
        return instance;
    } // getInstance()


    public Properties getProperties(URL url) throws ResourceFileNotFound {
        final Properties props = new Properties();

        try {
            final InputStream in = url.openStream();
            try {
                props.load(in);
            } finally {
                in.close();
            }
        } catch (IOException ioe) {
            // The IOException's own message is dropped and only the URL text is passed on.
            // WorkManagerHelperTest relies on that text ending with the file's path.
            throw new ResourceFileNotFound(url.toString());
        }

        return props;
    } // getProperties()
} // class PropertiesLoader
