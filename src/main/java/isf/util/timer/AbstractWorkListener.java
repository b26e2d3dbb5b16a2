/*
 * Gives IWorkListener empty handlers for all four events, so a subclass overrides only the
 * notifications it needs.
 */
package isf.util.timer;

public abstract class AbstractWorkListener implements IWorkListener {
    public void workAccepted(IWorkEvent e) {
    } // workAccepted()


    public void workRejected(IWorkEvent e) {
    } // workRejected()


    public void workStarted(IWorkEvent e) {
    } // workStarted()


    public void workCompleted(IWorkEvent e) {
    } // workCompleted()
} // class AbstractWorkListener
