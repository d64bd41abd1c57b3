/*
 * Opens the policy store preference page without blocking, selects the test runtime's row and
 * changes its store settings through the model object behind that row. It checks that an override
 * folder without policies disables OK, that a seeded folder is saved as "runtimeId=value;"
 * preferences, that View lists that store's policies, and that a remote server name typed key by
 * key stays as typed and is saved. The dialog field is shared by the helpers, and reset closes it
 * and restores preferences, servers and the cache after each test.
 */
package oracle.eclipse.tools.webservices.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.policy.WebServicePolicySelectionDialog;
import oracle.eclipse.tools.webservices.ui.policy.WeblogicPolicyUtil;
import oracle.eclipse.tools.webservices.ui.policy.preference.IRuntimePolicyStore;
import oracle.eclipse.tools.webservices.ui.policy.preference.PolicyStoreType;
import oracle.eclipse.tools.webservices.ui.policy.preference.WsPolicyStorePreferenceModelResource;
import oracle.eclipse.tools.webservices.ui.policy.preference.WsPolicyStorePreferencePage;
import oracle.eclipse.tools.webservices.ui.tests.util.TestRuntime;
import oracle.eclipse.tools.webservices.ui.tests.util.UiDriver;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.ResourceManager;
import org.junit.After;
import org.junit.Test;

/**
 * The policy store preference page refuses an override folder without policies, saves a
 * seeded one in the plug-in's preferences, and its View button lists the policies of that store.
 */
public class PolicyStorePreferenceUITest {

	/**
	 * The page id is both the page to open and the only page shown in the dialog.
	 */
	private static final String PAGE = "oracle.eclipse.tools.webservices.ui.policy.preference.WsPolicyStorePreferencePage";

	/**
	 * Set by openPage and read by every helper; the helpers need an open dialog.
	 */
	private PreferenceDialog dialog;

	@After
	public void reset() {
		// The shell is null once OK closed the dialog, so only a dialog still open is closed here.
		if (dialog != null && dialog.getShell() != null) {
			dialog.close();
		}
		IPreferenceStore prefs = WebServicesUIPlugin.getDefault().getPreferenceStore();
		prefs.setToDefault(WsPolicyStorePreferenceModelResource.WS_FILESTORE_TYPE_PREFERENCE);
		prefs.setToDefault(WsPolicyStorePreferenceModelResource.WS_OVERRIDE_FILESTORE_PREFERENCE);
		prefs.setToDefault(WsPolicyStorePreferenceModelResource.WS_REMOTE_POLICY_STORE_PREFERENCE);
		ResourceManager.getInstance().removeServer("first");
		ResourceManager.getInstance().removeServer("second");
		WeblogicPolicyUtil.resetPolicyQueryCache();
	}

	@Test
	public void overrideStoreIsCheckedSavedAndViewed() throws Exception {
		IRuntime runtime = TestRuntime.get();
		File empty = Files.createTempDirectory("emptystore").toFile();
		File seeded = Files.createTempDirectory("store").toFile();
		WeblogicPolicyUtil.seedOwsmPoliciesAtFileStore(runtime, seeded);
		// this store lacks one of the runtime's policies, so a listing from it is told apart
		assertTrue(new File(seeded, "owsm/policies/oracle/x509_message_protection_service_policy.xml").delete());

		// The page starts on the default store, which still has all of the runtime's policies.
		IRuntimePolicyStore store = openPage(runtime);
		// the default store has all the runtime's policies; OK must drop this listing
		assertTrue(viewPolicies().contains("oracle/x509_message_protection_service_policy"));
		store.setPolicyStoreType(PolicyStoreType.OVERRIDE);
		store.setOverrideLocation(empty.getAbsolutePath());
		// Pending UI events are processed so that the page validates the new location before
		// isValid is read.
		UiDriver.flush();
		assertFalse("a folder without policies is accepted", page().isValid());
		assertFalse(okButton().isEnabled());

		store.setOverrideLocation(seeded.getAbsolutePath());
		UiDriver.flush();
		assertTrue(page().isValid());
		UiDriver.press(okButton());
		// A null shell shows that OK closed the dialog.
		assertEquals(null, dialog.getShell());
		IPreferenceStore prefs = WebServicesUIPlugin.getDefault().getPreferenceStore();
		assertEquals(TestRuntime.ID + "=OVERRIDE;", prefs.getString(WsPolicyStorePreferenceModelResource.WS_FILESTORE_TYPE_PREFERENCE));
		// The override path is saved per runtime in the same "runtimeId=value;" form as the store
		// type.
		assertEquals(TestRuntime.ID + "=" + seeded.getAbsolutePath() + ";",
				prefs.getString(WsPolicyStorePreferenceModelResource.WS_OVERRIDE_FILESTORE_PREFERENCE));

		// Reopening reads the saved preferences back, so View now lists the override store without
		// the deleted policy.
		openPage(runtime);
		List<String> listed = viewPolicies();
		assertTrue(listed.toString(), listed.contains("oracle/username_token_over_ssl_service_policy"));
		assertFalse(listed.toString(), listed.contains("oracle/x509_message_protection_service_policy"));
	}

	@Test
	public void typedRemoteServerStaysAsTypedAndIsSaved() throws Exception {
		ResourceManager servers = ResourceManager.getInstance();
		// Remote servers need no domain, host or port here: null, null and -1.
		servers.addServer("first", "First server", TestRuntime.ID, null, null, -1, IServer.STATE_STARTED);
		servers.setServerAttribute("first", "remote", "true");
		openPage(TestRuntime.get());
		// Choosing Remote WebLogic is what shows the combo of remote servers.
		UiDriver.press(UiDriver.button(dialog.getShell(), "Remote WebLogic"));
		// a server the settings file adds while the page is open joins the choices on the first key
		servers.addServer("second", "Second server", TestRuntime.ID, null, null, -1, IServer.STATE_STARTED);
		servers.setServerAttribute("second", "remote", "true");
		// Taken as the first Combo in the shell, which is taken to be the remote server combo.
		Combo combo = UiDriver.all(dialog.getShell(), Combo.class).get(0);
		// The shell is activated and the combo given focus, so that posted key events reach it.
		combo.getShell().forceActive();
		combo.forceFocus();
		StringBuilder typed = new StringBuilder();
		// Each character is typed as real key events: Shift down when it is uppercase, the
		// lowercase key down and up, then Shift up. For 'S' that is SHIFT, 's', 's', SHIFT. For a
		// space, shift is 0 and the Shift events post nothing.
		for (char c : "Second server".toCharArray()) {
			int shift = Character.isUpperCase(c) ? SWT.SHIFT : 0;
			post(SWT.KeyDown, shift, '\0');
			post(SWT.KeyDown, 0, Character.toLowerCase(c));
			post(SWT.KeyUp, 0, Character.toLowerCase(c));
			post(SWT.KeyUp, shift, '\0');
			typed.append(c);
			// Waits for the combo text to grow by one character before the next key, so that keys
			// are not merged or lost; up to 5 seconds each.
			UiDriver.waitUntil(() -> combo.getText().length() == typed.length(), 5000, "the key " + c);
		}
		assertEquals(typed.toString(), combo.getText());
		UiDriver.press(okButton());
		// The saved value is the typed name, not the first server of the list.
		assertEquals(TestRuntime.ID + "=Second server;", WebServicesUIPlugin.getDefault().getPreferenceStore()
				.getString(WsPolicyStorePreferenceModelResource.WS_REMOTE_POLICY_STORE_PREFERENCE));
	}

	/** Posts a key event as the keyboard does (keyCode 0 with no character posts nothing). */
	private void post(int type, int keyCode, char character) {
		Event e = new Event();
		e.type = type;
		e.keyCode = keyCode;
		e.character = character;
		// An event with neither a key code nor a character is skipped, as happens for the Shift
		// events of a lowercase letter.
		if (keyCode != 0 || character != 0) {
			dialog.getShell().getDisplay().post(e);
		}
	}

	/** Presses View and returns the policies its dialog lists. */
	private List<String> viewPolicies() {
		AtomicReference<List<String>> listed = new AtomicReference<List<String>>();
		// The handler is registered before View is pressed, so it copies the first table's rows
		// and closes the list dialog.
		UiDriver.onDialog(WebServicePolicySelectionDialog.class, view -> {
			List<String> names = new ArrayList<String>();
			for (TableItem item : UiDriver.all(view.getShell(), Table.class).get(0).getItems()) {
				names.add(item.getText());
			}
			listed.set(names);
			view.close();
		});
		UiDriver.press(UiDriver.button(dialog.getShell(), "View"));
		// Waits up to 20 seconds, since the listing has to query the policy store.
		UiDriver.waitUntil(() -> listed.get() != null, 20000, "the policy list");
		return listed.get();
	}

	/** Opens the preference page and selects the runtime's row; returns its store settings. */
	private IRuntimePolicyStore openPage(IRuntime runtime) {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		dialog = PreferencesUtil.createPreferenceDialogOn(shell, PAGE, new String[] { PAGE }, null);
		// Not blocking lets the test go on driving the open dialog.
		dialog.setBlockOnOpen(false);
		dialog.open();
		assertTrue(page() != null);
		Table table = UiDriver.all(dialog.getShell(), Table.class).get(0);
		for (int i = 0; i < table.getItemCount(); i++) {
			IRuntimePolicyStore store = (IRuntimePolicyStore) table.getItem(i).getData();
			// Rows are matched by runtime name against the IRuntimePolicyStore held as each row's
			// data.
			if (runtime.getName().equals(store.getRuntimeName().content())) {
				table.setSelection(i);
				// setSelection sends no selection event, so the listener is notified by hand to
				// load the row's settings into the page.
				table.notifyListeners(SWT.Selection, new Event());
				return store;
			}
		}
		// Failing here shows that the runtime has no row on the page.
		throw new AssertionError("runtime " + runtime.getName() + " not listed");
	}

	private WsPolicyStorePreferencePage page() {
		return (WsPolicyStorePreferencePage) dialog.getSelectedPage();
	}

	private Button okButton() {
		for (Button b : UiDriver.all(dialog.getShell(), Button.class)) {
			// JFace dialogs store each button's id as its data, which identifies OK whatever its
			// label.
			if (Integer.valueOf(IDialogConstants.OK_ID).equals(b.getData())) {
				return b;
			}
		}
		throw new AssertionError("no OK button");
	}
}
