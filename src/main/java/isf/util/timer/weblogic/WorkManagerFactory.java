package isf.util.timer.weblogic;

import commonj.work.WorkManager;

import isf.util.timer.IWorkManager;
import isf.util.timer.IWorkManagerFactory;
import isf.util.timer.WorkManagerError;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Resolves work managers by JNDI name and caches one proxy per name for the life of the factory.
 */
public class WorkManagerFactory implements IWorkManagerFactory {
	private Context context;
	private Map cache = Collections.synchronizedMap(new HashMap(100));

	@Override
	public IWorkManager getWorkManager(Properties prop) throws WorkManagerError {
		String jndiname = prop.getProperty("jndi_name");
		if (jndiname == null) {
			throw new IllegalArgumentException("Missing property 'jndi_name'.");
		}
		return getWorkManagerFromCache(jndiname);
	}


	@Override
	public IWorkManager getWorkManager(String jndiname) throws WorkManagerError {
		if (jndiname == null) {
			throw new IllegalArgumentException("Invalid null as jndi_name.");
		}
		return getWorkManagerFromCache(jndiname);
	}

	/**
	 * The InitialContext is created lazily on first lookup and then reused.
	 */
	private Context getContext() throws WorkManagerError {
		if (context == null) {
			try {
				context = new InitialContext();
			} catch (NamingException e) {
				throw new WorkManagerError(e);
			}
		}
		return context;
	}

	private IWorkManager getWorkManagerFromCache(String jndiname) throws WorkManagerError {
		// First read under the synchronized map's own lock; on a miss the lookup is repeated under
		// the same lock held for the whole block, so two callers cannot both create and store a
		// proxy for the same name.
		IWorkManager workManager = (IWorkManager)cache.get(jndiname);
		if (workManager == null) {
			synchronized (cache) {
				workManager = (IWorkManager)cache.get(jndiname);
				if (workManager == null) {
					try {
						// A failed lookup stores nothing, so the next call retries.
						workManager = new WorkManagerProxy((WorkManager)getContext().lookup(jndiname));
					} catch (NamingException e) {
						throw new WorkManagerError(e);
					}
					cache.put(jndiname, workManager);
				}
			}
		}
		return workManager;
	}
}
