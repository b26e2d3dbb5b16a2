/*
 * Stand-in for the commonj Work Manager API that the application server provides
 * (see README, stubs/). Only the members that isf.util.timer.weblogic calls.
 */
package commonj.work;

import java.util.EventListener;

public interface WorkListener extends EventListener {
    void workAccepted(WorkEvent we);

    void workRejected(WorkEvent we);

    void workStarted(WorkEvent we);

    void workCompleted(WorkEvent we);
}
