/*
 * Tests the wait methods of the manager from StandardWorkManagerFactory, using ShortWork jobs.
 * IMMEDIATE looks once without blocking, and INDEFINITE blocks until the work ends. Finished items
 * are returned at once whatever the timeout. One completion wakes every thread waiting on the
 * manager. A work ending in an Error still completes, and getResult() then throws
 * WorkCompletedException.
 */
package test;

import isf.util.timer.IWorkItem;
import isf.util.timer.IWorkManager;
import isf.util.timer.StandardWorkManagerFactory;
import isf.util.timer.WorkCompletedException;

import java.util.ArrayList;
import java.util.Collection;

import junit.framework.TestCase;

public class StandardWorkManagerWaitTest extends TestCase {
    public void testWaitsHonourTimeoutsAndWakeEveryWaiter() throws Exception {
        final IWorkManager wm = new StandardWorkManagerFactory().getWorkManager("waits");
        final Collection items = new ArrayList();
        items.add(wm.schedule(new ShortWork(300)));

        // IMMEDIATE looks once and doesn't wait.
        long t0 = System.currentTimeMillis();
        assertEquals(0, wm.waitForAny(items, IWorkManager.IMMEDIATE).size());
        assertFalse(wm.waitForAll(items, IWorkManager.IMMEDIATE));
        // 200 ms is below the work's 300 ms sleep, so passing shows that neither call waited for
        // the work.
        assertTrue(System.currentTimeMillis() - t0 < 200);

        // INDEFINITE waits until the work ends.
        assertTrue(wm.waitForAll(items, IWorkManager.INDEFINITE));

        // Finished items are seen before any wait.
        t0 = System.currentTimeMillis();
        assertTrue(wm.waitForAll(items, IWorkManager.IMMEDIATE));
        assertTrue(wm.waitForAll(items, 3000));
        assertEquals(1, wm.waitForAny(items, 3000).size());
        // The timeouts are 3000 ms, so finishing in under 1000 ms proves the calls returned
        // without waiting out any timeout.
        assertTrue(System.currentTimeMillis() - t0 < 1000);

        // Two callers waiting on the same manager both hear of one completion.
        final Collection running = new ArrayList();
        running.add(wm.schedule(new ShortWork(300)));
        final Thread[] waiters = new Thread[2];
        for (int i = 0; i < waiters.length; i++) {
            waiters[i] = new Thread() {
                public void run() {
                    try {
                        wm.waitForAny(running, IWorkManager.INDEFINITE);
                    } catch (InterruptedException ie) {
                    }
                }
            };
            // Daemon waiters cannot keep the JVM alive if one is never woken.
            waiters[i].setDaemon(true);
            waiters[i].start();
        }
        for (int i = 0; i < waiters.length; i++) {
            // 2000 ms is well past the 300 ms work, so a waiter still alive after its join missed
            // the completion notice.
            waiters[i].join(2000);
            assertFalse("waiter " + i + " was not woken", waiters[i].isAlive());
        }
    }

    public void testWorkEndingInAnErrorCompletesWithIt() throws Exception {
        final IWorkManager wm = new StandardWorkManagerFactory().getWorkManager("errors");
        final IWorkItem item = wm.schedule(new ShortWork(0) {
            public void run() {
                // An Error rather than a RuntimeException checks that a failure outside Exception
                // still marks the item completed.
                throw new AssertionError("fallo");
            }
        });
        final Collection items = new ArrayList();
        items.add(item);

        assertTrue(wm.waitForAll(items, 2000));
        try {
            item.getResult();
            fail("Se esperaba WorkCompletedException.");
        } catch (WorkCompletedException wce) {
        }
    }
}
