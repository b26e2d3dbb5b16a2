package isf.util;

/**
 * Propiedad cuyo valor es un String.
 */
public class PropertyInfo_String extends PropertyInfo {
    public PropertyInfo_String(String name, String defaultValue) {
        super(name, defaultValue);
    } // PropertyInfo_String()


    /**
     * The text is returned unchanged, including an empty string.
     */
    protected Object toValue(String text) {
        return text;
    } // toValue()
} // class PropertyInfo_String
