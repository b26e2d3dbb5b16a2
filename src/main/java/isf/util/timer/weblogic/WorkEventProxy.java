/*
 * Adapts a commonj WorkEvent to this package's IWorkEvent. It maps the event's type code, resolves
 * its WorkItem back to the registered WorkItemProxy through the owning WorkManagerProxy, and wraps
 * its exception in the package's own exception types.
 */
package isf.util.timer.weblogic;

import commonj.work.WorkCompletedException;
import commonj.work.WorkEvent;
import commonj.work.WorkRejectedException;

import isf.util.timer.IWorkEvent;
import isf.util.timer.IWorkItem;
import isf.util.timer.WorkException;

class WorkEventProxy implements IWorkEvent {
	private final WorkEvent workEvent;
	private final WorkManagerProxy workManagerProxy;

	public WorkEventProxy(WorkEvent workEvent, WorkManagerProxy workManagerProxy) {
		this.workEvent = workEvent;
		this.workManagerProxy = workManagerProxy;
	}
	// Maps commonj event/status codes to this package's codes; only 1..4 are valid.
	protected static int proxyType(int type) {
		int result;
		switch (type) {
		default: throw new RuntimeException("Illegal state " + type);
		case 1: result = 1; break;
		case 2: result = 2; break;
		case 3: result = 3; break;
		case 4: result = 4; break;
		}
		return result;
	}
	@Override
	public int getType() {
		return proxyType(workEvent.getType());
		
	}

	@Override
	public IWorkItem getWorkItem() {
		// The lookup goes through the manager's weak map, so this returns null when no proxy is
		// registered for the item or the proxy has been collected.
		return workManagerProxy.getWorkItem(workEvent.getWorkItem());
	}

	@Override
	public WorkException getException() {
		if (workEvent.getException() == null) {
			return null;
		}
		// Rethrowing lets the catch clauses choose the wrapper by runtime type; both subclasses
		// must be caught before commonj.work.WorkException, or the general clause would take them.
		try {
			throw workEvent.getException();
		} catch (WorkCompletedException e) {
			return new isf.util.timer.WorkCompletedException(e);
		} catch (WorkRejectedException e) {
			return new isf.util.timer.WorkRejectedException(e);
		} catch (commonj.work.WorkException e) {
			return new isf.util.timer.WorkException(e);
		}
	}
	
}
