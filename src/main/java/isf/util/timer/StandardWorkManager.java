package isf.util.timer;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 *  Standard Work Manager.
 *
 */
public class StandardWorkManager implements IWorkManager {
    /**
     * Runs each scheduled work on a new thread of its own, with no pool or queue limit. Exceptions
     * from works are printed here; null disables that.
     */
    private PrintStream logStream = System.err;

    /**
     * Utility mapping from WorkItems to Threads.
     */
    private final Map threads = java.util.Collections.synchronizedMap(new java.util.HashMap());

    private final String name;


    public String getName() {
        return this.name;
    }
    // getName()


    public StandardWorkManager(String name) {
        this.name = name;

        // Each manager adds a JVM shutdown hook that calls release on works still running at exit;
        // the hook stays registered for the life of the JVM.
        Runtime.getRuntime().addShutdownHook(new Thread(new MyShutdown()));
    } // StandardWorkManager()


    public IWorkItem schedule(IWork work) throws WorkException,
                                                 IllegalArgumentException {
        return this.schedule(work, null);
    } // schedule()


    public IWorkItem schedule(IWork work,
                                final IWorkListener wl) throws WorkException,
                                                               IllegalArgumentException {
        // The item starts as WORK_ACCEPTED, but listeners only receive started and completed
        // events.
        final WorkItemDefault wid = new WorkItemDefault(work, IWorkEvent.WORK_ACCEPTED);
        final Thread thread = this.createThread(new MyRunnable(wid, wl));

        // Must be set before start, since Thread.setDaemon throws once the thread is running.
        thread.setDaemon(work.isDaemon());

        // The item must be in the map before the thread starts: run removes it when done, and a
        // work that ends first would otherwise leave an entry that waiters treat as still running.
        synchronized (this.threads) {
            this.threads.put(wid, thread);
        }

        thread.start();

        return wid;
    }
    // schedule()


    private static int sequence = 0;

    protected Thread createThread(Runnable run) throws WorkRejectedException {
        StringBuffer name = new StringBuffer();
        // Thread names are the manager name plus a counter shared by all managers, for example
        // "wm-0", "wm-1".
        synchronized (StandardWorkManager.class) {
            name.append(this.name).append("-").append(sequence++);
        }
        return new Thread(run, name.toString());
    }
    // createThread()


    /*
     * @param timeout maximum milliseconds to wait; IMMEDIATE if don't wait, INDEFINITE
     *   if wait indefinitely.
     */
    public boolean waitForAll(Collection col, long timeout) throws InterruptedException,
                                                                   IllegalArgumentException {
        if (col == null) {
            throw new IllegalArgumentException("Collection must not be null.");
        }
        if (timeout < IMMEDIATE) {
            throw new IllegalArgumentException("Timeout must be >= 0.");
        }

        boolean bAll = false;

        // Each round checks whether any given item is still in the map, then waits for a
        // completion notify or the remaining time. Look and wait hold the manager's lock, so no
        // completion slips between them. Example: timeout 20000 and a wake after 6000 ms with
        // items still running leaves 14000 for the next round. IMMEDIATE looks once and doesn't
        // wait; INDEFINITE waits without limit.
        synchronized (this) {
            while (bAll == false) {
                Thread t = null;
                java.util.Iterator it = col.iterator();

                while (t == null && it.hasNext()) {
                    try {
                        final IWorkItem wid = (IWorkItem)it.next();
                        // Items no longer in the map have finished; the scan stops at the first one
                        // still running.
                        t = (Thread)this.threads.get(wid);
                    } catch (ClassCastException cce) {
                        throw new IllegalArgumentException("Collection elements must be subclasses of IWorkItem (" +
                                                           cce.toString() + ").");
                    }
                }

                if (t == null) {
                    bAll = true;
                } else if (timeout <= IWorkManager.IMMEDIATE) {
                    break;
                } else {
                    final long t1 = System.currentTimeMillis();

                    if (timeout == IWorkManager.INDEFINITE)
                        this.wait();
                    else
                        this.wait(timeout);

                    // INDEFINITE is never reduced, so it keeps meaning no limit.
                    if (timeout != IWorkManager.INDEFINITE)
                        timeout -= System.currentTimeMillis() - t1;
                }
            }
        }

        return bAll;
    }
    // waitForAll()


    /*
     * @param timeout maximum milliseconds to wait; IMMEDIATE if don't wait, INDEFINITE
     *   if wait indefinitely.
     */
    public Collection waitForAny(Collection col, long timeout) throws InterruptedException,
                                                                      IllegalArgumentException {
        if (col == null) {
            throw new IllegalArgumentException("Collection must not be null.");
        }
        if (timeout < IMMEDIATE) {
            throw new IllegalArgumentException("Timeout must be >= 0.");
        }

        // Looks first and waits once, only if none of the given items has finished and the
        // timeout is not IMMEDIATE; look and wait hold the manager's lock, so no completion slips
        // between them. Then returns every given item that has finished by now; the result is
        // empty if none has.
        final Collection oneNotRunning = new ArrayList(col.size());

        synchronized (this) {
            boolean bWait = timeout != IWorkManager.IMMEDIATE;

            while (true) {
                //Iterate the given collection to know which work items are
                //not more running. Return the collection of non-running work items.
                java.util.Iterator it = col.iterator();
                while (it.hasNext()) {
                    final IWorkItem wid;

                    try {
                        wid = (IWorkItem)it.next();
                    } catch (ClassCastException cce) {
                        throw new IllegalArgumentException("Collection elements must be subclasses of IWorkItem (" +
                                                           cce.toString() + ").");
                    }

                    if (this.threads.get(wid) == null) {
                        oneNotRunning.add(wid);
                    }
                }

                if (!oneNotRunning.isEmpty() || !bWait)
                    break;

                bWait = false;
                if (timeout == IWorkManager.INDEFINITE)
                    this.wait();
                else
                    this.wait(timeout);
            }
        }

        return oneNotRunning;
    }
    // waitForAny()


    public int countThreads() {
        // Number of works still running.
        return this.threads.size();
    }


    public Collection getThreads() {
        // A live view of the map's values, not a copy.
        return this.threads.values();
    }


    /**
     * Runs a work with status changes, listener calls, map removal and the wake-up of waiters
     * around it, in that order.
     */
    private class MyRunnable implements Runnable {
        private final IWorkListener workListener;
        private final WorkItemDefault workItem;


        public MyRunnable(WorkItemDefault wid,
                          IWorkListener wl) {
            this.workItem = wid;
            this.workListener = wl;
        } // MyRunnable()


        public void run() {
          WorkCompletedException we=null;

          this.workItem.setStatus(IWorkEvent.WORK_STARTED);

          if (this.workListener != null) {
              this.workListener.workStarted(new WorkEventDefault(IWorkEvent.WORK_STARTED, this.workItem, null));
          }

          try {
            // getResult returns the work itself here, since no exception has been set yet.
            this.workItem.getResult().run();
          } catch (Throwable e) {
            StandardWorkManager.this.log(e);
            // The failure is kept on the item, so later getResult calls on it throw this
            // exception.
            we=new WorkCompletedException(e);
            this.workItem.setException(we);

            System.err.println("StandardWorkManager$MyRunnable.run: He capturado una excepci\u00f3n "
                      +e+", workException="+we+", this.workItem="+this.workItem);
          }

          // Removed before the final status and notify, so a waiter woken below already sees this
          // item as finished.
          synchronized (StandardWorkManager.this.threads) {
              StandardWorkManager.this.threads.remove(this.workItem);
          }

          this.workItem.setStatus(IWorkEvent.WORK_COMPLETED);

          if (this.workListener != null) {
              this.workListener.workCompleted(new WorkEventDefault(IWorkEvent.WORK_COMPLETED, this.workItem, we));
          }

          synchronized (StandardWorkManager.this) {
              // Wakes every thread waiting in waitForAll or waitForAny on this manager.
              StandardWorkManager.this.notifyAll();
          }
        } // run()
    } // class MyRunnable


    protected void log(Throwable e) {
        if (this.logStream != null) {
            e.printStackTrace(this.logStream);
        }
    }
    // log()


    public void setLog(PrintStream logStream) {
        this.logStream = logStream;
    }
    // setLog()


    private class MyShutdown implements Runnable {
        /**
         * Runs at JVM exit and calls release on each work still in the map; the threads themselves
         * are not stopped.
         */
        public void run() {
            final java.util.Iterator it;

            // A copy taken under the map's lock, since worker threads still remove their items.
            synchronized (StandardWorkManager.this.threads) {
                it = new ArrayList(StandardWorkManager.this.threads.keySet()).iterator();
            }

            while (it.hasNext()) {
                final WorkItemDefault wi = (WorkItemDefault)it.next();
                final IWork w = wi.getWork();

                w.release();
            }
        }
        // run()
    } // class MyShutdown
} // class StandardWorkManager
