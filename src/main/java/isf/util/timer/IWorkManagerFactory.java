package isf.util.timer;

import java.util.Properties;

public interface IWorkManagerFactory {
    /**
 * Get a WorkManager instance associated to the given properties.
 *
 * @param properties The properties of the Work Manager to attach to.
 * @return Associated IWorkManager instance.
 * @exception WorkManagerError If cannot attach to a IWorkManager instance.
 */
    public IWorkManager getWorkManager(Properties properties) throws WorkManagerError;


    /**
     * Looks up a manager by name; StandardWorkManagerFactory returns the same instance for equal
     * names.
     */
    public IWorkManager getWorkManager(String name) throws WorkManagerError;
} // interface IWorkManagerFactory
