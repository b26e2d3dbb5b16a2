/*
 * Adapts an IWork to the commonj Work that the container runs, forwarding run, release and
 * isDaemon unchanged.
 */
package isf.util.timer.weblogic;

import commonj.work.Work;

import isf.util.timer.IWork;

class WorkProxy implements Work {
	private final IWork work;
	public WorkProxy(IWork work) {
		this.work = work;
	}

	@Override
	public void run() {
		work.run();
	}
	@Override
	public void release() {
		work.release();
	}
	@Override
	public boolean isDaemon() {
		return work.isDaemon();
	}
}
