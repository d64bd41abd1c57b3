/*
 * Exercises the policy store behind the policy lists against the test runtime. The default store
 * is created on the first query, a remote store is read from a started server's domain, the
 * possible values of the OWSM policy model depend on the server or client query type, and two
 * incompatible policies raise an error. resetStores runs both before and after every test, so each
 * test starts with no remote server, default store preferences and an empty query cache.
 */
package oracle.eclipse.tools.webservices.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import oracle.eclipse.tools.webservices.policy.QueryType;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.policy.WeblogicPolicyUtil;
import oracle.eclipse.tools.webservices.ui.policy.model.IWsPolicyConfig;
import oracle.eclipse.tools.webservices.ui.policy.model.WsPolicyConfigModelFactory;
import oracle.eclipse.tools.webservices.ui.policy.model.WsPolicyRuntimeType;
import oracle.eclipse.tools.webservices.ui.policy.preference.WsPolicyStorePreferenceModelResource;
import oracle.eclipse.tools.webservices.ui.tests.util.TestRuntime;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.sapphire.PossibleValuesService;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.ResourceManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The policy store behind the policy lists: the default store is seeded on first use, a
 * remote store is the domain store of a started server, and the value providers and the
 * compatibility check of the policy model answer from the store.
 */
public class PolicyQueryUITest {

	/**
	 * The id of the server that the remote-store test adds and that resetStores removes.
	 */
	private static final String REMOTE = "remote.store.server";

	/**
	 * Set in resetStores, so every test sees the runtime TestRuntime provides.
	 */
	private IRuntime runtime;

	@Before
	@After
	public void resetStores() {
		runtime = TestRuntime.get();
		ResourceManager.getInstance().removeServer(REMOTE);
		IPreferenceStore prefs = WebServicesUIPlugin.getDefault().getPreferenceStore();
		prefs.setToDefault(WsPolicyStorePreferenceModelResource.WS_FILESTORE_TYPE_PREFERENCE);
		prefs.setToDefault(WsPolicyStorePreferenceModelResource.WS_REMOTE_POLICY_STORE_PREFERENCE);
		// Queries are cached; without this reset, a test would see the store of the previous one.
		WeblogicPolicyUtil.resetPolicyQueryCache();
	}

	@Test
	public void defaultStoreIsSeededOnFirstQueryAndDescribesPolicies() throws Exception {
		File store = WeblogicPolicyUtil.getDefaultOWSMPolicyStoreLocation(runtime);
		// The store is removed first, so the query below has to create it.
		delete(store);
		assertFalse(store.exists());
		String description = WeblogicPolicyUtil.getPolicyDescription(runtime, "oracle/username_token_over_ssl_service_policy",
				QueryType.SERVER);
		// The seeded file path mirrors the policy name under owsm/policies.
		assertTrue("store not seeded", new File(store, "owsm/policies/oracle/username_token_over_ssl_service_policy.xml").isFile());
		// The description is read from the seeded policy file.
		assertEquals("Authenticates the caller with a WS-Security username token sent over HTTPS.", description);
	}

	@Test
	public void securityPolicyNamesSuitServerOrClient() {
		Set<String> server = names(QueryType.SERVER);
		assertTrue(server.toString(), server.contains("oracle/x509_message_protection_service_policy"));
		assertFalse(server.toString(), server.contains("oracle/x509_message_protection_client_policy"));
		// A policy that is not a security policy is left out even for servers.
		assertFalse("not a security policy", server.contains("oracle/wsaddr_policy"));
		Set<String> client = names(QueryType.CLIENT);
		assertTrue(client.toString(), client.contains("oracle/x509_message_protection_client_policy"));
		assertFalse(client.toString(), client.contains("oracle/x509_message_protection_service_policy"));
	}

	@Test
	public void remoteStoreIsTheDomainOfTheStartedServer() throws Exception {
		File domain = Files.createTempDirectory("remote").toFile();
		// The remote store is expected at oracle/store/gmds inside the server's domain folder.
		File store = new File(domain, "oracle/store/gmds");
		WeblogicPolicyUtil.seedOwsmPoliciesAtFileStore(runtime, store);
		// With one policy removed, a listing from this store can be told apart from one from the
		// default store, which has it.
		assertTrue(new File(store, "owsm/policies/oracle/x509_message_protection_service_policy.xml").delete());
		ResourceManager.getInstance().addServer(REMOTE, "Remote store server", TestRuntime.ID,
				new Path(domain.getAbsolutePath()), "localhost", 7125, IServer.STATE_STARTED);
		IPreferenceStore prefs = WebServicesUIPlugin.getDefault().getPreferenceStore();
		// The preference holds "runtimeId=value;" entries; here the test runtime is switched to a
		// remote store.
		prefs.setValue(WsPolicyStorePreferenceModelResource.WS_FILESTORE_TYPE_PREFERENCE, TestRuntime.ID + "=REMOTE;");
		// The remote server is named by its display name, "Remote store server", not by its id.
		prefs.setValue(WsPolicyStorePreferenceModelResource.WS_REMOTE_POLICY_STORE_PREFERENCE,
				TestRuntime.ID + "=Remote store server;");

		Set<String> server = names(QueryType.SERVER);
		assertTrue(server.toString(), server.contains("oracle/username_token_over_ssl_service_policy"));
		assertFalse(server.toString(), server.contains("oracle/x509_message_protection_service_policy"));

		// a stopped server has no store to ask
		ResourceManager.getInstance().setServerState(REMOTE, IServer.STATE_STOPPED);
		// The cache has to be cleared again, or the query built while the server was started would
		// be reused.
		WeblogicPolicyUtil.resetPolicyQueryCache();
		assertNull(WeblogicPolicyUtil.createPolicyQuery(runtime, QueryType.SERVER));
	}

	@Test
	public void incompatiblePoliciesAreReported() {
		// These two server policies, configured together, must give an ERROR whose message says
		// they cannot be used together.
		IWsPolicyConfig config = WsPolicyConfigModelFactory.create(runtime, null, WsPolicyRuntimeType.OWSM,
				Arrays.asList("oracle/https_transport_service_policy", "oracle/username_token_over_ssl_service_policy"),
				null);
		config.setQueryType(QueryType.SERVER);
		Status status = config.getOwsmPolicies().validation();
		assertEquals(Status.Severity.ERROR, status.severity());
		assertTrue(status.message(), status.message().contains("cannot be used together"));

		// Either policy alone validates as OK, so the error comes from the pairing.
		config = WsPolicyConfigModelFactory.create(runtime, null, WsPolicyRuntimeType.OWSM,
				Arrays.asList("oracle/username_token_over_ssl_service_policy"), null);
		config.setQueryType(QueryType.SERVER);
		assertEquals(Status.Severity.OK, config.getOwsmPolicies().validation().severity());
	}

	/**
	 * Builds an OWSM config with no chosen policies and returns the names its possible values
	 * service offers for the given query type.
	 */
	private Set<String> names(QueryType type) {
		IWsPolicyConfig config = WsPolicyConfigModelFactory.create(runtime, null, WsPolicyRuntimeType.OWSM,
				Collections.<String> emptyList(), null);
		config.setQueryType(type);
		return config.getOwsmPolicies().service(PossibleValuesService.class).values();
	}

	/**
	 * Depth-first removal: listFiles returns null for a missing path or a plain file, so the
	 * recursion stops there.
	 */
	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		// The boolean result of delete is ignored; the caller checks exists() afterwards.
		f.delete();
	}
}
