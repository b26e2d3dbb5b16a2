package isf.util;

/**
 * Lanzada cuando no se puede leer un fichero de recursos; el mensaje nombra el fichero.
 */
public class ResourceFileNotFound extends Exception {
    /**
     * Callers pass the URL text, so the message ends with the file's path.
     */
    public ResourceFileNotFound(String fileName) {
        super("Resource file not found: " + fileName);
    }
    // ResourceFileNotFound()
} // class ResourceFileNotFound
