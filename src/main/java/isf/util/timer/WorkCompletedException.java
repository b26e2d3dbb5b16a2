package isf.util.timer;

/**
 * WorkCompletedExceptions are thrown when the exception a Work object throws
 * must be presented to the user of the Work object (WorkListener or Timer).
 */
public class WorkCompletedException extends WorkException {

    public WorkCompletedException(String msg) {
        super(msg);
    }
    // WorkCompletedException()

    public WorkCompletedException(Throwable th) {
        // WorkException keeps only the cause's toString as message, not the throwable itself.
        super(th);
    }
    // WorkCompletedException()

} // class WorkCompletedException
