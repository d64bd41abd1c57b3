/*
 * Wizard page for choosing the WSDL that a bindings file is written against. It wraps a
 * WsdlSelectionComposite scoped to the arguments' project. Whenever the composite fires the
 * "WSDL_URI" property, it copies the composite's WSDL URI into the shared BindingsArguments. A
 * WsdlSelectionStatusMonitor drives the page's completeness and messages. updateContent re-scopes
 * the composite to the arguments' current project and needs createControl to have run first.
 */
package oracle.eclipse.tools.webservices.ui.wizards.bindings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URI;

import oracle.eclipse.tools.webservices.bindings.BindingsArguments;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.bindings.WsdlSelectionComposite;
import oracle.eclipse.tools.webservices.ui.bindings.WsdlSelectionStatusMonitor;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class WsdlLocationTablePage extends WizardPage {
	public static final String PAGE_NAME = "WsdlLocationTablePage";

	/**
	 * Mirrors the last value given to setPageComplete, which the status monitor drives; it is
	 * false until then.
	 */
	private boolean isPageComplete = false;
	private String helpContextId;
	private final BindingsArguments arguments;
	private WsdlSelectionComposite main;
	private WsdlSelectionStatusMonitor statusMonitor;

	public WsdlLocationTablePage(BindingsArguments args, String helpContextId) {
		super(PAGE_NAME, Messages.wsdl_location_page_title, null);
		arguments = args;
		this.helpContextId = helpContextId;
		setDescription(Messages.jaxws_custom_bindings_wsdl_location_page_description);
	}

	public void createControl(Composite parent) {
		main = new WsdlSelectionComposite(parent, SWT.NONE, arguments.getProject());
		main.addListener("WSDL_URI", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				updateURI();
			}
		});

		statusMonitor = new WsdlSelectionStatusMonitor(main, new WsdlSelectionStatusMonitor.IStatusUpdate() {
			@Override
			public void setComplete(boolean complete) {
				WsdlLocationTablePage.this.setPageComplete(complete);
			}

			@Override
			public void setErrorMessage(String message) {
				WsdlLocationTablePage.this.setErrorMessage(message);
			}

			@Override
			public void setMessage(String message, int type) {
				WsdlLocationTablePage.this.setMessage(message, type);
			}
		});
		statusMonitor.start();

		// Copies the composite's current URI right away rather than waiting for a change event.
		updateURI();
		setControl(main);
	}

	public void setPageComplete(boolean complete) {
		isPageComplete = complete;
		super.setPageComplete(complete);
	}

	public boolean isPageComplete() {
		return isPageComplete;
	}

	public void updateContent() {
		main.updateProject(arguments.getProject());
	}

	public void performHelp() {
		if (helpContextId != null) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelp(helpContextId);
		}
	}

	private void updateURI() {
		URI uri = main.getWsdlUri();
		URI oldURI = arguments.getWsdlURI();
		// The check is by identity, so a distinct but equal URI is still written while the same
		// instance is skipped. A null URI from the composite clears a previously stored one.
		if (oldURI != uri)
			arguments.setWsdlURI(uri);
	}
}
