/*
 * Checks that WorkManagerHelper returns a factory of the class named by implementation_class in
 * the WorkManagerHelper.properties file beside its class. Also checks that loading a properties
 * file that doesn't exist fails with a message naming that file.
 */
package test;

import isf.util.PropertiesHelper;
import isf.util.PropertiesLoader;
import isf.util.ResourceFileNotFound;
import isf.util.timer.WorkManagerHelper;

import java.util.Properties;

import junit.framework.TestCase;

public class WorkManagerHelperTest extends TestCase {
    public void testFactoryIsTheShippedImplementationClass() throws Exception {
        final Properties shipped = PropertiesLoader.getInstance()
            .getProperties(PropertiesHelper.getTypicalPropertiesURL(WorkManagerHelper.class));

        assertEquals(shipped.getProperty("implementation_class"),
                     WorkManagerHelper.getWorkManagerFactory().getClass().getName());
    }

    public void testMissingFileNamesIt() {
        try {
            PropertiesLoader.getInstance()
                .getProperties(PropertiesHelper.getTypicalPropertiesURL(WorkManagerHelperTest.class));
            fail("Se esperaba ResourceFileNotFound.");
        } catch (ResourceFileNotFound rfnf) {
            // ResourceFileNotFound's message ends with the URL, so the class-relative path
            // test/WorkManagerHelperTest.properties appears at its end.
            assertTrue(rfnf.getMessage(), rfnf.getMessage().endsWith("test/WorkManagerHelperTest.properties"));
        }
    }
}
