package isf.util.timer;

/*
 * An instance of IWorkItem is returned from the
 * IWorkManager.schedule(IWork) methods. These methods try to start the
 * given IWork object immediately. It is possible that the given work will
 * complete before the schedule(IWork) method completes. By waiting for the
 * work object to complete, the application allows the IWorkManager to process
 * future work items. If the schedule(IWork) method is invoked with a
 * WorkListener, then the application will also receive notifications of the
 * various statuses for the IWork object.
 */
public interface IWorkItem extends Comparable {
    /**
 * Returns the IWork instance as accepted by the IWorkManager.
 *
 * @return A IWork instance.
 * @exception  WorkException  Failed to execute work.
 */
    IWork getResult() throws WorkException;


    /**
     * Returns an IWorkEvent constant; StandardWorkManager moves it from WORK_ACCEPTED to
     * WORK_STARTED to WORK_COMPLETED and never sets WORK_REJECTED.
     */
    int getStatus();
} // interface IWorkItem
