/*
 * Supplies the folder tree in which a new bindings file's location is picked. With the workspace
 * as input, the top level lists open projects for which BindingsFileUtil.isEnabledOn is true,
 * narrowed to a single project when one was given. Below that, each container lists only folders
 * that are not derived and whose names do not start with a dot. Files never appear, so only
 * folders can be chosen.
 */
package oracle.eclipse.tools.webservices.ui.wizards.bindings;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.bindings.BindingsFileUtil;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public final class BindingsFileLocatorContentProvider implements ITreeContentProvider {

	/**
	 * Null means no narrowing, so every open, enabled project is listed.
	 */
	private final IProject selectedProject;

	public BindingsFileLocatorContentProvider() {
		this(null);
	}

	public BindingsFileLocatorContentProvider(IProject selectedProject) {
		this.selectedProject = selectedProject;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	@Override
	public Object[] getElements(Object inputElement) {
		// Root elements and child lookup share one path, so a workspace input yields its projects
		// at the top level.
		return getChildren(inputElement);
	}

	@Override
	public Object getParent(Object element) {
		return (element instanceof IResource) ? ((IResource) element).getParent() : null;
	}

	@Override
	public boolean hasChildren(Object element) {
		// Builds the whole child array just to test for emptiness, so a folder holding only files
		// or hidden folders shows no expand arrow.
		if (getChildren(element).length > 0)
			return true;
		else
			return false;
	}

	@Override
	public Object[] getChildren(Object element) {
		if (element instanceof IWorkspace)
			return getChildrenFromWorkspace((IWorkspace) element);
		if (element instanceof IContainer)
			return getChildrenFromContainer((IContainer) element);
		// Anything that is neither a workspace nor a container, such as a file, has no children.
		return new Object[0];
	}

    private boolean isAcceptableProject(IProject project) {
        return BindingsFileUtil.isEnabledOn(project);
    }

	private Object[] getChildrenFromWorkspace(IWorkspace workspace) {
		// gather accessible projects
		IProject[] allProjects = workspace.getRoot().getProjects();
		List<IProject> wsProjects = new ArrayList<IProject>();
		for (IProject nextProject : allProjects) {
			// also filtering by selected project here
			if (nextProject.isOpen() && isSelectedProject(nextProject) && isAcceptableProject(nextProject))
				wsProjects.add(nextProject);
		}
		return wsProjects.toArray();
	}

	private Object[] getChildrenFromContainer(IContainer container) {
		// A closed project or a folder that no longer exists gives an empty list instead of
		// calling members().
		if (!container.isAccessible())
			return new Object[0];

		List<Object> children = new ArrayList<Object>();
		IResource[] members;
		try {
			members = container.members();
		} catch (CoreException ce) {
			LoggingService.logException(WebServicesUIPlugin.getDefault(), ce);
			return new Object[0];
		}
		// For example, "src" is kept, while ".settings" and any folder marked derived are left
		// out.
		for (IResource nextResource : members)
			if (nextResource.isDerived() == false && nextResource.getName().startsWith(".") == false
					&& nextResource.getType() == IResource.FOLDER)
				children.add((IFolder) nextResource);

		return children.toArray();
	}

	/**
	 * Returns true for every project when selectedProject is null, otherwise only for a project
	 * equal to it.
	 */
	private boolean isSelectedProject(IProject project) {
		if (selectedProject == null)
			return true;
		if (selectedProject.equals(project))
			return true;
		else
			return false;
	}
}
