package isf.util.timer;

/*
 * WorkManagerError is thrown by a WorkManagerFactory to indicate that a WorkManager could
 * not be "attached" as specified. This Error is normally caught by the application server
 * so that the problem can be reported to the administrator.
 */

public class WorkManagerError extends Error {
    public WorkManagerError(String msg) {
        super(msg);
    }
    // WorkManagerError()


    public WorkManagerError(Exception e) {
        // Keeps only the exception's toString as message, not the exception as cause.
        super(e.toString());
    }
    // WorkManagerError()
} // class WorkManagerError
