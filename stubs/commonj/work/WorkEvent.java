/*
 * Stand-in for the commonj Work Manager API that the application server provides
 * (see README, stubs/). Only the members that isf.util.timer.weblogic calls.
 */
package commonj.work;

public interface WorkEvent {
    int WORK_ACCEPTED = 1;
    int WORK_REJECTED = 2;
    int WORK_STARTED = 3;
    int WORK_COMPLETED = 4;

    int getType();

    WorkItem getWorkItem();

    WorkException getException();
}
