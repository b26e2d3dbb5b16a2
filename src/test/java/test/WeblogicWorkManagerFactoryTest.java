/*
 * Runs the shared work-manager scenarios against the WorkManagerFactory imported from
 * isf.util.timer.weblogic. Each test gets a new factory. It receives one of two Properties sets
 * whose jndi_name entries are java:comp/env/wm/WorkManager1 and java:comp/env/wm/WorkManager2. The
 * shared tests only call getProperties1, so they run with the WorkManager1 name. suite builds the
 * seven scenarios by method name.
 */
package test;

import isf.util.timer.IWorkManagerFactory;
import isf.util.timer.weblogic.WorkManagerFactory;

import java.util.Properties;

import junit.framework.TestSuite;

public class WeblogicWorkManagerFactoryTest
extends AbstractWorkManagerFactoryTest
{
	/**
	 * Ejecuta el test con el nombre provisto.
	 * @param testName el nombre del test que se desee ejecutar.
	 */
	public WeblogicWorkManagerFactoryTest( final String testName )
	{
		super( testName );
		// The field initializers have already run once super returns, so both Properties objects
		// exist here; the two constructors fill them identically.
		this.properties1.setProperty(
			"jndi_name",
			"java:comp/env/wm/WorkManager1"
    );
        this.properties2.setProperty(
            "jndi_name",
            "java:comp/env/wm/WorkManager2"
    );
	}
	
	/**
	 * Constructor público por defecto.
	 */
	public WeblogicWorkManagerFactoryTest()
	{
		super();
		this.properties1.setProperty(
			"jndi_name",
			"java:comp/env/wm/WorkManager1"
    );
        this.properties2.setProperty(
            "jndi_name",
            "java:comp/env/wm/WorkManager2"
    );
	}

	/* (non-Javadoc)
	 * @see test.AbstractWorkManagerFactoryTest#createWorkManagerFactory()
	 */
	protected IWorkManagerFactory createWorkManagerFactory()
	{
		return new WorkManagerFactory();
	}

	/* (non-Javadoc)
	 * @see test.AbstractWorkManagerFactoryTest#getProperties1()
	 */
	protected Properties getProperties1() { return this.properties1; }
	/* (non-Javadoc)
	 * @see test.AbstractWorkManagerFactoryTest#getProperties2()
	 */
	protected Properties getProperties2() { return this.properties2; }

    /**
     * Two separate objects, unlike the single shared set in the standard test, so the two getters
     * give different jndi_name values.
     */
    private final Properties properties1 = new Properties();
    private final Properties properties2 = new Properties();

    public static TestSuite suite()
    {
        // Same seven scenarios as the standard test, each instance named for the method it runs so
        // that setUp gives it a fresh factory.
        final TestSuite suite = new TestSuite();
        //  Agregar los tests personalizados.
        suite.addTest( new WeblogicWorkManagerFactoryTest( "testWaitForAnyWhenTimeoutExpires" ) );
        suite.addTest( new WeblogicWorkManagerFactoryTest( "testWaitForAnyWhenOneCompleted" ) );
        suite.addTest( new WeblogicWorkManagerFactoryTest( "testWaitForAnyWhenNoneCompleted" ) );
        suite.addTest( new WeblogicWorkManagerFactoryTest( "testWaitForAnyWhenFirstThrowsException" ) );
        suite.addTest( new WeblogicWorkManagerFactoryTest( "testWaitForAllWhenAllWorkItemsCompleted" ) );
        suite.addTest( new WeblogicWorkManagerFactoryTest( "testWaitForAllWhenNotAllWorkItemsCompleted" ) );
        suite.addTest( new WeblogicWorkManagerFactoryTest( "testWaitForAllWhenOneThrowsException" ) );
        return suite;
    }
}
