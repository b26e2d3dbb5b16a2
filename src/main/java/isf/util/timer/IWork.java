package isf.util.timer;

/*
 * IWork is a Runnable unit of work.
 */
public interface IWork extends Runnable {
    public void release();


    /**
     * Decides the thread's daemon flag; true lets the JVM exit without it.
     */
    public boolean isDaemon();
} // interface IWork
