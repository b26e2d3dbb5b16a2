package isf.util.timer;

import java.util.EventListener;

/*
 * IWorkListeners is used to receive the status of a particular IWork
 * object. This may be useful for updating the application logs or causing
 * further work objects to be created.
 */
public interface IWorkListener extends EventListener {
    /**
     * StandardWorkManager calls these on the work's own thread, so a slow listener delays
     * completion.
     */
    public void workAccepted(IWorkEvent e);


    public void workRejected(IWorkEvent e);


    public void workStarted(IWorkEvent e);


    public void workCompleted(IWorkEvent e);
} // interface IWorkListener
