/*
 * Stand-in for the commonj Work Manager API that the application server provides
 * (see README, stubs/). Only the members that isf.util.timer.weblogic calls.
 */
package commonj.work;

public class WorkCompletedException extends WorkException {
    public WorkCompletedException(Throwable cause) {
        super(cause);
    }
}
