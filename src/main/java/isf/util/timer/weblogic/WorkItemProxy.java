/*
 * Pairs a container WorkItem with the IWork it runs, exposing status, result and ordering through
 * IWorkItem while mapping commonj exceptions to this package's own.
 */
package isf.util.timer.weblogic;

import commonj.work.WorkCompletedException;
import commonj.work.WorkItem;
import commonj.work.WorkRejectedException;

import isf.util.timer.IWork;
import isf.util.timer.IWorkItem;
import isf.util.timer.WorkException;

class WorkItemProxy implements IWorkItem {
	private final WorkItem workItem;
	private final IWork work;

	public WorkItemProxy(WorkItem workItem, IWork work) {
		this.workItem = workItem;
		this.work = work;
	}
	public WorkItem getWorkItem() {
		return workItem;
	}
	@Override
	public IWork getResult() throws WorkException{
		try {
			// This call is made only for the exceptions it throws; its return value is dropped and
			// the caller's own IWork is returned instead.
			workItem.getResult();
			return work;
		} catch (WorkCompletedException e) {
			throw new isf.util.timer.WorkCompletedException(e);
		} catch (WorkRejectedException e) {
			throw new isf.util.timer.WorkRejectedException(e);
		} catch (commonj.work.WorkException e) {
			throw new isf.util.timer.WorkException(e);
		}
	}

	@Override
	public int getStatus() {
		return WorkEventProxy.proxyType(workItem.getStatus());
	}
	
	@Override
	public int compareTo(Object obj) {
		// A WorkItemProxy argument is unwrapped, so comparing against either a proxy or a raw
		// WorkItem reaches the same underlying item; equals below does the same.
		return workItem.compareTo(obj instanceof WorkItemProxy ? ((WorkItemProxy)obj).getWorkItem() : obj);
		
	}

	@Override
	public boolean equals(Object obj) {
		return workItem.equals(obj instanceof WorkItemProxy ? ((WorkItemProxy)obj).getWorkItem() : obj);
	}
}
