/*
 * Stand-in for the application server's commonj WorkManager (see README, stubs/): each work runs
 * on a thread of its own; the listener hears accepted, started and completed; a work's failure is
 * kept so that getResult() throws WorkCompletedException.
 */
package appserver;

import commonj.work.Work;
import commonj.work.WorkCompletedException;
import commonj.work.WorkEvent;
import commonj.work.WorkException;
import commonj.work.WorkItem;
import commonj.work.WorkListener;
import commonj.work.WorkManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class AppServerWorkManager implements WorkManager {
    private static int sequence = 0;

    public WorkItem schedule(Work work) throws WorkException {
        return schedule(work, null);
    }

    /**
     * No work is ever rejected in this stub: schedule never throws WorkRejectedException and
     * WORK_REJECTED is never fired, whereas a server's commonj WorkManager can reject work.
     */
    public WorkItem schedule(Work work, WorkListener listener) throws WorkException {
        final Item item = new Item(work, listener);
        item.fire(WorkEvent.WORK_ACCEPTED);
        final Thread thread = new Thread(item, "appserver-work-" + item.sequence);
        thread.setDaemon(work.isDaemon());
        thread.start();
        return item;
    }

    public synchronized boolean waitForAll(Collection workItems, long timeout) throws InterruptedException {
        final long end = deadline(timeout);
        while (finished(workItems).size() < workItems.size()) {
            if (!waitUntil(end)) {
                return false;
            }
        }
        return true;
    }

    public synchronized Collection waitForAny(Collection workItems, long timeout) throws InterruptedException {
        final long end = deadline(timeout);
        Collection done = finished(workItems);
        while (done.isEmpty() && waitUntil(end)) {
            done = finished(workItems);
        }
        return done;
    }

    private Collection finished(Collection workItems) {
        final Collection done = new ArrayList();
        for (Iterator i = workItems.iterator(); i.hasNext();) {
            final WorkItem item = (WorkItem) i.next();
            if (item.getStatus() == WorkEvent.WORK_COMPLETED) {
                done.add(item);
            }
        }
        return done;
    }

    private static long deadline(long timeout) {
        return timeout == INDEFINITE ? INDEFINITE : System.currentTimeMillis() + timeout;
    }

    /** Waits for a completion until end; false once end has passed. */
    private boolean waitUntil(long end) throws InterruptedException {
        if (end == INDEFINITE) {
            wait();
            return true;
        }
        final long left = end - System.currentTimeMillis();
        if (left <= 0) {
            return false;
        }
        wait(left);
        return true;
    }

    private class Item implements WorkItem, Runnable {
        private final Work work;
        private final WorkListener listener;
        private final int sequence;
        private volatile int status = WorkEvent.WORK_ACCEPTED;
        private WorkCompletedException exception;

        Item(Work work, WorkListener listener) {
            this.work = work;
            this.listener = listener;
            synchronized (AppServerWorkManager.class) {
                this.sequence = AppServerWorkManager.sequence++;
            }
        }

        public void run() {
            status = WorkEvent.WORK_STARTED;
            fire(WorkEvent.WORK_STARTED);
            try {
                work.run();
            } catch (RuntimeException e) {
                exception = new WorkCompletedException(e);
            }
            synchronized (AppServerWorkManager.this) {
                status = WorkEvent.WORK_COMPLETED;
                AppServerWorkManager.this.notifyAll();
            }
            fire(WorkEvent.WORK_COMPLETED);
        }

        void fire(final int type) {
            if (listener == null) {
                return;
            }
            final WorkEvent event = new WorkEvent() {
                public int getType() {
                    return type;
                }

                public WorkItem getWorkItem() {
                    return Item.this;
                }

                public WorkException getException() {
                    return type == WORK_COMPLETED ? exception : null;
                }
            };
            switch (type) {
            case WorkEvent.WORK_ACCEPTED: listener.workAccepted(event); break;
            case WorkEvent.WORK_STARTED: listener.workStarted(event); break;
            default: listener.workCompleted(event); break;
            }
        }

        public Work getResult() throws WorkException {
            if (exception != null) {
                throw exception;
            }
            return work;
        }

        public int getStatus() {
            return status;
        }

        /** Orders items by the time they were scheduled. */
        public int compareTo(Object other) {
            return sequence - ((Item) other).sequence;
        }
    }
}
