package isf.util.timer;

import java.util.Collection;

/*
 * An instance of WorkManager is used to process and
 * schedule particular instances of Work for execution.
 */
public interface IWorkManager {

    /**
     * Timeouts are in milliseconds; StandardWorkManager rejects negative values with
     * IllegalArgumentException.
     */
    public static final long IMMEDIATE = 0;

    /**
     * Long.MAX_VALUE stands for no limit; implementations must compare against it rather than
     * count it down, or elapsed time would be subtracted from it.
     */
    public static final long INDEFINITE = Long.MAX_VALUE;

    /**
     * Schedules a particular Work instance to be executed by the IWorkManager.
     * This call is inherently unsynchronized and will start the work
     * immediatedly.
     *
     * @param work Work instance that must be scheduled
     * @return IWorkItem representing the scheduled work.
     */
    public IWorkItem schedule(IWork work) throws WorkException,
                                                 IllegalArgumentException;

    /**
     * Schedules a particular Work instance to be executed by the IWorkManager.
     * This call is inherently unsynchronized and will start the work
     * immediatedly.
     *
     * @param work Work instance that must be scheduled
     * @param wl WorkListener to be notified of work events.
     * @return IWorkItem representing the scheduled work.
     */
    public IWorkItem schedule(IWork work,
                              IWorkListener wl) throws WorkException,
                                                       IllegalArgumentException;

    /**
     * Waits for all given work items to complete.
     *
     * @param workItems Collection of IWorkItem objects to wait for.
     * @param timeout maximum milliseconds to wait; IMMEDIATE if don't wait,
     *                   INDEFINITE if wait indefinitely.
     * @return true if all have completed, false otherwise.
     */
    public boolean waitForAll(Collection workItems,
                              long timeout) throws InterruptedException,
                                                   IllegalArgumentException;

    /**
     * Waits for any work item to complete.
     *
     * @param workItems Collection of IWorkItem objects to wait for.
     * @param timeout maximum milliseconds to wait; IMMEDIATE if don't wait,
     *                   INDEFINITE if wait indefinitely.
     * @return the given work items that are no longer running.
     */
    public Collection waitForAny(Collection workItems,
                                 long timeout) throws InterruptedException,
                                                      IllegalArgumentException;
} // interface IWorkManager
