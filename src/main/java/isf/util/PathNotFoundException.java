package isf.util;

/**
 * Lanzada cuando no hay fichero de propiedades para el nombre pedido.
 */
public class PathNotFoundException extends Exception {
    /**
     * PropertiesManager also uses it for a file that was found but failed to read.
     */
    public PathNotFoundException(String msg) {
        super(msg);
    }
    // PathNotFoundException()
} // class PathNotFoundException
