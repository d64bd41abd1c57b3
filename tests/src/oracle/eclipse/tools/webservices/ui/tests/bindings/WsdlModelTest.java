/*
 * Reads Calculator.wsdl, copied into a plain project, through WsdlModelFactory.createModel and
 * checks the lightweight model it returns. The checks cover the target namespace, two services
 * with one port each, a single port type with operations add and subtract, and that a port links
 * back to that port type.
 */
package oracle.eclipse.tools.webservices.ui.tests.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.ui.tests.util.TestData;
import oracle.eclipse.tools.webservices.ui.wizards.WsdlModelFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableContext;
import org.junit.Test;

/** A WSDL read by the wizards' WsdlModelFactory: its services, ports and port types. */
public class WsdlModelTest {

	@Test
	public void wsdlWithTwoServicesIsReadWithItsPortsAndOperations() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("WsdlModel");
		// The project may remain from an earlier run, so it is created only when absent and opened
		// either way.
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		IFile wsdl = TestData.copy("Calculator.wsdl", project);
		// Runs the runnable at once on the test thread with a NullProgressMonitor, ignoring fork
		// and cancelable. createModel has therefore finished before the assertions, and no
		// progress dialog opens.
		IRunnableContext context = (fork, cancelable, runnable) -> runnable.run(new NullProgressMonitor());

		LightweightWsdlModel model = WsdlModelFactory.createModel(context, wsdl);

		assertNotNull(model);
		assertEquals("http://example.com/calc", model.getTargetNamespace());
		// Comparing the toString output also fixes the order: CalculatorService before
		// CalculatorBackupService.
		assertEquals("[CalculatorService, CalculatorBackupService]", model.getServices().toString());
		assertEquals("{CalculatorService=[CalculatorPort], CalculatorBackupService=[CalculatorBackupPort]}",
				model.getPorts().toString());
		assertEquals(1, model.getPortTypes().size());
		List<String> operations = new ArrayList<String>();
		for (LightweightWsdlModel.Operation operation : model.getPortTypes().get(0).getOperations()) {
			operations.add(operation.getName());
		}
		assertEquals("[add, subtract]", operations.toString());
		// Index 1 is CalculatorBackupService. Its only port must resolve to the single port type,
		// named "Calculator".
		assertEquals("Calculator", model.getServiceList().get(1).getPorts().get(0).getPortType().getName());
	}
}
