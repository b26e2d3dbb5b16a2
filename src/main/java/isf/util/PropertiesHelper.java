package isf.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public class PropertiesHelper {
    private PropertiesHelper() {
    } // PropertiesHelper()


    /**
     * URL del fichero Clase.properties junto al .class de la clase, exista o no.
     */
    public static URL getTypicalPropertiesURL(Class c) {
        // Simple name: "a.b.C" gives "C". With no package, lastIndexOf returns -1, and -1 + 1 = 0
        // keeps the whole name.
        final String name = c.getName().substring(c.getName().lastIndexOf('.') + 1);

        try {
            // Resolved relative to the .class URL, so the file sits beside the class. If the
            // .class is not found, the spec has no protocol and ends as IllegalArgumentException.
            return new URL(c.getResource(name + ".class"), name + ".properties");
        } catch (MalformedURLException mue) {
            throw new IllegalArgumentException(mue.toString());
        }
    } // getTypicalPropertiesURL()


    /**
     * Valor de cada propiedad, o su valor por defecto si falta, en el orden dado.
     */
    public static Object[] getAllValues(Properties props, PropertyInfo[] infos) {
        final Object[] values = new Object[infos.length];

        for (int i = 0; i < infos.length; i++) {
            final String value = props.getProperty(infos[i].getName());
            // Only a missing key takes the default. An empty value still goes through toValue.
            values[i] = value == null ? infos[i].getDefaultValue() : infos[i].toValue(value);
        }

        return values;
    } // getAllValues()
} // class PropertiesHelper
