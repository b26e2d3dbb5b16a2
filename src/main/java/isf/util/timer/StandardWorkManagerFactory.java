/*
 * Hands out StandardWorkManager instances by name. Each is created once and cached, so later calls
 * with the same name, whether given as a string or as the 'name' property, share one manager.
 */
package isf.util.timer;

import java.util.Properties;

/*
 * Factoria de Work Managers.
 */
public class StandardWorkManagerFactory implements IWorkManagerFactory {
    private java.util.Map cache;


    public StandardWorkManagerFactory() {
        // A synchronized map; its own lock also guards the check-create-put sequence in
        // getWorkManagerFromCache.
        this.cache = java.util.Collections.synchronizedMap(new java.util.HashMap(100));
    }
    // StandardWorkManagerFactory()


    public IWorkManager getWorkManager(Properties properties) {
        // When the 'name' property is missing, this throws IllegalArgumentException, not
        // WorkManagerError.
        final String strName = properties.getProperty("name");

        if (strName == null)
            throw new IllegalArgumentException("Missing property 'name'.");

        return this.getWorkManagerFromCache(strName);
    }
    // getWorkManager()


    public IWorkManager getWorkManager(String strName) throws WorkManagerError {
        if (strName == null)
            throw new IllegalArgumentException("Invalid null as name.");

        return this.getWorkManagerFromCache(strName);
    }
    // getWorkManager()


    private IWorkManager getWorkManagerFromCache(String strName) {
        //Double checking.
        IWorkManager twm = (IWorkManager)this.cache.get(strName);

        // The first lookup runs without the lock; the second runs under it, so two threads asking
        // for a new name cannot both create and register a manager.
        if (twm == null) {
            synchronized (this.cache) {
                //Double checking.
                twm = (IWorkManager)this.cache.get(strName);

                if (twm == null) {
                    twm = this.createWorkManager(strName);
                    this.cache.put(strName, twm);
                }
            }
        }

        return twm;
    }
    // getWorkManagerFromCache()


    protected IWorkManager createWorkManager(String strName) {
        // Protected so a subclass can return another manager type; whatever it returns is cached
        // under the name.
        return new StandardWorkManager(strName);
    }
    // createWorkManager()
} // class StandardWorkManagerFactory
