/*
 * Executes the "Launch Web Service Test Client" command through the handler service and checks
 * which address reaches the browser. recordingBrowser makes the workbench's external browser a
 * shell script that writes its first argument to a file, and opened waits for that file and reads
 * it. Servers are added to the server ResourceManager directly, or in one test through its
 * settings file. restore runs after each test and undoes the editors, the project, the server, the
 * settings file and the browser preferences, in that order.
 */
package oracle.eclipse.tools.webservices.ui.tests;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.tests.util.TestProjects;
import oracle.eclipse.tools.webservices.ui.tests.util.TestRuntime;
import oracle.eclipse.tools.webservices.ui.tests.util.UiDriver;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.ide.IDE;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.ResourceManager;
import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/**
 * The "Launch Web Service Test Client" command opens the workbench browser on the test client
 * of the started server on this machine, or tells the user there is none. The browser is the
 * external one chosen in the workbench's Web Browser preferences: here a script that records the
 * address it is started with.
 */
public class LaunchTestClientUITest {

	private static final String COMMAND = "oracle.eclipse.tools.webservices.ui.launchTestClient";
	/**
	 * The server id used by addServer; restore removes it after every test.
	 */
	private static final String SERVER = "launch.test.server";

	/**
	 * Holds the settings file's text from before the test: null means the test never touched the
	 * file, and "" means the file did not exist.
	 */
	private String settingsBefore;
	private IProject project;

	@After
	public void restore() throws Exception {
		// false closes the editors without prompting to save, so the open Hello.java cannot block
		// teardown.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
		if (project != null) {
			project.delete(true, true, null);
		}
		ResourceManager.getInstance().removeServer(SERVER);
		if (settingsBefore != null) {
			// The saved text is written back with the same ISO-8859-1 charset it was read with, so
			// its bytes come back unchanged, and reload makes the manager read it again.
			Files.write(ResourceManager.getSettingsFile().toPath(), settingsBefore.getBytes(StandardCharsets.ISO_8859_1));
			ResourceManager.getInstance().reload();
		}
		// Both browser keys are removed, so the workbench returns to its default browser.
		IEclipsePreferences browserPrefs = InstanceScope.INSTANCE.getNode("org.eclipse.ui.browser");
		browserPrefs.remove("browser-choice");
		browserPrefs.remove("browsers");
	}

	@Test
	public void opensBrowserOnTestClientOfServerInSettings() throws Exception {
		// the server is defined the README's way: in the settings file, read while the IDE runs
		Assume.assumeNotNull(System.getProperty(ResourceManager.SETTINGS_FILE_PROPERTY));
		File record = recordingBrowser();
		File dir = record.getParentFile();
		File settings = ResourceManager.getSettingsFile();
		// The existing content is kept and then appended to, so that restore can put it back.
		settingsBefore = settings.exists() ? new String(Files.readAllBytes(settings.toPath()), StandardCharsets.ISO_8859_1) : "";
		// Defines runtime "launch.rt" and a started server "launch.srv" on localhost:7124. Its
		// domain is the browser's temp folder, which only needs to exist.
		Files.write(settings.toPath(), (settingsBefore + "\nruntime.launch.rt.type=oracle.weblogic.runtime.12c\n"
				+ "runtime.launch.rt.location=" + TestRuntime.location().getAbsolutePath() + "\n"
				+ "server.launch.srv.runtime=launch.rt\nserver.launch.srv.host=localhost\n"
				+ "server.launch.srv.port=7124\nserver.launch.srv.state=started\n"
				+ "server.launch.srv.domain=" + dir.getAbsolutePath() + "\n").getBytes(StandardCharsets.ISO_8859_1));
		ResourceManager.getInstance().reload();

		execute();
		// With no service in an editor, the address is the bare test client page of the started
		// server.
		assertEquals("http://localhost:7124/ws_test_client/", opened(record));
	}

	@Test
	public void opensTestClientOnWsdlOfServiceInEditor() throws Exception {
		File record = recordingBrowser();
		project = TestProjects.faceted("TestClientService", "jst.java", "jst.web");
		TestRuntime.target(project);
		IPackageFragmentRoot src = null;
		// There is no break, so the last source root wins; a plain web project has one.
		for (IPackageFragmentRoot root : JavaCore.create(project).getPackageFragmentRoots()) {
			if (root.getKind() == IPackageFragmentRoot.K_SOURCE) {
				src = root;
			}
		}
		// serviceName "HelloSvc" becomes the last path segment of the expected WSDL address.
		ICompilationUnit cu = src.createPackageFragment("demo", true, null).createCompilationUnit("Hello.java",
				"package demo;\n@javax.jws.WebService(serviceName = \"HelloSvc\")\npublic class Hello {\n}\n", true, null);
		// addServer uses port 7123, which is the port expected in the address below.
		addServer(IServer.STATE_STARTED);
		// The command reads the service from the active editor, so Hello.java must be open before
		// execute.
		IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), (IFile) cu.getResource());
		execute();
		// The WSDL address is built from the host, the port, the project name as context root and
		// the service name plus "?WSDL". It is passed URL-encoded as the wsdlUrl parameter.
		assertEquals("http://localhost:7123/ws_test_client/?wsdlUrl="
				+ URLEncoder.encode("http://localhost:7123/TestClientService/HelloSvc?WSDL", "UTF-8"), opened(record));
	}

	@Test
	public void withoutStartedServerTellsTheUser() throws Exception {
		// A stopped server is the only server present, so there is no test client address.
		addServer(IServer.STATE_STOPPED);
		AtomicReference<String> title = new AtomicReference<String>();
		UiDriver.onDialog(MessageDialog.class, dialog -> {
			title.set(dialog.getShell().getText());
			dialog.close();
		});
		execute();
		// Waits up to 10 seconds for the information dialog's handler to record its title.
		UiDriver.waitUntil(() -> title.get() != null, 10000, "the information dialog");
		assertEquals(Messages.launch_test_client_action_no_url_title, title.get());
	}

	/**
	 * Makes the workbench's browser an external one, a script that records the address it opens.
	 * 
	 * @return the file the address is written to
	 */
	private static File recordingBrowser() throws Exception {
		File dir = Files.createTempDirectory("browser").toFile();
		File record = new File(dir, "url.txt");
		File script = new File(dir, "browser.sh");
		// printf writes the script's first argument and a newline, replacing the record file's
		// content.
		Files.write(script.toPath(), ("#!/bin/sh\nprintf '%s\\n' \"$1\" > " + record + "\n").getBytes(StandardCharsets.UTF_8));
		script.setExecutable(true);
		IEclipsePreferences browserPrefs = InstanceScope.INSTANCE.getNode("org.eclipse.ui.browser");
		browserPrefs.putInt("browser-choice", 1);
		// One external browser, at index 0, is marked current, and it is given %URL% as its only
		// parameter.
		browserPrefs.put("browsers", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><web-browsers current=\"0\">"
				+ "<external name=\"Recorder\" location=\"" + script + "\" parameters=\"%URL%\"/></web-browsers>");
		return record;
	}

	private static String opened(File record) throws Exception {
		// The browser runs as a separate process, so the file is polled until it is not empty, for
		// up to 10 seconds.
		UiDriver.waitUntil(() -> record.length() > 0, 10000, "the browser to start");
		// trim drops the newline that printf wrote.
		return new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8).trim();
	}

	private static void addServer(int state) throws Exception {
		TestRuntime.get();
		Path domain = new Path(Files.createTempDirectory("domain").toString());
		// The server gets a fresh temp folder as its domain, host localhost and port 7123, and the
		// state the caller passes.
		ResourceManager.getInstance().addServer(SERVER, "Test client server", TestRuntime.ID, domain, "localhost", 7123,
				state);
	}

	private static void execute() throws Exception {
		IHandlerService handlers = PlatformUI.getWorkbench().getService(IHandlerService.class);
		// null is passed as the trigger event; the command runs through whichever handler is
		// active in the workbench.
		handlers.executeCommand(COMMAND, null);
	}
}
