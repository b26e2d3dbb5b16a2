package isf.util.timer;

/*
 * An instance of IWorkEvent provides information about a IWorkEvent.
 */
public interface IWorkEvent {
    /**
     * These values index WorkEventDefault's decode table, so they must stay 1 to 4 and contiguous;
     * 0 decodes as "-".
     */
    public static final int WORK_ACCEPTED = 1;
    public static final int WORK_REJECTED = 2;
    public static final int WORK_STARTED = 3;
    public static final int WORK_COMPLETED = 4;


    /*
     * Returns the type of this event.
     *
     * @return One of the IWorkEvent constants.
     */
    public int getType();


    /*
     * Returns the work item that was affected by the operation that posted the
     * event.
     *
     * @return The work item affected by the operation.
     */
    public IWorkItem getWorkItem();


    /*
     * Returns the exception, if any, from the running work. Only
     * WORK_COMPLETED events may return a non-null value.
     *
     * @return A WorkException if the type is WORK_COMPLETED and the work threw
     *         an exception, null otherwise.
     */
    public WorkException getException();
} // interface IWorkEvent
