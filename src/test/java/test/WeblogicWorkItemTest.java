/*
 * Tests items scheduled on the weblogic WorkManagerFactory manager, looked up by a JNDI name. An
 * item must equal itself and compare as 0 to itself, so a List can remove it. A finished item that
 * nobody references must be collectable, showing that the manager keeps no strong hold on it.
 */
package test;

import isf.util.timer.IWorkItem;
import isf.util.timer.IWorkManager;
import isf.util.timer.weblogic.WorkManagerFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class WeblogicWorkItemTest extends TestCase {
    public void testItemEqualsAndComparesToItself() throws Exception {
        final IWorkManager wm = new WorkManagerFactory().getWorkManager("java:comp/env/wm/WorkManager1");
        final IWorkItem item = wm.schedule(new ShortWork(10));
        final List items = new ArrayList();
        items.add(item);

        assertTrue(item.equals(item));
        assertEquals(0, item.compareTo(item));
        assertTrue(items.remove(item));
    }

    public void testFinishedItemThatNobodyKeepsLeavesTheManager() throws Exception {
        final IWorkManager wm = new WorkManagerFactory().getWorkManager("java:comp/env/wm/WorkManager1");
        final List items = new ArrayList();
        items.add(wm.schedule(new ShortWork(10)));
        assertTrue(wm.waitForAll(items, 2000));
        final WeakReference item = new WeakReference(items.remove(0));

        // Up to 50 rounds of gc with a 20 ms sleep each, about one second in all, give the
        // collector time to clear the weak reference.
        for (int i = 0; i < 50 && item.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull("the manager still holds the item", item.get());
    }
}
