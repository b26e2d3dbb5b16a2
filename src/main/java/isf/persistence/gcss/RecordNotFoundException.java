package isf.persistence.gcss;

/**
 * Lanzada cuando ninguna fila cumple la busqueda.
 */
public class RecordNotFoundException extends Exception {
    /**
     * This exception is checked, so every search caller must handle a miss.
     */
    public RecordNotFoundException(String msg) {
        super(msg);
    }
    // RecordNotFoundException()
} // class RecordNotFoundException
