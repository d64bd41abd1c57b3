/*
 * Adds application servers to the server ResourceManager while the IDE runs and checks the effect
 * of the startup extension. It copies the policies into a domain's oracle/store/gmds folder, but
 * only when that folder exists and does not already hold an owsm folder. A domain without that
 * store is left empty.
 */
package oracle.eclipse.tools.webservices.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import oracle.eclipse.tools.webservices.ui.tests.util.TestRuntime;

import org.eclipse.core.runtime.Path;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.ResourceManager;
import org.junit.After;
import org.junit.Test;

/**
 * The server-core startup extension (WSStartup) seeds the policies into the domain store of
 * an application server added while the IDE runs, once.
 */
public class PolicySeedingTest {

	/**
	 * One policy file the seeding must produce, used as the sign that seeding happened.
	 */
	private static final String POLICY = "owsm/policies/oracle/wsaddr_policy.xml";

	/**
	 * Every server id the tests may add is removed, even those of a test that did not run.
	 */
	@After
	public void removeServers() {
		ResourceManager.getInstance().removeServer("seed.server.1");
		ResourceManager.getInstance().removeServer("seed.server.2");
		ResourceManager.getInstance().removeServer("seed.server.3");
	}

	@Test
	public void addedServerGetsPoliciesSeededOnce() throws Exception {
		File domain = Files.createTempDirectory("domain").toFile();
		File gmds = new File(domain, "oracle/store/gmds");
		// The store folder has to exist beforehand, or the domain is treated as one without a
		// store.
		assertTrue(gmds.mkdirs());
		TestRuntime.get();

		add("seed.server.1", domain);
		File seeded = new File(gmds, POLICY);
		assertTrue("policies seeded into " + gmds, seeded.isFile());
		// More than five files must be seeded, not just the one probed above.
		assertTrue(new File(gmds, "owsm/policies/oracle").list().length > 5);

		// an owsm folder already there is left alone: nothing is seeded again
		assertTrue(seeded.delete());
		add("seed.server.2", domain);
		assertFalse(seeded.exists());
	}

	@Test
	public void domainWithoutStoreIsLeftAlone() throws Exception {
		File domain = Files.createTempDirectory("domain").toFile();
		TestRuntime.get();
		add("seed.server.3", domain);
		// A domain that starts empty must stay empty, so no folders are created either.
		assertEquals(0, domain.list().length);
	}

	private static void add(String id, File domain) {
		// Added stopped on port -1, since only the domain path matters to seeding.
		ResourceManager.getInstance().addServer(id, id, TestRuntime.ID, new Path(domain.getAbsolutePath()), "localhost",
				-1, IServer.STATE_STOPPED);
	}
}
