/*
 * Checks that the client generation wizard builds a client jar in the project's WEB-INF/lib from a
 * WSDL. One test starts from the action on a WSDL copied into the workspace and finishes the
 * dialog with its defaults. The other opens the wizard itself and switches the location page to a
 * remote URL. It then validates a URL on a port nobody listens on, then one served by a small
 * in-process HTTP server, and finishes. assertClientJar opens the jar from disk and requires the
 * service class and port interface generated from Greeter.wsdl, and the two socket helpers bind
 * only to loopback and get free ports by binding port 0.
 */
package oracle.eclipse.tools.webservices.ui.tests;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.jar.JarFile;

import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.actions.ClientGenAction;
import oracle.eclipse.tools.webservices.ui.tests.util.TestData;
import oracle.eclipse.tools.webservices.ui.tests.util.TestProjects;
import oracle.eclipse.tools.webservices.ui.tests.util.TestRuntime;
import oracle.eclipse.tools.webservices.ui.tests.util.UiDriver;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.ClientGenWizard;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jst.j2ee.internal.web.classpath.WebAppLibrariesContainerInitializer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/** The clientgen wizard makes a client jar in WEB-INF/lib from a workspace or a remote WSDL. */
public class ClientGenWizardUITest {

	/**
	 * Web project with the client facet and a targeted runtime, shared by both tests.
	 */
	private static IProject clientProject(String name) throws Exception {
		IProject project = TestProjects.faceted(name, "jst.java", "jst.web", JAXVersion.Facets.WEB_SERVICE_CLIENT);
		TestRuntime.target(project);
		return project;
	}

	private static void assertClientJar(IFile jar) throws IOException {
		assertTrue(jar.getFullPath() + " exists", jar.exists());
		// The jar is read from its file-system location and closed by the try block; both entries
		// are in the package generated from the Greeter WSDL.
		try (JarFile j = new JarFile(jar.getLocation().toFile())) {
			assertNotNull("service class", j.getEntry("org/example/greeter/GreeterService.class"));
			assertNotNull("port interface", j.getEntry("org/example/greeter/GreeterPortType.class"));
		}
	}

	@Test
	public void actionOnAWorkspaceWsdlPutsTheClientJarIntoWebInfLib() throws Exception {
		IProject project = clientProject("cglocal");
		IFile wsdl = TestData.copy("Greeter.wsdl", project.getFolder("wsdls"));
		ClientGenAction action = new ClientGenAction();
		IAction proxy = new Action() {
		};
		action.selectionChanged(proxy, new StructuredSelection(wsdl));
		assertTrue(proxy.isEnabled());
		// Finishing with the defaults is enough; the jar is named after the WSDL file, giving
		// Greeter.wsdl.jar.
		UiDriver.onDialog(WizardDialog.class, dialog -> UiDriver.finish(dialog));
		action.run(proxy);
		UiDriver.check();
		assertClientJar(project.getFile("WebContent/WEB-INF/lib/Greeter.wsdl.jar"));
		// the jar in WEB-INF/lib is on the build path ("Web App Libraries"), with its sources
		Job.getJobManager().join(WebAppLibrariesContainerInitializer.JOB_FAMILY, null);
		IType service = JavaCore.create(project).findType("org.example.greeter.GreeterService");
		assertNotNull(service);
		assertNotNull(service.getSource());
	}

	@Test
	public void aWsdlServedOnLocalhostIsValidatedOnThePageAndGivesTheClientJar() throws Exception {
		IProject project = clientProject("cgremote");
		byte[] wsdl = TestData.open("Greeter.wsdl").readAllBytes();
		try (ServerSocket server = serve(wsdl)) {
			String url = "http://localhost:" + server.getLocalPort() + "/greeter/Greeter.wsdl";
			// unusedPort returns a port that was free and is closed again, so validating this URL
			// should fail to connect.
			String closed = "http://localhost:" + unusedPort() + "/greeter/Greeter.wsdl";
			// A one-element array carries the Finish button's state out of the dialog lambda.
			boolean[] finishable = new boolean[1];
			ClientGenWizard wizard = new ClientGenWizard();
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			UiDriver.onDialog(WizardDialog.class, dialog -> {
				Shell shell = dialog.getShell();
				Button local = UiDriver.button(shell, Messages.wsdl_location_page_with_remote_choice_local);
				Button remote = UiDriver.button(shell, Messages.wsdl_location_page_with_remote_choice_remote);
				// The local choice is cleared by hand and the remote one pressed, so only the
				// remote choice is selected.
				local.setSelection(false);
				UiDriver.press(remote);
				// Each combo that lists the project gets it selected, and a Selection event is
				// sent because SWT's select does not notify listeners.
				for (Combo c : UiDriver.all(shell, Combo.class)) {
					int i = c.indexOf(project.getName());
					if (i >= 0) {
						c.select(i);
						c.notifyListeners(SWT.Selection, new Event());
					}
				}
				Text urlText = null;
				// The URL field is the Text whose parent group is titled "WSDL Browser"; if
				// several match the last one is used, and if none match it stays null.
				for (Text t : UiDriver.all(shell, Text.class)) {
					if (t.getParent() instanceof Group && "WSDL Browser".equals(((Group) t.getParent()).getText())) {
						urlText = t;
					}
				}
				Button validate = UiDriver.button(shell, Messages.wsdl_location_page_with_remote_choice_validate_wsdl);
				// an unreachable WSDL is reported (an error dialog, logged in automated mode) and
				// the page stays incomplete
				UiDriver.type(urlText, closed);
				UiDriver.press(validate);
				// Finish's state is read right after the failed validation, before the good URL is
				// tried.
				finishable[0] = UiDriver.button(shell, "Finish").isEnabled();
				UiDriver.type(urlText, url);
				UiDriver.press(validate);
				UiDriver.finish(dialog);
			});
			// Opened only after the handler is registered; a WizardDialog's open blocks until the
			// dialog closes, and the handler finishes it.
			WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
			dialog.open();
			UiDriver.check();
			assertFalse("an unreachable WSDL cannot be finished", finishable[0]);
		}
		assertClientJar(project.getFile("WebContent/WEB-INF/lib/Greeter.jar"));
		// The wizard runs the generated script and must not leave clientgen_build.xml in the
		// project.
		assertFalse("the script is run, not kept", project.getFile("clientgen_build.xml").exists());
	}

	/** Serves the bytes to every request on a loopback port until closed. */
	private static ServerSocket serve(byte[] body) throws IOException {
		// Port 0 lets the system choose a free port; backlog 50, bound to the loopback address
		// only.
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			// Runs until the caller's try-with-resources closes the socket; accept then throws,
			// the catch swallows it and the loop condition ends the thread.
			while (!server.isClosed()) {
				try (Socket s = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
					String line;
					// Reads and discards the request line and headers up to the first empty line;
					// any request body is ignored.
					while ((line = in.readLine()) != null && !line.isEmpty()) {
					}
					OutputStream out = s.getOutputStream();
					// An HTTP/1.0 200 reply with the exact body length and "Connection: close";
					// closing the socket at the end of the try ends the response.
					out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/xml\r\nContent-Length: " + body.length
							+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
					out.write(body);
					out.flush();
				} catch (IOException e) {
					// closed
				}
			}
		}, "wsdl-server");
		// A daemon thread, so a server left running cannot keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		return server;
	}

	private static int unusedPort() throws IOException {
		// Binds port 0 on loopback to learn a free port, then closes the socket on return, so
		// nothing listens there afterwards.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return s.getLocalPort();
		}
	}
}
