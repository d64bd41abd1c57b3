package oracle.eclipse.tools.common.ui.wizards;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.common.ui.wizards.model.ContainerSelectionModel;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.jdt.ui.StandardJavaElementContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

/**
 * The part of a new-file page where the container of the new file is chosen. The choice is kept
 * in a {@link ContainerSelectionModel} that the subclass makes ({@link #createModel()}, called
 * while this constructor runs, before the subclass's fields are initialized).
 */
public abstract class AbstractContainerSelectionGroup extends Composite {

	private final ContainerSelectionModel model;

	public AbstractContainerSelectionGroup(final Composite parent) {
		super(parent, SWT.NONE);
		this.model = createModel();
	}

	/**
	 * Makes the model of this group.
	 */
	protected abstract ContainerSelectionModel createModel();

	public ContainerSelectionModel getModel() {
		return this.model;
	}

	/**
	 * The workspace path of the chosen container, or null.
	 */
	public IPath getContainerFullPath() {
		return this.model.getContainerFullPath();
	}

	/**
	 * Chooses the container at the path: a project for one segment, a folder (which may not exist
	 * yet) otherwise; null clears the choice.
	 */
	public void setContainerFullPath(final IPath path) {
		this.model.setContainer(toContainer(path));
	}

	/**
	 * The container at a workspace path, or null for an empty or invalid path.
	 */
	static IContainer toContainer(final IPath path) {
		if (path == null || path.segmentCount() == 0) {
			return null;
		}
		final IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		final IResource existing = root.findMember(path);
		if (existing instanceof IContainer) {
			return (IContainer) existing;
		}
		final int type = path.segmentCount() == 1 ? IResource.PROJECT : IResource.FOLDER;
		if (!ResourcesPlugin.getWorkspace().validatePath(path.makeAbsolute().toString(), type).isOK()) {
			return null;
		}
		return type == IResource.PROJECT ? root.getProject(path.segment(0)) : root.getFolder(path.makeAbsolute());
	}

	static IContainer toContainer(final String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		return toContainer(new Path(text.trim()));
	}

	/**
	 * Dialogs and lookups for choosing a Java source folder and a package.
	 */
	public static final class ContainerSelectionHelper {

		private ContainerSelectionHelper() {
		}

		/**
		 * Lets the user choose a source folder among the Java projects of the workspace.
		 * 
		 * @param initial the source folder selected first; may be null
		 * @return the chosen source folder, or null when cancelled
		 */
		public static IPackageFragmentRoot choosePackageRoot(final Shell shell, final IPackageFragmentRoot initial) {
			final ViewerFilter filter = new ViewerFilter() {
				@Override
				public boolean select(final Viewer viewer, final Object parentElement, final Object element) {
					if (element instanceof IJavaModel || element instanceof IJavaProject) {
						return true;
					}
					if (element instanceof IPackageFragmentRoot) {
						return isSourceFolder((IPackageFragmentRoot) element);
					}
					return false;
				}
			};
			final ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(shell, new JavaElementLabelProvider(
					JavaElementLabelProvider.SHOW_DEFAULT), new StandardJavaElementContentProvider());
			dialog.setValidator(new ISelectionStatusValidator() {
				public IStatus validate(final Object[] selection) {
					if (selection.length == 1 && selection[0] instanceof IPackageFragmentRoot) {
						return new Status(IStatus.OK, JavaCore.PLUGIN_ID, ""); //$NON-NLS-1$
					}
					return new Status(IStatus.ERROR, JavaCore.PLUGIN_ID, "Choose a source folder."); //$NON-NLS-1$
				}
			});
			dialog.setComparator(new org.eclipse.jdt.ui.JavaElementComparator());
			dialog.setTitle("Source Folder Selection"); //$NON-NLS-1$
			dialog.setMessage("Choose a source folder:"); //$NON-NLS-1$
			dialog.addFilter(filter);
			dialog.setInput(JavaCore.create(ResourcesPlugin.getWorkspace().getRoot()));
			if (initial != null) {
				dialog.setInitialSelection(initial);
			}
			dialog.setHelpAvailable(false);
			if (dialog.open() == Window.OK) {
				final Object result = dialog.getFirstResult();
				if (result instanceof IPackageFragmentRoot) {
					return (IPackageFragmentRoot) result;
				}
			}
			return null;
		}

		/**
		 * Lets the user choose a package of a source folder.
		 * 
		 * @param root the source folder; with none, the dialog lists nothing
		 * @param initial the package selected first; may be null
		 * @return the chosen package, or null when cancelled
		 */
		public static IPackageFragment choosePackage(final Shell shell, final IPackageFragmentRoot root,
				final IPackageFragment initial) {
			final ElementListSelectionDialog dialog = new ElementListSelectionDialog(shell, new JavaElementLabelProvider(
					JavaElementLabelProvider.SHOW_DEFAULT));
			dialog.setIgnoreCase(false);
			dialog.setTitle("Package Selection"); //$NON-NLS-1$
			dialog.setMessage("Choose a package:"); //$NON-NLS-1$
			dialog.setEmptyListMessage("The source folder has no packages."); //$NON-NLS-1$
			dialog.setElements(getPackages(root).toArray());
			dialog.setHelpAvailable(false);
			if (initial != null) {
				dialog.setInitialSelections(new Object[] { initial });
			}
			if (dialog.open() == Window.OK) {
				final Object result = dialog.getFirstResult();
				if (result instanceof IPackageFragment) {
					return (IPackageFragment) result;
				}
			}
			return null;
		}

		/**
		 * The named packages of a source folder, in the folder's order; empty for null.
		 */
		public static List<IPackageFragment> getPackages(final IPackageFragmentRoot root) {
			final List<IPackageFragment> packages = new ArrayList<IPackageFragment>();
			if (root == null || !root.exists()) {
				return packages;
			}
			try {
				for (IJavaElement child : root.getChildren()) {
					if (child instanceof IPackageFragment && !((IPackageFragment) child).isDefaultPackage()) {
						packages.add((IPackageFragment) child);
					}
				}
			}
			catch (JavaModelException e) {
				return packages;
			}
			return packages;
		}

		private static boolean isSourceFolder(final IPackageFragmentRoot root) {
			try {
				return root.getKind() == IPackageFragmentRoot.K_SOURCE && !root.isArchive();
			}
			catch (JavaModelException e) {
				return false;
			}
		}
	}
}
