/*
 * Adapts a caller's IWorkListener to the commonj WorkListener that the container calls, forwarding
 * each of the four callbacks with the event wrapped in a new WorkEventProxy. The WorkManagerProxy
 * is passed along so those events can map their WorkItem back to the proxy that schedule returned.
 */
package isf.util.timer.weblogic;

import commonj.work.WorkEvent;
import commonj.work.WorkListener;

import isf.util.timer.IWorkListener;

class WorkListenerProxy implements WorkListener {
	private final IWorkListener workListener;
	private final WorkManagerProxy workManagerProxy;

	public WorkListenerProxy(IWorkListener workListener, WorkManagerProxy workManagerProxy) {
		this.workListener = workListener;
		this.workManagerProxy = workManagerProxy;
	}

	@Override
	public void workAccepted(WorkEvent workEvent) {
		workListener.workAccepted(new WorkEventProxy(workEvent, workManagerProxy));
	}

	@Override
	public void workRejected(WorkEvent workEvent) {
		workListener.workRejected(new WorkEventProxy(workEvent, workManagerProxy));	
	}

	@Override
	public void workStarted(WorkEvent workEvent) {
		workListener.workStarted(new WorkEventProxy(workEvent, workManagerProxy));
		
	}

	@Override
	public void workCompleted(WorkEvent workEvent) {
		workListener.workCompleted(new WorkEventProxy(workEvent, workManagerProxy));
	}
	
}
