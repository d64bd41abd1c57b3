/*
 * Writes a malformed WSDL into a plain project and reads it through WsdlModelFactory.createModel
 * under a ProgressMonitorDialog. ErrorDialog's automated mode is switched off for the call, so the
 * error dialog really opens. A UiDriver.onDialog handler collects that dialog's label texts and
 * closes it. The test then expects a null model and a message naming the file as not well-formed
 * XML.
 */
package oracle.eclipse.tools.webservices.ui.tests.bindings;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.ui.tests.util.TestData;
import oracle.eclipse.tools.webservices.ui.tests.util.UiDriver;
import oracle.eclipse.tools.webservices.ui.wizards.WsdlModelFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.Before;
import org.junit.Test;

/**
 * The WSDL and bindings reading the wizards rest on: a malformed WSDL is reported to the user as
 * such, and the wsdlc wizard takes the package from a bindings file.
 */
public class WsdlModelUITest {

	/**
	 * Created or reopened in setUp; reused across runs under the name "WsdlModelUI".
	 */
	private IProject project;

	@Before
	public void setUp() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("WsdlModelUI");
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
	}

	@Test
	public void malformedWsdlIsReportedAsNotWellFormed() throws Exception {
		IFile wsdl = project.getFile("Broken.wsdl");
		if (!wsdl.exists()) {
			// The portType element is never closed before </definitions>, which makes the XML
			// malformed. The file is created only if absent, because the project is reused.
			wsdl.create(new ByteArrayInputStream("<definitions><portType name=\"P\"></definitions>".getBytes(StandardCharsets.UTF_8)), true, null);
		}
		StringBuilder shown = new StringBuilder();
		// Collects every label's text, then closes the dialog so createModel can return.
		UiDriver.onDialog(ErrorDialog.class, dialog -> {
			for (Label label : UiDriver.all(dialog.getShell(), Label.class)) {
				shown.append(label.getText()).append('\n');
			}
			dialog.close();
		});
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

		// While AUTOMATED_MODE is true, ErrorDialog.open returns at once without showing anything,
		// and the handler would never run.
		boolean automated = ErrorDialog.AUTOMATED_MODE;
		ErrorDialog.AUTOMATED_MODE = false; // the dialog opens, as for a user
		LightweightWsdlModel model;
		try {
			model = WsdlModelFactory.createModel(new ProgressMonitorDialog(shell), wsdl);
		} finally {
			// Restored in finally, so the saved value comes back even if createModel throws.
			ErrorDialog.AUTOMATED_MODE = automated;
		}

		UiDriver.check();
		// A malformed WSDL yields no model: createModel returns null after reporting the error.
		assertNull(model);
		assertTrue(shown.toString(), shown.toString().contains("Broken.wsdl is not well-formed XML"));
	}
}
