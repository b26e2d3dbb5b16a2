/*
 * Runs the shared work-manager scenarios against StandardWorkManagerFactory. A new factory is
 * created for each test, and both property getters return one Properties object whose "name" entry
 * is "testerMethodName". suite builds the seven scenarios by method name.
 */
package test;

import isf.util.timer.IWorkManagerFactory;
import isf.util.timer.StandardWorkManagerFactory;

import java.util.Properties;

import junit.framework.Test;
import junit.framework.TestSuite;

public class StandardWorkManagerFactoryTest
extends AbstractWorkManagerFactoryTest
{
	/**
	 * Constructor público por defecto.
	 */
	public StandardWorkManagerFactoryTest()
	{
		super();
		// Both constructors must create the Properties, because the field is final and has no
		// initializer.
		this.properties = new Properties();
		this.properties.setProperty(
			"name",
			"testerMethodName"
    );
	}

	/**
	 * Ejecuta el test con el nombre provisto.
	 * @param name el nombre del test que se desee ejecutar.
	 */
	public StandardWorkManagerFactoryTest( String name )
	{
		super( name );
		this.properties = new Properties();
		this.properties.setProperty(
			"name",
			"testerMethodName"
    );
	}

	protected IWorkManagerFactory createWorkManagerFactory()
	{
		return new StandardWorkManagerFactory();
	}

	/**
	 * Both getters return the same object, so a change made through one is visible through the
	 * other.
	 */
	protected Properties getProperties1() { return this.properties; }
	protected Properties getProperties2() { return this.properties; }

	private final Properties properties;

	public static Test suite()
	{
		// Each test is a separate instance whose name selects the method JUnit runs, so setUp
		// gives each one its own factory.
		final TestSuite suite = new TestSuite()
    ;
        suite.addTest( new StandardWorkManagerFactoryTest( "testWaitForAnyWhenTimeoutExpires" ) );
        suite.addTest( new StandardWorkManagerFactoryTest( "testWaitForAnyWhenOneCompleted" ) );
        suite.addTest( new StandardWorkManagerFactoryTest( "testWaitForAnyWhenNoneCompleted" ) );
        suite.addTest( new StandardWorkManagerFactoryTest( "testWaitForAnyWhenFirstThrowsException" ) );
        suite.addTest( new StandardWorkManagerFactoryTest( "testWaitForAllWhenAllWorkItemsCompleted" ) );
        suite.addTest( new StandardWorkManagerFactoryTest( "testWaitForAllWhenNotAllWorkItemsCompleted" ) );
        suite.addTest( new StandardWorkManagerFactoryTest( "testWaitForAllWhenOneThrowsException" ) );
		return suite;
	}
}
