/* Stand-in for Eclipse WTP component core (org.eclipse.wst.common.modulecore): written from this
 * plug-in's callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.wst.common.componentcore.datamodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.wst.common.componentcore.datamodel.properties.IFacetProjectCreationDataModelProperties;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelProvider;
import org.eclipse.wst.common.frameworks.datamodel.DataModelPropertyDescriptor;
import org.eclipse.wst.common.frameworks.datamodel.IDataModelOperation;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectTemplate;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectWorkingCopy;
import org.eclipse.wst.common.project.facet.core.IPreset;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;

/**
 * Data model that creates a faceted project through the facet core: the project name, the
 * targeted runtime and the facets go into a working copy ({@link #FACETED_PROJECT_WORKING_COPY}),
 * which the default operation commits.
 */
public class FacetProjectCreationDataModelProvider extends AbstractDataModelProvider implements
		IFacetProjectCreationDataModelProperties {

	private static final String PLUGIN_ID = "org.eclipse.wst.common.modulecore";

	/**
	 * Only these four property names are added to the inherited set, while the WTP provider
	 * registers more, such as the facet data model map.
	 */
	@Override
	public Set getPropertyNames() {
		@SuppressWarnings("unchecked")
		final Set<String> names = super.getPropertyNames();
		names.add(FACET_PROJECT_NAME);
		names.add(FACETED_PROJECT_WORKING_COPY);
		names.add(FACET_RUNTIME);
		names.add(REQUIRED_FACETS_COLLECTION);
		return names;
	}

	@Override
	public void init() {
		super.init();
		model.setProperty(FACETED_PROJECT_WORKING_COPY, FacetedProjectFramework.createNewProject());
	}

	/**
	 * @return the working copy of the new project
	 */
	protected IFacetedProjectWorkingCopy getWorkingCopy() {
		return (IFacetedProjectWorkingCopy) getProperty(FACETED_PROJECT_WORKING_COPY);
	}

	/**
	 * Makes the template's facets fixed (and so required) and selects its preset.
	 */
	public static void applyTemplate(IFacetedProjectWorkingCopy workingCopy, IFacetedProjectTemplate template) {
		if (workingCopy == null || template == null) {
			return;
		}
		workingCopy.setFixedProjectFacets(template.getFixedProjectFacets());
		final IPreset preset = template.getInitialPreset();
		workingCopy.setSelectedPreset(preset != null ? preset.getId()
				: FacetedProjectFramework.DEFAULT_CONFIGURATION_PRESET_ID);
	}

	@Override
	public Object getDefaultProperty(String propertyName) {
		if (REQUIRED_FACETS_COLLECTION.equals(propertyName)) {
			final IFacetedProjectWorkingCopy wc = getWorkingCopy();
			return wc == null ? Collections.emptySet() : new ArrayList<IProjectFacet>(wc.getFixedProjectFacets());
		}
		if (FACET_RUNTIME.equals(propertyName)) {
			final IFacetedProjectWorkingCopy wc = getWorkingCopy();
			return wc == null ? null : wc.getPrimaryRuntime();
		}
		return super.getDefaultProperty(propertyName);
	}

	@Override
	public boolean propertySet(String propertyName, Object propertyValue) {
		final IFacetedProjectWorkingCopy wc = getWorkingCopy();
		if (FACET_PROJECT_NAME.equals(propertyName) && wc != null) {
			final String name = propertyValue == null ? null : ((String) propertyValue).trim();
			wc.setProjectName(name == null || name.length() == 0 ? null : name);
		} else if (FACET_RUNTIME.equals(propertyName) && wc != null) {
			final IRuntime runtime = (IRuntime) propertyValue;
			if (runtime == null) {
				wc.setTargetedRuntimes(Collections.<IRuntime> emptySet());
			} else {
				wc.setTargetedRuntimes(Collections.singleton(runtime));
				wc.setPrimaryRuntime(runtime);
			}
		} else if (REQUIRED_FACETS_COLLECTION.equals(propertyName) && wc != null) {
			final Set<IProjectFacet> fixed = new HashSet<IProjectFacet>();
			if (propertyValue != null) {
				for (Object facet : (Collection<?>) propertyValue) {
					fixed.add((IProjectFacet) facet);
				}
			}
			wc.setFixedProjectFacets(fixed);
		}
		return super.propertySet(propertyName, propertyValue);
	}

	@Override
	public DataModelPropertyDescriptor[] getValidPropertyDescriptors(String propertyName) {
		if (FACET_RUNTIME.equals(propertyName)) {
			final IFacetedProjectWorkingCopy wc = getWorkingCopy();
			final List<DataModelPropertyDescriptor> descriptors = new ArrayList<DataModelPropertyDescriptor>();
			descriptors.add(new DataModelPropertyDescriptor(null, "<None>"));
			if (wc != null) {
				for (IRuntime runtime : wc.getTargetableRuntimes()) {
					descriptors.add(new DataModelPropertyDescriptor(runtime, runtime.getLocalizedName()));
				}
			}
			return descriptors.toArray(new DataModelPropertyDescriptor[descriptors.size()]);
		}
		return super.getValidPropertyDescriptors(propertyName);
	}

	@Override
	public IStatus validate(String propertyName) {
		if (FACET_PROJECT_NAME.equals(propertyName)) {
			return validateProjectName(getStringProperty(FACET_PROJECT_NAME));
		}
		if (FACETED_PROJECT_WORKING_COPY.equals(propertyName)) {
			final IFacetedProjectWorkingCopy wc = getWorkingCopy();
			return wc == null ? Status.OK_STATUS : wc.validate();
		}
		return super.validate(propertyName);
	}

	/**
	 * @return OK, or an error when the name is empty, not a valid project name, or taken
	 */
	public static IStatus validateProjectName(String name) {
		if (name == null || name.trim().length() == 0) {
			return new Status(IStatus.ERROR, PLUGIN_ID, "Enter a project name.");
		}
		final IWorkspace workspace = ResourcesPlugin.getWorkspace();
		final IStatus status = workspace.validateName(name.trim(), IResource.PROJECT);
		if (!status.isOK()) {
			return status;
		}
		for (IProject project : workspace.getRoot().getProjects()) {
			if (project.getName().equalsIgnoreCase(name.trim())) {
				return new Status(IStatus.ERROR, PLUGIN_ID, "A project named " + project.getName() + " already exists.");
			}
		}
		return Status.OK_STATUS;
	}

	/**
	 * This stub returns its own private operation, which checks the project name and then commits
	 * the working copy in a workspace run on the root. WTP returns its
	 * FacetProjectCreationOperation here.
	 */
	@Override
	public IDataModelOperation getDefaultOperation() {
		return new CreateOperation();
	}

	@Override
	public void dispose() {
		final IFacetedProjectWorkingCopy wc = getWorkingCopy();
		if (wc != null) {
			wc.dispose();
		}
		super.dispose();
	}

	/**
	 * Commits the working copy: creates the project and installs the facets.
	 */
	private final class CreateOperation extends AbstractDataModelOperation {

		CreateOperation() {
			super(FacetProjectCreationDataModelProvider.this.model);
		}

		@Override
		public ISchedulingRule getSchedulingRule() {
			return ResourcesPlugin.getWorkspace().getRoot();
		}

		@Override
		public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
			final IStatus nameStatus = validateProjectName(getStringProperty(FACET_PROJECT_NAME));
			if (!nameStatus.isOK()) {
				return nameStatus;
			}
			final IFacetedProjectWorkingCopy wc = getWorkingCopy();
			try {
				ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {
					public void run(IProgressMonitor m) throws CoreException {
						wc.commitChanges(m);
					}
				}, getSchedulingRule(), IWorkspace.AVOID_UPDATE, monitor);
			} catch (CoreException e) {
				throw new ExecutionException(e.getMessage(), e);
			}
			return OK_STATUS;
		}
	}
}
