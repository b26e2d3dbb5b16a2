/*
 * Runs a work manager that is built by a factory class loaded by name, and tests its wait-for-any
 * and wait-for-all calls. setUp creates the factory by reflection and asks it for a manager,
 * passing a name and a JNDI name. Each test schedules three Crono tasks, each paired with a
 * listener that logs its events. It then waits, prints the results and asserts on them. Each Crono
 * sleeps one second per repeat, so the three tasks take roughly 10, 15 and 20 seconds.
 */
package test;

import isf.util.timer.AbstractWorkListener;
import isf.util.timer.IWork;
import isf.util.timer.IWorkEvent;
import isf.util.timer.IWorkManager;
import isf.util.timer.IWorkManagerFactory;
import isf.util.timer.WorkException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import javax.naming.InitialContext;

import junit.framework.TestCase;

public class WorkManagerFactoryTest extends TestCase
{
	private IWorkManagerFactory workManagerFactory;
	private IWorkManager workManager;
	/**
	 * The class named here must have a public no-argument constructor and implement
	 * IWorkManagerFactory, or setUp fails during reflection or the cast.
	 */
	private String className = "isf.util.timer.StandardWorkManagerFactory";

	public WorkManagerFactoryTest(String testName)
	{
		super(testName);
	}

	protected void setUp() throws Exception
	{
		// The context is thrown away, but setUp stops here with a NamingException if JNDI cannot
		// be set up.
		new InitialContext();

		this.workManagerFactory = 
			(IWorkManagerFactory)Class.forName(this.className).newInstance();

		Properties props = new Properties();
		props.setProperty("name", "x");
		props.setProperty("jndi_name", "java:comp/env/wm/WorkManager");

		this.workManager = this.workManagerFactory.getWorkManager(props);
	}

	public void testWaitForAny() throws WorkException, InterruptedException
	{
		IWork work[] = {
			new Crono("crono 0", 10, 0.0), 
			new Crono("crono 1", 15, 0.0), 
			new Crono("crono 2", 20, 0.0)};

		// If the manager reads this as milliseconds, the 10- and 15-repeat cronos can finish
		// before it runs out but the 20-repeat one cannot.
		long timeout = 18000;

		int i = 0;
		Collection works = new ArrayList();

		// work[i] is read before the concatenation runs i++, so each line pairs task i with
		// listener i and then moves i on; this works only because the three lines run in this
		// order.
		works.add(this.workManager.schedule(work[i], new MyWorkListener("listener del crono " + i++)));
		works.add(this.workManager.schedule(work[i], new MyWorkListener("listener del crono " + i++)));
		works.add(this.workManager.schedule(work[i], new MyWorkListener("listener del crono " + i++)));

		Collection completedWorks = this.workManager.waitForAny(works, timeout);

		System.out.println("Trabajitos completados: " + completedWorks.size());
		for (Iterator it = completedWorks.iterator(); it.hasNext();)
			System.out.println("Trabajito completado: " + it.next());

		System.out.println("Estado de los trabajitos encargados: " + works.size());
		for (Iterator it = works.iterator(); it.hasNext();)
			System.out.println("Trabajito encargado: " + it.next());

		assertTrue("No se completó ningún trabajo", completedWorks.size() > 0);
	}

	public void testWaitForAll() throws WorkException, InterruptedException
	{
		IWork work[] = {
			new Crono("crono 0", 10, 0.0), 
			new Crono("crono 1", 15, 0.0), 
			new Crono("crono 2", 20, 0.0),
		};

		// Read as milliseconds, this is longer than the longest crono's roughly 20 seconds of
		// sleeping, so all three can finish.
		long timeout = 25000;

		int i = 0;
		Collection works = new ArrayList();

		works.add(this.workManager.schedule(work[i], new MyWorkListener("listener del crono " + i++)));
		works.add(this.workManager.schedule(work[i], new MyWorkListener("listener del crono " + i++)));
		works.add(this.workManager.schedule(work[i], new MyWorkListener("listener del crono " + i++)));

		boolean allWorksCompleted = 
			this.workManager.waitForAll(works, timeout);

		System.out.println("allWorksCompleted=" + allWorksCompleted);

		System.out.println("Estado de los trabajitos encargados: " + works.size());
		for (Iterator it = works.iterator(); it.hasNext();)
			System.out.println("Trabajito encargado: " + it.next());

		assertTrue("No se completaron todos los trabajos", allWorksCompleted);
	}

	/**
	 * Prints each lifecycle event with its own name in front, so the output shows which task each
	 * event belongs to.
	 */
	private static class MyWorkListener extends AbstractWorkListener
	{
		private String name;

		public MyWorkListener(String name)
		{
			this.name = name;
		}

		/**
		 * @see isf.util.timer.AbstractWorkListener#workAccepted(isf.util.timer.IWorkEvent)
		 */
		public void workAccepted(IWorkEvent event)
		{
			System.out.println(name + ": workAccepted: " + event);
		}

		/**
		 * @see isf.util.timer.AbstractWorkListener#workRejected(isf.util.timer.IWorkEvent)
		 */
		public void workRejected(IWorkEvent event)
		{
			System.out.println(name + ": workRejected: " + event);
		}

		/**
		 * @see isf.util.timer.AbstractWorkListener#workStarted(isf.util.timer.IWorkEvent)
		 */
		public void workStarted(IWorkEvent event)
		{
			System.out.println(name + ": workStarted: " + event);
		}

		/**
		 * @see isf.util.timer.AbstractWorkListener#workCompleted(isf.util.timer.IWorkEvent)
		 */
		public void workCompleted(IWorkEvent event)
		{
			System.out.println(name + ": workCompleted: " + event);
		}
	}

	private static class Crono implements IWork
	{
		private String name;
		private int repeats;
		/**
		 * This is the chance, on each iteration, that run throws a RuntimeException. Math.random()
		 * returns values in [0,1), so 0.0 never triggers it.
		 */
		private double failRate;

		public Crono(String name, int repeats, double failRate)
		{
			this.name = name;
			this.repeats = repeats;
			this.failRate = failRate;
		}

		/**
		 * @see isf.util.timer.IWork#run()
		 */
		public void run()
		{
			try
			{
				// Each pass sleeps for one second and then prints its index, so repeats=10 prints
				// 0 to 9 over about ten seconds.
				for (int i = 0; i < this.repeats; i++)
				{
					Thread.sleep(1000);
					System.out.println(this.name + ": " + i);
					if (Math.random() < this.failRate)
					{
						RuntimeException ex = new RuntimeException("Excepción simulada");
						ex.printStackTrace(System.err);
						throw ex;
					}
				}
			}
			catch (InterruptedException e)
			{
				e.printStackTrace(System.err);
			}
		}

		/**
		 * @see isf.util.timer.IWork#isDaemon()
		 */
		public boolean isDaemon()
		{
			return false;
		}

		/**
		 * @see isf.util.timer.IWork#release()
		 */
		public void release()
		{
			System.out.println(this.name + ": release");
		}

		/**
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			// For example, this gives "crono 0(repeats=10)".
			return this.name + 
				"(" + 
				"repeats=" + this.repeats + 
				")";
		}
	}
}
