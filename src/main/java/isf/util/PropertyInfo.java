package isf.util;

/**
 * Nombre de una propiedad y su valor por defecto.
 */
public abstract class PropertyInfo {
    private final String name;
    private final Object defaultValue;

    /**
     * The default is returned as given, without going through toValue, so it must already be of
     * the property's type.
     */
    protected PropertyInfo(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    } // PropertyInfo()


    public String getName() {
        return this.name;
    }


    public Object getDefaultValue() {
        return this.defaultValue;
    }


    /**
     * Convierte el texto leido del fichero al tipo de la propiedad.
     */
    protected abstract Object toValue(String text);
} // class PropertyInfo
