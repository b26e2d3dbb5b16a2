/*
 * Lazily builds one process-wide IWorkManagerFactory. It reads a properties file located from this
 * class and instantiates the class named by implementation_class through reflection. If the file
 * is not found, it falls back to StandardWorkManagerFactory. The properties and the factory both
 * use volatile fields with double-checked locking on the class lock.
 */
package isf.util.timer;

import isf.util.PropertiesHelper;
import isf.util.PropertiesLoader;
import isf.util.ResourceFileNotFound;
import isf.util.log.Log;

public class WorkManagerHelper {
    /**
     * Volatile, so a thread that sees a non-null value in an unlocked check also sees the fully
     * loaded object.
     */
    private static volatile java.util.Properties properties;
    private static volatile IWorkManagerFactory workManagerFactory;

    private WorkManagerHelper() {
    } // WorkManagerHelper()


    private static java.util.Properties loadProperties() throws ResourceFileNotFound {
        final PropertiesLoader pl = PropertiesLoader.getInstance();
        // The class anchors the properties file and serves as the lock below.
        final java.net.URL propertiesURL = PropertiesHelper.getTypicalPropertiesURL(WorkManagerHelper.class);

        // Sets the static field itself, which the null check in getProperties relies on; it is
        // only called under the class lock.
        WorkManagerHelper.properties = pl.getProperties(propertiesURL);
        return WorkManagerHelper.properties;
    } // loadProperties()


    private static java.util.Properties getProperties() throws ResourceFileNotFound {
        if (WorkManagerHelper.properties == null) {
            // When called from createWorkManagerFactory, the class lock is already held; Java
            // monitors are reentrant, so taking it again here does not block.
            synchronized (WorkManagerHelper.class) {
                if (WorkManagerHelper.properties == null)
                    WorkManagerHelper.loadProperties();
            }
        }

        return WorkManagerHelper.properties;
    } // getProperties()



    public static IWorkManagerFactory getWorkManagerFactory() throws WorkManagerError {
        // If creation throws, the field stays null and the next call tries again.
        if (WorkManagerHelper.workManagerFactory == null) {
            synchronized (WorkManagerHelper.class) {
                if (WorkManagerHelper.workManagerFactory == null)
                    WorkManagerHelper.workManagerFactory = WorkManagerHelper.createWorkManagerFactory();
            }
        }

        return WorkManagerHelper.workManagerFactory;
    }
    // getWorkManagerFactory()


    private static IWorkManagerFactory createWorkManagerFactory() throws WorkManagerError {
        final java.util.Properties props;
        String sClass;
        IWorkManagerFactory wmf;

        try {
            props = WorkManagerHelper.getProperties();

            // A file that exists but lacks this key raises WorkManagerError; only a missing file
            // triggers the fallback below.
            sClass = props.getProperty("implementation_class");
            if (sClass == null)
                throw new WorkManagerError("Missing property 'implementation_class'.");

            // The named class needs an accessible no-argument constructor; if it does not
            // implement IWorkManagerFactory, the cast throws ClassCastException, which is not
            // caught here.
            wmf = (IWorkManagerFactory)Class.forName(sClass).newInstance();
        } catch (ResourceFileNotFound rfnf) {
            sClass = "isf.util.timer.StandardWorkManagerFactory"; //Default WorkManagerFactory.

            final Log log = Log.getInstance();
            log.error(rfnf.getMessage()+". Using default class "+sClass);

            wmf = new StandardWorkManagerFactory();
        } catch (ClassNotFoundException cnfe) {
            // Reflection failures are wrapped in WorkManagerError, an Error, so callers need not
            // declare them.
            throw new WorkManagerError(cnfe);
        } catch (InstantiationException ie) {
            throw new WorkManagerError(ie);
        } catch (IllegalAccessException iae) {
            throw new WorkManagerError(iae);
        }

        return wmf;
    } // createWorkManagerFactory()

} // class WorkManagerHelper
