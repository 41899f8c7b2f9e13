/*
 * Loads a named JSON fixture through CustomerFixtureLoader into a test BssFactory and reads the
 * new subscriber and customer back, with the dataFS system property pointed at a temporary folder
 * for the run. makeUnique returns a token that the loaded e-mail addresses get as a prefix and the
 * family and organization names get as a suffix, so the same file can be loaded twice without
 * clashing.
 */
package com.ibm.bss.shim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.mock.MockSettingProvider;

public class CustomerFixtureLoaderTest {

    @Rule
    public TemporaryFolder m_dataFS = new TemporaryFolder();
    private String m_oldDataFS;

    @Before
    public void setUp() {
        m_oldDataFS = System.getProperty("dataFS");
        System.setProperty("dataFS", m_dataFS.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        // System.setProperty throws on a null value, so a property that was absent before the test
        // is cleared instead of restored.
        if (m_oldDataFS == null) {
            System.clearProperty("dataFS");
        } else {
            System.setProperty("dataFS", m_oldDataFS);
        }
        BssFactory.resetThreadLocals();
    }

    @Test
    public void loadsANamedFixtureFileWithUniqueNames() throws Exception {
        BssFactory factory = BssFactory.instanceForTest(new MockSettingProvider());
        File dir = new File(getClass().getResource("extra_customers.json").toURI()).getParentFile();
        CustomerFixtureLoader loader = new CustomerFixtureLoader(factory, dir);
        String unique = loader.makeUnique();
        loader.loadCustomers("extra_customers");

        Subscriber newbie = factory.subscriber().getSubscriberByEmail(unique + "newbie@extra.example");
        assertEquals("Newbie " + unique, newbie.getPerson().getFamilyName());
        assertEquals(1, newbie.seats().size());
        assertEquals("Extra Customer " + unique,
                factory.customer().getCustomer(newbie.getCustomerId(), null).getOrganization().getOrgName());

        // a new unique id, counted in <dataFS>/genid.txt, lets the same file load again
        assertTrue(new File(m_dataFS.getRoot(), "genid.txt").exists());
        // The test passes as long as this second load of the same file does not fail on the names
        // the first load created.
        loader.makeUnique();
        loader.loadCustomers("extra_customers");
    }
}
