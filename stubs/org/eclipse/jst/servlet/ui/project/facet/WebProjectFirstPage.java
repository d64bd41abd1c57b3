/* Stand-in for Eclipse WTP JST servlet UI (org.eclipse.jst.servlet.ui): written from this plug-in's
 * callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.jst.servlet.ui.project.facet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wst.common.componentcore.datamodel.properties.IFacetProjectCreationDataModelProperties;
import org.eclipse.wst.common.frameworks.datamodel.DataModelPropertyDescriptor;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectWorkingCopy;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;

/**
 * First page of the new web project wizard: the project name ({@link #projectNameGroup}), the
 * targeted runtime (optional; the runtimes that support the module facet
 * {@link #getModuleFacetID()}) and the facets the project will get.
 */
public class WebProjectFirstPage extends WizardPage implements IFacetProjectCreationDataModelProperties {

	/** The data model of the wizard. */
	protected IDataModel model;

	/** The project name row. */
	protected NewProjectGroup projectNameGroup;

	private Combo runtimeCombo;
	private final List<IRuntime> runtimes = new ArrayList<IRuntime>();
	private Label facetsLabel;

	public WebProjectFirstPage(IDataModel model, String pageName) {
		super(pageName);
		this.model = model;
		setTitle("Dynamic Web Project");
		setDescription("Create a Dynamic Web project.");
	}

	/**
	 * @return the id of the facet that makes the project's module; only runtimes that support it
	 *         are offered
	 */
	protected String getModuleFacetID() {
		return "jst.web";
	}

	public void createControl(Composite parent) {
		final Composite top = new Composite(parent, SWT.NONE);
		top.setLayout(new GridLayout(1, false));
		top.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		projectNameGroup = new NewProjectGroup(top, model);
		projectNameGroup.projectNameField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				update();
			}
		});

		final Group runtimeGroup = new Group(top, SWT.NONE);
		runtimeGroup.setText("Target runtime");
		runtimeGroup.setLayout(new GridLayout(1, false));
		runtimeGroup.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		runtimeCombo = new Combo(runtimeGroup, SWT.READ_ONLY | SWT.DROP_DOWN);
		runtimeCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		fillRuntimes();
		runtimeCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				final int index = runtimeCombo.getSelectionIndex();
				model.setProperty(FACET_RUNTIME, index < 0 ? null : runtimes.get(index));
				update();
			}
		});

		final Group facetsGroup = new Group(top, SWT.NONE);
		facetsGroup.setText("Project facets");
		facetsGroup.setLayout(new GridLayout(1, false));
		facetsGroup.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		facetsLabel = new Label(facetsGroup, SWT.WRAP);
		facetsLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		setControl(top);
		update();
		projectNameGroup.projectNameField.setFocus();
	}

	/**
	 * Lists "&lt;None&gt;" and the runtimes that support the module facet, and selects the first
	 * runtime (or the one already in the model).
	 */
	private void fillRuntimes() {
		final String moduleFacetId = getModuleFacetID();
		final IProjectFacet moduleFacet = moduleFacetId != null && ProjectFacetsManager.isProjectFacetDefined(moduleFacetId)
				? ProjectFacetsManager.getProjectFacet(moduleFacetId) : null;
		runtimes.clear();
		runtimeCombo.removeAll();
		for (DataModelPropertyDescriptor descriptor : model.getValidPropertyDescriptors(FACET_RUNTIME)) {
			final IRuntime runtime = (IRuntime) descriptor.getPropertyValue();
			if (runtime != null && moduleFacet != null && !runtime.supports(moduleFacet)) {
				continue;
			}
			runtimes.add(runtime);
			runtimeCombo.add(descriptor.getPropertyDescription());
		}
		IRuntime selected = (IRuntime) model.getProperty(FACET_RUNTIME);
		if (selected == null && runtimes.size() > 1) {
			selected = runtimes.get(1);
			model.setProperty(FACET_RUNTIME, selected);
		}
		final int index = runtimes.indexOf(selected);
		runtimeCombo.select(index < 0 ? 0 : index);
	}

	private void update() {
		if (facetsLabel != null && !facetsLabel.isDisposed()) {
			final IFacetedProjectWorkingCopy wc = (IFacetedProjectWorkingCopy) model.getProperty(FACETED_PROJECT_WORKING_COPY);
			final List<String> facets = new ArrayList<String>();
			if (wc != null) {
				for (IProjectFacetVersion fv : wc.getProjectFacets()) {
					facets.add(fv.getProjectFacet().getLabel() + " " + fv.getVersionString());
				}
			}
			Collections.sort(facets);
			facetsLabel.setText(String.join("\n", facets));
			facetsLabel.getParent().getParent().layout(true, true);
		}
		if (getContainer() != null && getContainer().getCurrentPage() != null) {
			getContainer().updateButtons();
		}
	}

	/**
	 * Complete when the project name is valid and the facets and runtime fit together; otherwise
	 * the problem is shown as the page's error message (nothing while the name is still empty).
	 */
	@Override
	public boolean isPageComplete() {
		final String name = model.getStringProperty(FACET_PROJECT_NAME);
		if (name == null || name.trim().length() == 0) {
			setErrorMessage(null);
			return false;
		}
		IStatus status = model.validateProperty(FACET_PROJECT_NAME);
		if (status.getSeverity() != IStatus.ERROR) {
			status = model.validateProperty(FACETED_PROJECT_WORKING_COPY);
		}
		if (status.getSeverity() == IStatus.ERROR) {
			setErrorMessage(firstMessage(status));
			return false;
		}
		setErrorMessage(null);
		return true;
	}

	private static String firstMessage(IStatus status) {
		if (status.isMultiStatus()) {
			for (IStatus child : status.getChildren()) {
				if (child.getSeverity() == IStatus.ERROR) {
					return firstMessage(child);
				}
			}
		}
		return status.getMessage();
	}
}
