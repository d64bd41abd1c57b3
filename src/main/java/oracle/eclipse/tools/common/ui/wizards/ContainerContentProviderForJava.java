/*
 * Supplies a JFace tree viewer with folders. getElements gives the top-level projects when handed
 * the workspace or its root, and otherwise falls back to getChildren, so any container can also
 * serve as input. getChildren is the one place that lists nested folders, and hasChildren reuses
 * it. A failed nature, member or output-location lookup counts as "no" instead of being thrown.
 */
package oracle.eclipse.tools.common.ui.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Tree of the folders a new Java file can go to: the open Java projects that
 * {@link #isValidProject(IProject)} accepts, and their folders, without hidden ("."), derived and
 * Java output folders. The input is the workspace (or its root).
 */
public class ContainerContentProviderForJava implements ITreeContentProvider {

	public Object[] getElements(final Object inputElement) {
		if (inputElement instanceof IWorkspace || inputElement instanceof IWorkspaceRoot) {
			// An IWorkspace input is narrowed to its root, so both kinds of input share the same
			// project scan.
			final IWorkspaceRoot root = inputElement instanceof IWorkspace ? ((IWorkspace) inputElement).getRoot()
					: (IWorkspaceRoot) inputElement;
			final List<IProject> projects = new ArrayList<IProject>();
			for (IProject project : root.getProjects()) {
				// The open and Java-nature checks run first, so an override of isValidProject only
				// ever sees open Java projects.
				if (project.isOpen() && hasJavaNature(project) && isValidProject(project)) {
					projects.add(project);
				}
			}
			return projects.toArray();
		}
		return getChildren(inputElement);
	}

	public Object[] getChildren(final Object parentElement) {
		// Closed projects and missing folders are not accessible, and returning empty here keeps
		// members() from being called on them.
		if (!(parentElement instanceof IContainer) || !((IContainer) parentElement).isAccessible()) {
			return new Object[0];
		}
		final IContainer container = (IContainer) parentElement;
		final List<IContainer> children = new ArrayList<IContainer>();
		try {
			for (IResource member : container.members()) {
				// Only folders pass. For example, ".settings" is dropped by the dot rule, and
				// "bin" only when it is the project's output location.
				if (member.getType() == IResource.FOLDER && !member.isDerived() && !member.getName().startsWith(".") //$NON-NLS-1$
						&& !isOutputFolder(member)) {
					children.add((IContainer) member);
				}
			}
		}
		catch (CoreException e) {
			return new Object[0];
		}
		return children.toArray();
	}

	public Object getParent(final Object element) {
		return element instanceof IResource ? ((IResource) element).getParent() : null;
	}

	public boolean hasChildren(final Object element) {
		// Builds the full filtered child list just to test whether it is empty.
		return getChildren(element).length > 0;
	}

	public void dispose() {
	}

	public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
	}

	/**
	 * Whether the project's folders are offered; every open Java project by default.
	 */
	protected boolean isValidProject(final IProject project) {
		return true;
	}

	private static boolean hasJavaNature(final IProject project) {
		try {
			return project.hasNature(JavaCore.NATURE_ID);
		}
		catch (CoreException e) {
			return false;
		}
	}

	private static boolean isOutputFolder(final IResource folder) {
		final IJavaProject javaProject = JavaCore.create(folder.getProject());
		if (javaProject == null || !javaProject.exists()) {
			return false;
		}
		try {
			// Only the project's default output location is compared, as a full workspace path
			// such as "/proj/bin".
			final IPath output = javaProject.getOutputLocation();
			return output != null && output.equals(folder.getFullPath());
		}
		catch (JavaModelException e) {
			return false;
		}
	}
}
