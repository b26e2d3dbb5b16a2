package isf.util.timer;

/**
 * WorkRejectedExceptions are thrown when something goes wrong with the pending
 * work. That is, neither the user of the Work instance, nor the Work instance
 * can resolve the failure.
 */
public class WorkRejectedException extends WorkException {
  /**
   * Marks work that cannot be run at all, unlike WorkCompletedException, which carries a failure
   * from inside a run.
   */
  public WorkRejectedException(String msg) {
    super(msg);
  } // WorkRejectedException()


  public WorkRejectedException(Throwable th) {
    super(th);
  } // WorkRejectedException()
} // class WorkRejectedException
