/*
 * Demonstrates the timer work manager. It gets a factory from WorkManagerHelper and a manager by
 * name, then schedules three counting works, each with a listener that prints its events. It then
 * waits for any of them and then for all of them, each wait bounded by 20000 ms, before main exits
 * the JVM.
 */
package demo;

import isf.util.timer.AbstractWorkListener;
import isf.util.timer.IWork;
import isf.util.timer.IWorkEvent;
import isf.util.timer.IWorkItem;
import isf.util.timer.IWorkManager;
import isf.util.timer.IWorkManagerFactory;
import isf.util.timer.WorkException;
import isf.util.timer.WorkManagerHelper;

import java.util.ArrayList;
import java.util.Collection;

public class DemoWorkManager {
    public DemoWorkManager() {

    }

    public void demo() {
        IWorkManagerFactory factory;
        IWorkManager wm;
        IWork[] works;
        IWorkItem[] workItems;


        factory = WorkManagerHelper.getWorkManagerFactory();
        // When the helper falls back to StandardWorkManagerFactory, this name returns one cached
        // manager per name, and the name prefixes that manager's thread names.
        wm = factory.getWorkManager("java:comp/env/wm/WorkManager");

        works = new IWork[3];
        // Each DemoWork sleeps one second per repeat, so these run for about 5, 10 and 15 seconds.
        works[0] = new DemoWork("crono 0", 5);
        works[1] = new DemoWork("crono 1", 10);
        works[2] = new DemoWork("crono 2", 15);

        try {
            workItems = new IWorkItem[3];
            workItems[0] = wm.schedule(works[0], new MyWorkListener("listener del crono 0"));
            workItems[1] = wm.schedule(works[1], new MyWorkListener("listener del crono 1"));
            workItems[2] = wm.schedule(works[2], new MyWorkListener("listener del crono 2"));
        } catch (WorkException we) {
            // If any schedule call fails, the demo returns without waiting; works scheduled before
            // the failure keep running.
            return;
        }

        Collection c = new ArrayList(3);
        c.add(workItems[0]);
        c.add(workItems[1]);
        c.add(workItems[2]);
        try {
            long timeout = 20000; //millis.
            // With StandardWorkManager, waitForAny returns once the 5-second work is no longer in
            // the manager's map. waitForAll then gets its own 20000 ms, which covers the remaining
            // time of the 15-second work.
            wm.waitForAny(c, timeout);
            wm.waitForAll(c, timeout);
        } catch (InterruptedException ex) {
        }
    }

    private static class MyWorkListener extends AbstractWorkListener {
        private String name;

        public MyWorkListener(String name) {
            this.name = name;
        }

        public void workAccepted(IWorkEvent event) {
            System.out.println(this.name + ": workAccepted: " + event);
        }

        public void workRejected(IWorkEvent event) {
            System.out.println(this.name + ": workRejected: " + event);
        }

        public void workStarted(IWorkEvent event) {
            System.out.println(this.name + ": workStarted: " + event);
        }

        public void workCompleted(IWorkEvent event) {
            System.out.println(this.name + ": workCompleted: " + event);
        }
    }

    private static class DemoWork implements IWork {
        private String name;
        private int repeats;

        public DemoWork(String name, int repeats) {
            this.name = name;
            this.repeats = repeats;
        }

        public void run() {
            try {
                for (int i = 0; i < this.repeats; i++) {
                    Thread.sleep(1000);
                    System.out.println(this.name + ": " + i);
                }
            } catch (InterruptedException ie) {
                ie.printStackTrace(System.err);
            }
        } // run()


        /**
         * Returning false makes StandardWorkManager create this work's thread as a non-daemon
         * thread.
         */
        public boolean isDaemon() {
            //Los cronos no son daemon.
            return false;
        } // isDaemon()


        public void release() {
            System.out.println(this.name + ": release");
        }

        public String toString() {
            return this.name + "(repeats=" + this.repeats + ")";
        }
    }

    public static void main(String[] args) throws Throwable {
        if (args.length < 0) {
            System.err.println("Usage: <>");
        } else {
            DemoWorkManager dwm = new DemoWorkManager();
            dwm.demo();
        }
        // System.exit ends the JVM even if non-daemon work threads are still running. With
        // StandardWorkManager, its shutdown hook then calls release on each work still in its map.
        System.exit(0);
    } // main()
} // class DemoWorkManager
