/*
 * Defines a reusable JUnit test base that runs the same waitForAny and waitForAll scenarios
 * against whatever IWorkManagerFactory a subclass supplies. Before each test, setUp asks the
 * subclass for a factory. Each test then builds a manager from getProperties1 and schedules three
 * Crono works lasting about 5, 10 and 15 seconds, each with a logging MyWorkListener. It waits
 * with a timeout chosen between those durations, so a known number of works should have finished.
 * It then checks the returned collection, each item's status through decodeWorkStatus, and what
 * getResult returns or throws. Every test takes seconds of real time because Crono sleeps.
 */
package test;

import isf.util.timer.AbstractWorkListener;
import isf.util.timer.IWork;
import isf.util.timer.IWorkEvent;
import isf.util.timer.IWorkItem;
import isf.util.timer.IWorkManager;
import isf.util.timer.IWorkManagerFactory;
import isf.util.timer.WorkCompletedException;
import isf.util.timer.WorkException;
import isf.util.timer.WorkManagerError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import junit.framework.TestCase;

/**
 * Implementaciones de la clase para comprobar el correcto funcionamiento de
 * las implementaciones de <code>IWorkManager</code>.
 */
public abstract class AbstractWorkManagerFactoryTest extends TestCase
{
	/**
	 * Constructor por defecto.
	 */
	protected AbstractWorkManagerFactoryTest()
	{
	}
	/**
	 * Ejecuta el test con el nombre provisto.
	 * @param testName el nombre del test que se desee ejecutar.
	 */
    protected AbstractWorkManagerFactoryTest( final String testName )
    {
        // Passes the name to TestCase, which runs the public method of that name; both concrete
        // subclasses build their suites this way, one instance per method name.
        super( testName );
    }
    
	/**
	 * JUnit calls this before every test method, so each test gets a new factory from the
	 * subclass; an exception here makes the test an error before any work is scheduled.
	 */
	protected void setUp() throws Exception
	{
		// createWorkManager reads this field, so it must not be called before setUp has run, or it
		// would dereference null.
		workManagerFactory = createWorkManagerFactory();
	}
	
	/**
	 * Crea la fábrica de gerentes de trabajo utilizada para construir los
	 * <i>gerentes</i> de trabajo.
	 */
	protected abstract IWorkManagerFactory createWorkManagerFactory()
		throws Exception;

	/**
	 * Devuelve las propiedades <code>p1</code> para configurar los gerentes
	 * de trabajo.
	 */
	protected abstract Properties getProperties1();
	/**
	 * Devuelve las propiedades <code>p2</code> para configurar los gerentes
	 * de trabajo.
	 */
	protected abstract Properties getProperties2();
	
	/**
	 * Crea el gerente de trabajos utilizando la fábrica que corresponda y las
	 * propiedades suministradas.
	 * @see #createWorkManagerFactory()
	 */
	protected IWorkManager createWorkManager( Properties properties )
	throws WorkManagerError
	{
		// Every shown test calls this once, with getProperties1, so a single manager schedules and
		// waits on all three works of that test.
		return workManagerFactory.getWorkManager( properties );
	}
	
	/**
	 * Fábrica utilizada para crear las instancias de <code>IWorkManager</code>
	 * que controlan los trabajos.
	 * @see isf.util.timer.IWorkManagerFactory
	 */
    private IWorkManagerFactory workManagerFactory;

    /**
     * Retardo máximo aceptado, en milisegundos, por encima del tiempo de espera establecido.
     */
    public static final long MAX_TIME_ERROR_ALLOWED = 1 * 1000;
    
    /**
     * Falla si la espera de cualquier workItem no vence por tiempo dentro del margen MAX_TIME_ERROR_ALLOWED, si retorna algún workItem, o si algún workItem no sigue en estado <code>WORK_STARTED</code>.
     */
    public void testWaitForAnyWhenTimeoutExpires()
    throws WorkException, InterruptedException
    {
        final IWorkManager gerente = createWorkManager( getProperties1() );
        // Each Crono runs repeats one-second sleeps, so 5, 10 and 15 give about 5, 10 and 15
        // seconds; the last argument of -1 never equals a loop index starting at 0, so these works
        // never throw.
        final IWork[] cronogramas = new IWork[] {
            new Crono( "crono 0", 5, -1 ),
            new Crono( "crono 1", 10, -1 ),
            new Crono( "crono 2", 15, -1 )
        };
        // All three are scheduled before any wait. The later WORK_STARTED checks on unfinished
        // items require the manager to have started each work rather than leaving it only
        // accepted.
        final IWorkItem[] workItems = new IWorkItem[] {
            gerente.schedule( cronogramas[ 0 ], new MyWorkListener( "listener del crono 0" ) ),
            gerente.schedule( cronogramas[ 1 ], new MyWorkListener( "listener del crono 1" ) ),
            gerente.schedule( cronogramas[ 2 ], new MyWorkListener( "listener del crono 2" ) )
    };
    // The wait methods take a Collection, so the items are copied into a list whose iteration
    // order 0, 1, 2 matches the cronogramas indexes used in the checks below.
    final Collection wItems = new ArrayList( 3 );
        wItems.add( workItems[ 0 ] );
        wItems.add( workItems[ 1 ] );
        wItems.add( workItems[ 2 ] );
        // 2000 ms is below the roughly 5000 ms crono 0 needs, so the wait must end by timeout with
        // nothing finished.
        final long timeout = 2000;
        // Taken just before the call so that extime measures only the wait itself.
        final long startTimeMillis = System.currentTimeMillis();
        // The tests expect this to block until some item in wItems finishes or the timeout passes,
        // and to return only the finished items.
        final Collection finishedWorkItems = gerente.waitForAny( wItems, timeout );
        // Expected to be close to the 2000 ms timeout, since no work can finish first.
        final long extime = System.currentTimeMillis() - startTimeMillis;
        
        // Bounds how late the wait may return: with timeout 2000, an extime of 2950 gives 950 and
        // passes, while 3000 gives 1000 and fails.
        assertTrue(
            new StringBuffer()
            .append( "Se esperaba que la espera venciera por timeout al cabo de " )
            .append( timeout )
            .append( " ms, en lugar de de " )
            .append( extime )
        .append( " ms." )
        .toString(),
        extime - timeout < MAX_TIME_ERROR_ALLOWED
    );
        
        // On timeout the test expects an empty collection; a null result would throw
        // NullPointerException at size() and show as an error rather than a failure.
        assertTrue(
            new StringBuffer()
            .append( "Se esperaba que no hubiera ningún workItem retornado, en lugar de " )
            .append( finishedWorkItems.size() )
        .toString(),
        finishedWorkItems.size() == 0
    );
        
        // index advances in the for header together with the iterator, so it always equals the
        // item's position in wItems and in cronogramas.
        int index = 0;
        for (
            final Iterator i = wItems.iterator();
            i.hasNext();
            ++index
        )
        {
            final IWorkItem wItem = ( IWorkItem ) i.next();
            // The message is built before the assertion runs, so decodeWorkStatus is called even
            // when the check passes; a status outside 0..4 therefore throws
            // IllegalArgumentException instead of failing the assertion.
            assertTrue(
                new StringBuffer()
                .append( "Se esperaba que el workItem " )
                .append( index )
                .append( " tuviera estado WORK_STARTED, en lugar de " )
                .append( decodeWorkStatus( wItem.getStatus() ) )
                .append( "." )
            .toString(),
            wItem.getStatus() == IWorkEvent.WORK_STARTED
        );
            try
            {
                // The test expects getResult on a still-running item to return the very work
                // passed to schedule, compared by identity, without throwing.
                final IWork finishedWork = wItem.getResult();
                assertTrue(
                    new StringBuffer()
                    .append( "Se esperaba que el workItem " )
                    .append( index )
                    .append( " retornara el work " )
                    .append( index )
                    .append( "." )
                .toString(),
                finishedWork == cronogramas[ index ]
            );
            }
            catch ( WorkException ex )
            {
                // A WorkException is turned into an assertion failure whose message names the item
                // index.
                fail(
                    new StringBuffer()
                    .append( "No se esperaba que el workItem " )
                    .append( index )
                    .append( " lanzara excepción." )
                .toString()
            );
            }
        }
    }
    
    /**
     * Falla si la espera de cualquier workItem no retorna sólo el primero, completado, o si los demás no siguen en estado <code>WORK_STARTED</code>.
     */
    public void testWaitForAnyWhenOneCompleted()
    throws WorkException, InterruptedException
    {
        // Same three works and listeners as the other tests; only the timeout and the expectations
        // differ.
        final IWorkManager gerente = createWorkManager( getProperties1() );
        final IWork[] cronogramas = new IWork[] {
            new Crono( "crono 0", 5, -1 ),
            new Crono( "crono 1", 10, -1 ),
            new Crono( "crono 2", 15, -1 )
        };
        final IWorkItem[] workItems = new IWorkItem[] {
            gerente.schedule( cronogramas[ 0 ], new MyWorkListener( "listener del crono 0" ) ),
            gerente.schedule( cronogramas[ 1 ], new MyWorkListener( "listener del crono 1" ) ),
            gerente.schedule( cronogramas[ 2 ], new MyWorkListener( "listener del crono 2" ) )
    };
    final Collection wItems = new ArrayList( 3 );
        wItems.add( workItems[ 0 ] );
        wItems.add( workItems[ 1 ] );
        wItems.add( workItems[ 2 ] );
        // 6000 ms falls between crono 0 at about 5 s and crono 1 at about 10 s, so exactly item 0
        // should have finished when the wait returns.
        final long timeout = 6000;
        // Only the contents of the result are checked here, not how long the wait took.
        final Collection finishedWorkItems = gerente.waitForAny( wItems, timeout );
        
        assertTrue(
            new StringBuffer()
            .append( "Se esperaba que hubiera un workItem retornado, en lugar de " )
            .append( finishedWorkItems.size() )
        .toString(),
        finishedWorkItems.size() == 1
    );
        
        // With the size already asserted to be 1, this body runs once.
        int index = 0;
        for (
            final Iterator i = finishedWorkItems.iterator();
            i.hasNext();
            ++index
        )
        {
            final IWorkItem wItem = ( IWorkItem ) i.next();
            // Identity check: the returned object must be the item schedule returned for crono 0,
            // not a copy.
            assertTrue(
                "Se esparaba que el único workItem retornado fuera el workItem 0.",
                wItem == workItems[ 0 ]
        );
            
            assertTrue(
                new StringBuffer()
                .append( "Se esperaba que el workItem retornado tuviera estado WORK_COMPLETED, en lugar de " )
                .append( decodeWorkStatus( wItem.getStatus() ) )
                .append( "." )
            .toString(),
            wItem.getStatus() == IWorkEvent.WORK_COMPLETED
        );
        }
        
        // A second pass over all three submitted items: item 0 must now read WORK_COMPLETED, and
        // items 1 and 2 WORK_STARTED.
        index = 0;
        for (
            final Iterator i = wItems.iterator();
            i.hasNext();
            ++index
        )
        {
            final IWorkItem wItem = ( IWorkItem ) i.next();
            if ( index == 0 )
            {
                assertTrue(
                    new StringBuffer()
                    .append( "Se esperaba que el workItem " )
                    .append( index )
                    .append( " tuviera estado WORK_COMPLETED en lugar de " )
                    .append( decodeWorkStatus( wItem.getStatus() ) )
                    .append( "." )
                .toString(),
                wItem.getStatus() == IWorkEvent.WORK_COMPLETED
            );
            }
            else
            {
                assertTrue(
                    new StringBuffer()
                    .append( "Se esperaba que el workItem " )
                    .append( index )
                    .append( " tuviera estado WORK_STARTED en lugar de " )
                    .append( decodeWorkStatus( wItem.getStatus() ) )
                    .append( "." )
                .toString(),
                wItem.getStatus() == IWorkEvent.WORK_STARTED
            );
            }
            try
            {
                // getResult must hand back the scheduled work for the completed item 0 and for the
                // running items alike.
                final IWork finishedWork = wItem.getResult();
                assertTrue(
                    new StringBuffer()
                    .append( "Se esperaba que el workItem " )
                    .append( index )
                    .append( " retornara el work " )
                    .append( index )
                    .append( "." )
                .toString(),
                finishedWork == cronogramas[ index ]
            );
            }
            catch ( WorkException ex )
            {
                fail(
                    new StringBuffer()
                    .append( "No se esperaba que el workItem " )
                    .append( index )
                    .append( " lanzara excepción." )
                .toString()
            );
            }
        }
    }
    
    /**
     * Falla si algún workItem se completa antes de que venza la espera.
     */
    public void testWaitForAnyWhenNoneCompleted()
    throws WorkException, InterruptedException
    {
        final IWorkManager gerente = createWorkManager( getProperties1() );
        final IWork[] cronogramas = new IWork[] {
            new Crono( "crono 0", 5, -1 ),
            new Crono( "crono 1", 10, -1 ),
            new Crono( "crono 2", 15, -1 )
        };
        final IWorkItem[] workItems = new IWorkItem[] {
            gerente.schedule( cronogramas[ 0 ], new MyWorkListener( "listener del crono 0" ) ),
            gerente.schedule( cronogramas[ 1 ], new MyWorkListener( "listener del crono 1" ) ),
            gerente.schedule( cronogramas[ 2 ], new MyWorkListener( "listener del crono 2" ) )
    };
    final Collection wItems = new ArrayList( 3 );
        wItems.add( workItems[ 0 ] );
        wItems.add( workItems[ 1 ] );
        wItems.add( workItems[ 2 ] );
        // Same 2000 ms setup as the timeout test, but the wait is not timed; only the empty result
        // and the statuses are checked.
        final long timeout = 2000;
        final Collection finishedWorkItems = gerente.waitForAny( wItems, timeout );
        
        assertTrue(
            new StringBuffer()
            .append( "Se esperaba que hubiera 0 workItems retornados, en lugar de " )
            .append( finishedWorkItems.size() )
        .toString(),
        finishedWorkItems.size() == 0
    );
        
        // All three works still need at least 3 more seconds, so each must remain WORK_STARTED.
        int index = 0;
        for (
            final Iterator i = wItems.iterator();
            i.hasNext();
            ++index
        )
        {
            final IWorkItem wItem = ( IWorkItem ) i.next();
            assertTrue(
                new StringBuffer()
                .append( "Se esperaba que el workItem " )
                .append( index )
                .append( " tuviera estado WORK_STARTED, en lugar de " )
                .append( decodeWorkStatus( wItem.getStatus() ) )
                .append( "." )
            .toString(),
            wItem.getStatus() == IWorkEvent.WORK_STARTED
        );
            try
            {
                final IWork finishedWork = wItem.getResult();
                assertTrue(
                    new StringBuffer()
                    .append( "Se esperaba que el workItem " )
                    .append( index )
                    .append( " retornara el work " )
                    .append( index )
                    .append( "." )
                .toString(),
                finishedWork == cronogramas[ index ]
            );
            }
            catch ( WorkException ex )
            {
                fail(
                    new StringBuffer()
                    .append( "No se esperaba que el workItem " )
                    .append( index )
                    .append( " lanzara excepción." )
                .toString()
            );
            }
        }
    }
    
    /**
     * Falla si, cuando el primer cronograma lanza excepción, la espera no retorna sólo ese workItem completado con <code>WorkCompletedException</code>, o si los demás no siguen en estado <code>WORK_STARTED</code>.
     */
    public void testWaitForAnyWhenFirstThrowsException()
    throws WorkException, InterruptedException
    {
        final IWorkManager gerente = createWorkManager( getProperties1() );
        // crono 0 has repeatsBeforeException 2, so its run throws after the third one-second
        // sleep, about 3 s in, well before crono 1 at 10 s.
        final IWork[] cronogramas = new IWork[] {
            new Crono( "crono 0", 5, 2 ),
            new Crono( "crono 1", 10, -1 ),
            new Crono( "crono 2", 15, -1 )
        };
        final IWorkItem[] workItems = new IWorkItem[] {
            gerente.schedule( cronogramas[ 0 ], new MyWorkListener( "listener del crono 0" ) ),
            gerente.schedule( cronogramas[ 1 ], new MyWorkListener( "listener del crono 1" ) ),
            gerente.schedule( cronogramas[ 2 ], new MyWorkListener( "listener del crono 2" ) )
    };
    final Collection wItems = new ArrayList( 3 );
        wItems.add( workItems[ 0 ] );
        wItems.add( workItems[ 1 ] );
        wItems.add( workItems[ 2 ] );
        // 20000 ms only caps the wait. waitForAny is expected to return at about 3 s, when crono 0
        // ends by exception, counting that end as completion.
        final long timeout = 20000;
        final Collection finishedWorkItems = gerente.waitForAny( wItems, timeout );
        
        assertTrue(
            new StringBuffer()
            .append( "Se esperaba que hubiera un workItem retornado, en lugar de " )
            .append( finishedWorkItems.size() )
        .toString(),
        finishedWorkItems.size() == 1
    );
        
        // With one returned item, index stays 0 here and is not used by the assertions.
        int index = 0;
        for (
            final Iterator i = finishedWorkItems.iterator();
            i.hasNext();
            ++index
        )
        {
            final IWorkItem wItem = ( IWorkItem ) i.next();
            assertTrue(
                "Se esparaba que el único workItem retornado fuera el workItem 0.",
                wItem == workItems[ 0 ]
        );
            
            // A work that ended by exception must still report WORK_COMPLETED; no separate failure
            // status is expected.
            assertTrue(
                new StringBuffer()
                .append( "Se esperaba que el workItem retornado tuviera estado WORK_COMPLETED, en lugar de " )
                .append( decodeWorkStatus( wItem.getStatus() ) )
            .toString(),
            wItem.getStatus() == IWorkEvent.WORK_COMPLETED
        );
            try
            {
                // getResult must rethrow the work's failure as WorkCompletedException. fail throws
                // AssertionFailedError, which this catch does not intercept, so a normal return
                // fails the test.
                wItem.getResult();
                fail(
                    "Se esperaba que el workItem 0 lanzara excepción WorkCompletedException."
            );
            }
            catch ( WorkCompletedException ex )
            {
            }
        }
        
        index = 0;
        for (
            final Iterator i = wItems.iterator();
            i.hasNext();
            ++index
        )
        {
            final IWorkItem wItem = ( IWorkItem ) i.next();
            // Item 0 ended by exception yet must read WORK_COMPLETED. Items 1 and 2 need about 10
            // and 15 s, so at about 3 s they must still be WORK_STARTED.
            if ( index == 0 )
            {
                assertTrue(
                    new StringBuffer()
                    .append( "Se esperaba que el workItem " )
                    .append( index )
                    .append( " tuviera estado WORK_COMPLETED, en lugar de " )
                    .append( decodeWorkStatus( wItem.getStatus() ) )
                    .append( "." )
                .toString(),
                wItem.getStatus() == IWorkEvent.WORK_COMPLETED
            );
            }
            else
            {
                assertTrue(
                    new StringBuffer()
                    .append( "Se esperaba que el workItem " )
                    .append( index )
                    .append( " tuviera estado WORK_STARTED, en lugar de " )
                    .append( decodeWorkStatus( wItem.getStatus() ) )
                    .append( "." )
                .toString(),
                wItem.getStatus() == IWorkEvent.WORK_STARTED
            );
            }
            // Only WorkCompletedException is caught here. Any other WorkException leaves the test
            // method through its throws clause, and JUnit reports an error.
            try
            {
                final IWork finishedWork = wItem.getResult();
                // Reaching this point for item 0 means getResult returned normally, which this
                // test treats as a failure.
                if ( index == 0 )
                {
                    fail(
                        new StringBuffer()
                        .append( "Se esperaba que el workItem " )
                        .append( index )
                        .append( " lanzara excepción" )
                    .toString()
                );
                }
                else
                {
                    assertTrue(
                        new StringBuffer()
                        .append( "Se esperaba que el workItem " )
                        .append( index )
                        .append( " retornara el work " )
                        .append( index )
                        .append( "." )
                    .toString(),
                    finishedWork == cronogramas[ index ]
                );
                }
            }
            catch ( WorkCompletedException ex )
            {
                // The exception is expected only from item 0; from items 1 or 2 it is a failure.
                if ( index != 0 )
                {
                    fail(
                        new StringBuffer()
                        .append( "No se esperaba que el workItem " )
                        .append( index )
                        .append( " lanzara excepción" )
                    .toString()
                );
                }
            }
        }
    }

    /**
     * Falla si, con un tiempo de espera suficiente, no se completan todos los workItems o alguno no retorna su cronograma.
     */
    public void testWaitForAllWhenAllWorkItemsCompleted()
    throws WorkException, InterruptedException
    {
        final IWorkManager gerente = createWorkManager( getProperties1() );
        final IWork[] cronogramas = new IWork[] {
            new Crono( "crono 0", 5, -1 ),
            new Crono( "crono 1", 10, -1 ),
            new Crono( "crono 2", 15, -1 )
        };
        final IWorkItem[] workItems = new IWorkItem[] {
            gerente.schedule( cronogramas[ 0 ], new MyWorkListener( "listener del crono 0" ) ),
            gerente.schedule( cronogramas[ 1 ], new MyWorkListener( "listener del crono 1" ) ),
            gerente.schedule( cronogramas[ 2 ], new MyWorkListener( "listener del crono 2" ) )
    };
    final Collection wItems = new ArrayList( 3 );
        wItems.add( workItems[ 0 ] );
        wItems.add( workItems[ 1 ] );
        wItems.add( workItems[ 2 ] );
        
        // 18000 ms exceeds the longest work, crono 2 at about 15 s, so waitForAll must report
        // true.
        assertTrue(
            "Se esperaba que se hubieran completado todos los workItems.",
            gerente.waitForAll( wItems, 18000 )
        );
        
        // Requires waitForAll to leave the caller's collection holding all three items, since the
        // loop below reads statuses from it.
        assertTrue(
            new StringBuffer()
            .append( "Se esperaba que los workItems fueran " )
            .append( cronogramas.length )
            .append( ", en lugar de " )
            .append( wItems.size() )
            .append( "." )
        .toString(),
        wItems.size() == cronogramas.length
    );
        
        // Every item, in schedule order, must be completed and return its own Crono.
        int index = 0;
        for (
            final Iterator i = wItems.iterator();
            i.hasNext();
            ++index
        )
        {
            final IWorkItem wItem = ( IWorkItem ) i.next();
            assertTrue(
                new StringBuffer()
                .append( "Se esperaba que cada workItem esperado tuviera estado WORK_COMPLETED, en lugar de " )
                .append( decodeWorkStatus( wItem.getStatus() ) )
                .append( "." )
            .toString(),
            wItem.getStatus() == IWorkEvent.WORK_COMPLETED
        );
            try
            {
                final IWork finishedWork = wItem.getResult();
                assertTrue(
                    new StringBuffer()
                    .append( "Se esperaba que el workItem " )
                    .append( index )
                    .append( " retornara el work " )
                    .append( index )
                    .append( "." )
                .toString(),
                finishedWork == cronogramas[ index ]
            );
            }
            catch ( WorkException ex )
            {
                fail(
                    new StringBuffer()
                    .append( "No se esperaba que el workItem " )
                    .append( index )
                    .append( " lanzara excepción." )
                .toString()
            );
            }
        }
    }
    
    /**
     * Falla si, con un tiempo de espera menor que el del cronograma más largo, la espera indica que se completaron todos, o si los dos primeros no están completados y el último en estado <code>WORK_STARTED</code>.
     */
    public void testWaitForAllWhenNotAllWorkItemsCompleted()
    throws WorkException, InterruptedException
    {
        final IWorkManager gerente = createWorkManager( getProperties1() );
        final IWork[] cronogramas = new IWork[] {
            new Crono( "crono 0", 5, -1 ),
            new Crono( "crono 1", 10, -1 ),
            new Crono( "crono 2", 15, -1 )
        };
        final IWorkItem[] workItems = new IWorkItem[] {
            gerente.schedule( cronogramas[ 0 ], new MyWorkListener( "listener del crono 0" ) ),
            gerente.schedule( cronogramas[ 1 ], new MyWorkListener( "listener del crono 1" ) ),
            gerente.schedule( cronogramas[ 2 ], new MyWorkListener( "listener del crono 2" ) )
    };
    final Collection wItems = new ArrayList( 3 );
        wItems.add( workItems[ 0 ] );
        wItems.add( workItems[ 1 ] );
        wItems.add( workItems[ 2 ] );
        
        // 12000 ms passes crono 0 (about 5 s) and crono 1 (about 10 s) but not crono 2 (about 15
        // s), so waitForAll must return false after the timeout.
        assertTrue(
            "Se esperaba que no se hubieran completado todos los workItems.",
            !gerente.waitForAll( wItems, 12000 )
    );
        
        // Even when the result is false, the passed collection must still hold all three items.
        assertTrue(
            new StringBuffer()
            .append( "Se esperaba que los workItems entregados fueran " )
            .append( cronogramas.length )
            .append( ", en lugar de " )
            .append( wItems.size() )
            .append( "." )
        .toString(),
        wItems.size() == cronogramas.length
    );
        
        int index = 0;
        for (
            final Iterator i = wItems.iterator();
            i.hasNext();
            ++index
        )
        {
            final IWorkItem wItem = ( IWorkItem ) i.next();
            
            // Items 0 and 1 must be completed by now, while item 2, still sleeping, must read
            // WORK_STARTED.
            if ( index < 2 )
            {
                assertTrue(
                    new StringBuffer()
                    .append( "Se esperaba que el workItem " )
                    .append( index )
                    .append( " esperado tuviera estado WORK_COMPLETED, en lugar de " )
                    .append( decodeWorkStatus( wItem.getStatus() ) )
                .toString(),
                wItem.getStatus() == IWorkEvent.WORK_COMPLETED
            );
            }
            else
            {
                assertTrue(
                    new StringBuffer()
                    .append( "Se esperaba que el workItem " )
                    .append( index )
                    .append( " esperado tuviera estado WORK_COMPLETED, en lugar de " )
                    .append( decodeWorkStatus( wItem.getStatus() ) )
                .toString(),
                wItem.getStatus() == IWorkEvent.WORK_STARTED
            );
            }
            // getResult must return the scheduled work whether the item has completed or, like
            // item 2, is still running.
            try
            {
                final IWork finishedWork = wItem.getResult();
                assertTrue(
                    new StringBuffer()
                    .append( "Se esperaba que el workItem " )
                    .append( index )
                    .append( " retornara el work " )
                    .append( index )
                    .append( "." )
                .toString(),
                finishedWork == cronogramas[ index ]
            );
            }
            catch ( WorkException ex )
            {
                fail(
                    new StringBuffer()
                    .append( "No se esperaba que el workItem " )
                    .append( index )
                    .append( " lanzara excepción." )
                .toString()
            );
            }
        }
    }

    /**
     * Falla si, cuando un cronograma lanza excepción, no se completan todos los workItems o alguno distinto de ese lanza <code>WorkCompletedException</code>.
     */
    public void testWaitForAllWhenOneThrowsException()
    throws WorkException, InterruptedException
    {
        final IWorkManager gerente = createWorkManager( getProperties1() );
        // Here the middle work fails: crono 1 throws at loop index 2, about 3 s in, while crono 0
        // and crono 2 run their full 5 and 15 s.
        final IWork[] cronogramas = new IWork[] {
            new Crono( "crono 0", 5, -1 ),
            new Crono( "crono 1", 10, 2 ),
            new Crono( "crono 2", 15, -1 )
        };
    final Collection wItems = new ArrayList( 3 );
    // Items are kept in separate variables and added in schedule order, so wItems still iterates
    // 0, 1, 2, like the array form in the other tests.
    final IWorkItem wItem0 = gerente.schedule( cronogramas[ 0 ], new MyWorkListener( "listener del crono 0" ) );
    final IWorkItem wItem1 = gerente.schedule( cronogramas[ 1 ], new MyWorkListener( "listener del crono 1" ) );
    final IWorkItem wItem2 = gerente.schedule( cronogramas[ 2 ], new MyWorkListener( "listener del crono 2" ) );
    wItems.add( wItem0 );
    wItems.add( wItem1 );
    wItems.add( wItem2 );
    
    // 20000 ms covers crono 2's roughly 15 s, and a work ended by exception counts as completed,
    // so waitForAll must return true.
    assertTrue(
        "Se esperaba que se hubieran completado todos los workItems.",
        gerente.waitForAll( wItems, 20000 )
    );
    
    assertTrue(
        new StringBuffer()
        .append( "Se esperaba que los workItems fueran " )
        .append( cronogramas.length )
        .append( ", en lugar de " )
        .append( wItems.size() )
        .append( "." )
    .toString(),
    wItems.size() == cronogramas.length
);
    
        // index follows schedule order, matching cronogramas and the single position, 1, allowed
        // to throw.
        int index = 0;
        for (
            final Iterator i = wItems.iterator();
            i.hasNext();
            ++index
        )
        {
            final IWorkItem wItem = ( IWorkItem ) i.next();
            // All three must report WORK_COMPLETED, including the failed crono 1.
            assertTrue(
                new StringBuffer()
                .append( "Se esperaba que el workItem " )
                .append( index )
                .append( " tuviera estado WORK_COMPLETED, en lugar de " )
                .append( decodeWorkStatus( wItem.getStatus() ) )
                .append( "." )
            .toString(),
            wItem.getStatus() == IWorkEvent.WORK_COMPLETED
        );
            try
            {
                // For item 1 either outcome passes: a WorkCompletedException is tolerated, and a
                // normal return must still be the scheduled work.
                final IWork finishedWork = wItem.getResult();
                assertTrue(
                    new StringBuffer()
                    .append( "Se esperaba que el workItem " )
                    .append( index )
                    .append( " devolviera el work " )
                    .append( index )
                .toString(),
                finishedWork == cronogramas[ index ]
            );
            }
            catch ( WorkCompletedException ex )
            {
                //  Comprobar que podía esperarse que arrojara la excepción.
                if ( index != 1 )
                {
                    // Items 0 and 2 ran their loops to the end without throwing, so an exception
                    // from either fails the test.
                    fail(
                        new StringBuffer()
                        .append( "No se esperaba que el workItem " )
                        .append( index )
                        .append( " lanzara excepción." )
                    .toString()
                );
                }
            }
        }
    }
    
    /**
     * Listener para rastrear los eventos personalizados.
     */
    private static class MyWorkListener
    extends AbstractWorkListener
    {
        /**
         * The listener only observes events; no test asserts on what it receives.
         */
        public MyWorkListener( final String name )
        {
            super();
            // The name prefixes every printed line, so the output of the three listeners in one
            // test can be told apart.
            this.name = name;
        }
        private String name;
        /**
         * Each callback prints the listener name, the event kind and the event's toString to
         * standard output, and changes no state.
         */
        public void workAccepted( final IWorkEvent event )
        {
            System.out.println( new StringBuffer().append( this.name ).append( ": workAccepted: " ).append( event ).toString() );
        }
        public void workRejected( final IWorkEvent event )
        {
            System.out.println( new StringBuffer().append( this.name ).append( ": workRejected: " ).append( event ).toString() );
        }
        public void workStarted( final IWorkEvent event )
        {
            System.out.println( new StringBuffer().append( this.name ).append( ": workStarted: " ).append( event ).toString() );
        }
        public void workCompleted( final IWorkEvent event )
        {
            System.out.println( new StringBuffer().append( this.name ).append( ": workCompleted: " ).append( event ).toString() );
        }
    }
    
    /**
     * Cronograma de trabajo personalizado.
     */
    private static class Crono
    implements IWork
    {
        /**
         * Label used in every printed line, in the simulated exception's message and in toString.
         */
        private String name;
        /**
         * Number of one-second sleeps run performs; 5 takes about 5 s.
         */
        private int repeats;
        /**
         * Loop index at which run throws. -1 never matches because the index starts at 0, and any
         * value at or above repeats is never reached either.
         */
        private int repeatsBeforeException;
        public Crono( final String name, final int repeats, final int repeatsBeforeException )
        {
            super();
            this.name = name;
            this.repeats = repeats;
            this.repeatsBeforeException = repeatsBeforeException;
        }
        /**
         * Each pass sleeps 1000 ms, prints the pass number, then throws if that number equals
         * repeatsBeforeException. With repeats 5 and repeatsBeforeException 2, it prints 0, 1 and
         * 2 and throws after about 3 s.
         */
        public void run()
        {
            try
            {
                for (
                    int i = 0;
                    i < this.repeats;
                    ++i
                )
                {
                    Thread.sleep( 1000 );
                    System.out.println( new StringBuffer().append( this.name ).append( ": " ).append( i ).toString() );
                    if ( i == this.repeatsBeforeException )
                    {
                        final RuntimeException ex = new RuntimeException(
                            new StringBuffer()
                            .append( "Excepción simulada en el crono " )
                            .append( this.name )
                            .toString()
                    );
                        // The trace is printed before throwing, so the failure shows in the log
                        // whatever the manager does with the exception.
                        ex.printStackTrace( System.err );
                        // The unchecked exception leaves run. The tests expect the manager to mark
                        // the work WORK_COMPLETED and getResult to rethrow it as
                        // WorkCompletedException.
                        throw ex;
                    }
                }
            }
            catch ( InterruptedException ex )
            {
                // An interrupt ends the loop early, and run returns normally after printing the
                // trace instead of throwing.
                ex.printStackTrace( System.err );
            }
        }
        public boolean isDaemon()
        {
            return false;
        }
        public void release()
        {
            // Only logs; Crono holds nothing that needs freeing.
            System.out.println( new StringBuffer().append( this.name ).append( ": release" ).toString() );
        }
        public String toString()
        {
            // For example, crono 0 with 5 repeats prints as "crono 0(repeats=5)".
            return
                new StringBuffer()
                .append( this.name )
                .append( "(repeats=" )
                .append( this.repeats )
                .append( ")" )
                .toString();
        }
    }
    
	/**
	 * Devuelve el nombre del estado de trabajo indicado.
	 */
	protected static String decodeWorkStatus( final int status )
	{
		// Keeps the array index in bounds: with the five entries, 0 to 4 map to names, while -1 or
		// 5 throw IllegalArgumentException.
		if ( status < 0 || status >= WORK_STATUS.length )
		{
			throw new IllegalArgumentException(
				new StringBuffer()
				.append( "Unrecognized work status '" )
				.append( status )
				.append( "' for " )
				.append( IWorkEvent.class.getName() )
				.toString()
			);
		}
		// The status value is used directly as the index, so each name is right only while the
		// IWorkEvent constants equal these positions; position 0 holds "?".
		return WORK_STATUS[ status ];
	}
    /**
     * Ordered by status value, from WORK_ACCEPTED at 1 to WORK_COMPLETED at 4.
     */
    private static final String[] WORK_STATUS = {
    	"?",
    	"WORK_ACCEPTED",
    	"WORK_REJECTED",
    	"WORK_STARTED",
    	"WORK_COMPLETED"
    };
}
