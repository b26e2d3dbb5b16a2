package isf.util.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Log de la aplicacion sobre java.util.logging; sus lineas salen por consola.
 */
public class Log {
    private static final Log instance = new Log();

    /**
     * Logger named "isf": its level and handlers come from the java.util.logging configuration for
     * that name or its parents.
     */
    private final Logger logger = Logger.getLogger("isf");

    private Log() {
    } // Log()


    public static Log getInstance() {
        return instance;
    } // getInstance()


    public void error(String msg) {
        this.logger.log(Level.SEVERE, msg);
    } // error()


    public void trace(String msg) {
        // INFO, el nivel mas bajo que muestra la consola por defecto.
        this.logger.log(Level.INFO, msg);
    } // trace()
} // class Log
