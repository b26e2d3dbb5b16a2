/*
 * Pairs an event type with its work item for listener callbacks. Its text form decodes the type
 * and shows the item and the item's current exception.
 */
package isf.util.timer;

class WorkEventDefault implements IWorkEvent {
    private int type;
    private WorkItemDefault workItem;

    /**
     * Indexes 1 to 4 match the IWorkEvent constants; index 0 and any out-of-range value print "-".
     */
    private static final String[] EVENT_TYPES_DECODED = { "-", "ACCEPTED", "REJECTED", "STARTED", "COMPLETED" };


    public WorkEventDefault(int type,
                            WorkItemDefault workItem,
                            WorkException workException) {
        this.type = type;
        this.workItem = workItem;
    }
    // WorkEventDefault()


    public int getType() {
        return this.type;
    }


    public IWorkItem getWorkItem() {
        return this.workItem;
    }


    public WorkException getException() {
        // Reads the exception from the item, and only for WORK_COMPLETED; other event types report
        // null even when the item holds an exception.
        return this.type == IWorkEvent.WORK_COMPLETED ? this.workItem.getException() : null;
    }
    // getException()


    protected static String decodeType(int type) {
        // For example, type 3 gives "STARTED" and type 7 gives "-".
        return (type < EVENT_TYPES_DECODED.length) ? EVENT_TYPES_DECODED[type] : "-";
    }
    // decodeType()


    public String toString() {
        return new StringBuffer()
               .append("type=").append(decodeType(this.getType()))
               .append(", workItem={").append(this.getWorkItem())
               .append("}, exception=").append(this.getException())
               .toString();
    }
    // toString()
} // class WorkEventDefault
