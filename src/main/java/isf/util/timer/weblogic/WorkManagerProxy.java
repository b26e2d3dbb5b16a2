/*
 * Wraps a container commonj WorkManager behind IWorkManager. schedule wraps the IWork in a
 * WorkProxy, submits it, and wraps the returned WorkItem in a WorkItemProxy that it records in a
 * weak map. The wait methods unwrap proxies on the way in and look them up again on the way out,
 * and events use the same lookup. All access to the map is synchronized on the map itself.
 */
package isf.util.timer.weblogic;

import commonj.work.WorkItem;
import commonj.work.WorkManager;

import isf.util.timer.IWork;
import isf.util.timer.IWorkItem;
import isf.util.timer.IWorkListener;
import isf.util.timer.IWorkManager;
import isf.util.timer.WorkException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

class WorkManagerProxy implements IWorkManager {
	private final WorkManager workManager;
	/**
	 * Weak keys, with weak references to the proxies as values (a proxy holds its WorkItem), let
	 * entries vanish once neither the caller keeps the proxy nor the container the WorkItem;
	 * lookups for such items then return null.
	 */
	private final Map workItemsMap = new WeakHashMap<WorkItem, WeakReference<WorkItemProxy>>(100);

	public WorkManagerProxy(WorkManager workManager) {
		this.workManager = workManager;
	}
	/**
	 * Returns null both when no entry exists and when the weak reference has already been cleared.
	 */
	protected IWorkItem getWorkItem(WorkItem workItem) {
		synchronized (workItemsMap) {
			WeakReference workItemProxy = (WeakReference)workItemsMap.get(workItem);
			return workItemProxy == null ? null : (IWorkItem)workItemProxy.get();
		}
	}

	@Override
	public IWorkItem schedule(IWork work) throws WorkException, IllegalArgumentException {
		try {
			// The proxy is registered only after schedule returns, so a listener callback that
			// arrives earlier gets null from getWorkItem.
			return proxyWorkItem(workManager.schedule(new WorkProxy(work)), work);
		} catch (commonj.work.WorkException e) {
			// When the commonj exception has a cause, that cause is wrapped instead of the
			// exception itself.
			throw new isf.util.timer.WorkException(e.getCause() != null ? e.getCause() : e);
		}
	}

	@Override
	public IWorkItem schedule(IWork work, IWorkListener workListener) throws WorkException, IllegalArgumentException {
		try {
		return proxyWorkItem(
				workManager.schedule(new WorkProxy(work),
						new WorkListenerProxy(workListener, this)), work);
		} catch (commonj.work.WorkException e) {
			throw new isf.util.timer.WorkException(e.getCause() != null ? e.getCause() : e);
		}
	}

	@Override
	public boolean waitForAll(Collection workItems, long  timeout) throws InterruptedException,	IllegalArgumentException {
		return workManager.waitForAll(deproxyWorkItems(workItems), timeout);
	}

	@Override
	public Collection waitForAny(Collection workItems, long  timeout) throws InterruptedException, IllegalArgumentException {
		Collection workItemsProxy = new ArrayList();
		for (Iterator i = workManager.waitForAny(deproxyWorkItems(workItems), timeout).iterator(); i.hasNext();) {
			// Each returned item is mapped back through the weak map, so an element can be null if
			// no proxy is recorded for it.
			workItemsProxy.add(getWorkItem((WorkItem)i.next()));
		}
		return workItemsProxy;
	}
	protected Collection deproxyWorkItems(Collection workItems) {
		Collection workItemsWrap = new ArrayList(workItems.size());
		for (Iterator i = workItems.iterator(); i.hasNext();) {
			// Every element must be a WorkItemProxy; any other type fails here with a
			// ClassCastException.
			WorkItemProxy workItem = (WorkItemProxy)i.next();
			workItemsWrap.add(workItem.getWorkItem());
		}
		return workItemsWrap;
	}

	protected WorkItemProxy proxyWorkItem(WorkItem workItem, IWork work) {
		WorkItemProxy workItemProxy = new WorkItemProxy(workItem, work);
		synchronized (workItemsMap) {
			workItemsMap.put(workItem, new WeakReference(workItemProxy));
		}
		return workItemProxy;
	}
}
