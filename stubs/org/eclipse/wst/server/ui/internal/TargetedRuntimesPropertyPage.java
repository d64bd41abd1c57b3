/* Stand-in for the Eclipse WTP faceted project UI (org.eclipse.wst.common.project.facet.ui) "Targeted
 * Runtimes" property page, registered under that page's id: written from this plug-in's callers
 * only; not the real library. */
package org.eclipse.wst.server.ui.internal;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;
import org.eclipse.wst.common.project.facet.core.runtime.RuntimeManager;

/**
 * Project property page "Targeted Runtimes" (page id
 * <code>org.eclipse.wst.common.project.facet.ui.RuntimesPropertyPage</code>): the facet runtimes
 * (server runtimes bridged by the facet core) with a check box each for the runtimes the project
 * targets, and the primary runtime among them. OK writes both to the faceted project.
 */
public class TargetedRuntimesPropertyPage extends PropertyPage {

	private IFacetedProject facetedProject;
	private final List<IRuntime> runtimes = new ArrayList<IRuntime>();
	private final List<IRuntime> primaryChoices = new ArrayList<IRuntime>();
	private Table table;
	private Combo primaryCombo;

	@Override
	protected Control createContents(Composite parent) {
		noDefaultAndApplyButton();
		final Composite top = new Composite(parent, SWT.NONE);
		top.setLayout(new GridLayout(1, false));

		final IProject project = getElement() == null ? null : getElement().getAdapter(IProject.class);
		try {
			facetedProject = project == null ? null : ProjectFacetsManager.create(project);
		} catch (CoreException e) {
			facetedProject = null;
		}
		if (facetedProject == null) {
			new Label(top, SWT.WRAP).setText("This project is not a faceted project; it cannot target a runtime.");
			return top;
		}

		new Label(top, SWT.NONE).setText("Runtimes this project targets:");
		table = new Table(top, SWT.CHECK | SWT.BORDER | SWT.SINGLE);
		final GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableData.heightHint = 160;
		table.setLayoutData(tableData);
		// This stub lists every runtime from the facet runtime manager and names the project's
		// unsupported facets in the item label. The real Targeted Runtimes page instead offers a
		// "Show all runtimes" filter and chooses the primary runtime with a "Make Primary" button,
		// not a combo.
		for (IRuntime runtime : RuntimeManager.getRuntimes()) {
			runtimes.add(runtime);
			final TableItem item = new TableItem(table, SWT.NONE);
			final String unsupported = unsupportedFacets(runtime);
			item.setText(runtime.getLocalizedName() + (unsupported == null ? "" : "  (does not support " + unsupported + ")"));
			item.setChecked(facetedProject.isTargeted(runtime));
		}
		table.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (e.detail == SWT.CHECK) {
					fillPrimary(selectedPrimary());
				}
			}
		});

		final Composite primaryRow = new Composite(top, SWT.NONE);
		primaryRow.setLayout(new GridLayout(2, false));
		primaryRow.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		new Label(primaryRow, SWT.NONE).setText("Primary runtime:");
		primaryCombo = new Combo(primaryRow, SWT.READ_ONLY | SWT.DROP_DOWN);
		primaryCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		fillPrimary(facetedProject.getPrimaryRuntime());
		if (runtimes.isEmpty()) {
			setMessage("No runtimes are defined.");
		}
		return top;
	}

	/**
	 * @return the labels of the project's facets that the runtime does not support, or null
	 */
	private String unsupportedFacets(IRuntime runtime) {
		final List<String> labels = new ArrayList<String>();
		for (IProjectFacetVersion fv : facetedProject.getProjectFacets()) {
			if (!runtime.supports(fv)) {
				labels.add(fv.getProjectFacet().getLabel() + " " + fv.getVersionString());
			}
		}
		return labels.isEmpty() ? null : String.join(", ", labels);
	}

	private Set<IRuntime> checkedRuntimes() {
		final Set<IRuntime> checked = new LinkedHashSet<IRuntime>();
		for (int i = 0; i < runtimes.size(); i++) {
			if (table.getItem(i).getChecked()) {
				checked.add(runtimes.get(i));
			}
		}
		return checked;
	}

	private IRuntime selectedPrimary() {
		final int index = primaryCombo.getSelectionIndex();
		return index < 0 || index >= primaryChoices.size() ? null : primaryChoices.get(index);
	}

	private void fillPrimary(IRuntime keep) {
		primaryChoices.clear();
		primaryCombo.removeAll();
		primaryChoices.addAll(checkedRuntimes());
		for (IRuntime runtime : primaryChoices) {
			primaryCombo.add(runtime.getLocalizedName());
		}
		final int index = primaryChoices.indexOf(keep);
		if (!primaryChoices.isEmpty()) {
			primaryCombo.select(index < 0 ? 0 : index);
		}
		primaryCombo.setEnabled(primaryChoices.size() > 1);
	}

	@Override
	public boolean performOk() {
		if (facetedProject == null || table == null) {
			return true;
		}
		final Set<IRuntime> targeted = checkedRuntimes();
		IRuntime primary = selectedPrimary();
		if (primary == null || !targeted.contains(primary)) {
			primary = targeted.isEmpty() ? null : targeted.iterator().next();
		}
		try {
			facetedProject.setTargetedRuntimes(targeted, new NullProgressMonitor());
			if (primary != null) {
				facetedProject.setPrimaryRuntime(primary, new NullProgressMonitor());
			}
		} catch (CoreException e) {
			setErrorMessage(e.getStatus().getMessage());
			return false;
		}
		return true;
	}
}
