/*
 * Stand-in for the commonj Work Manager API that the application server provides
 * (see README, stubs/). Only the members that isf.util.timer.weblogic calls.
 */
package commonj.work;

import java.util.Collection;

public interface WorkManager {
    long IMMEDIATE = 0;
    long INDEFINITE = Long.MAX_VALUE;

    WorkItem schedule(Work work) throws WorkException, IllegalArgumentException;

    WorkItem schedule(Work work, WorkListener wl) throws WorkException, IllegalArgumentException;

    boolean waitForAll(Collection workItems, long timeout) throws InterruptedException, IllegalArgumentException;

    Collection waitForAny(Collection workItems, long timeout) throws InterruptedException, IllegalArgumentException;
}
