/*
 * Stand-in for the application server's JNDI (see README, stubs/): named in stubs/jndi.properties,
 * so that new InitialContext() finds it; its context hands out one AppServerWorkManager per name.
 * Names under a URL scheme with its own context factory (java: in Jetty) stay with that factory.
 */
package appserver;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class AppServerContextFactory implements InitialContextFactory {
    private static final Map workManagers = new HashMap();

    public Context getInitialContext(Hashtable environment) throws NamingException {
        return new WorkManagerContext();
    }

    private static class WorkManagerContext extends InitialContext {
        WorkManagerContext() throws NamingException {
            super(true);
        }

        public Object lookup(String name) {
            synchronized (workManagers) {
                Object workManager = workManagers.get(name);
                if (workManager == null) {
                    workManager = new AppServerWorkManager();
                    workManagers.put(name, workManager);
                }
                return workManager;
            }
        }
    }
}
