package isf.util.timer;

/*
 * WorkExceptions are the root of the work exceptions.
 */
public class WorkException extends Exception {
    public WorkException(String msg) {
        super(msg);
    }
    // WorkException()


    public WorkException(Throwable th) {
        // Stores only th.toString() as the message; the cause and its stack trace are not kept.
        super(th.toString());
    }
    // WorkException()
} // class WorkException
