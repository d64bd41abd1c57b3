package oracle.eclipse.tools.webservices.ui.wizards;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ui.WebServicesUIMessages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.JavaElementComparator;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.jdt.ui.StandardJavaElementContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

/**
 * Dialogs and look-ups for choosing the source folder and the package of a new class.
 */
public final class ContainerSelectionHelper {

	private ContainerSelectionHelper() {
	}

	/**
	 * Lets the user pick a Java source folder of a workspace project.
	 * 
	 * @param shell the parent shell
	 * @param initial the source folder selected at first; may be null
	 * @return the chosen source folder, or null if the dialog was cancelled
	 */
	public static IPackageFragmentRoot choosePackageRoot(final Shell shell, final IPackageFragmentRoot initial) {
		final ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(shell,
				new JavaElementLabelProvider(JavaElementLabelProvider.SHOW_DEFAULT), new StandardJavaElementContentProvider());
		dialog.setTitle(WebServicesUIMessages.getString("ContainerSelectionHelper.sourceFolderTitle")); //$NON-NLS-1$
		dialog.setMessage(WebServicesUIMessages.getString("ContainerSelectionHelper.sourceFolderMessage")); //$NON-NLS-1$
		dialog.setComparator(new JavaElementComparator());
		dialog.setAllowMultiple(false);
		// Only Java projects and their source folders are shown.
		dialog.addFilter(new ViewerFilter() {
			@Override
			public boolean select(final Viewer viewer, final Object parent, final Object element) {
				if (element instanceof IJavaModel || element instanceof IJavaProject) {
					return true;
				}
				if (element instanceof IPackageFragmentRoot) {
					try {
						return ((IPackageFragmentRoot) element).getKind() == IPackageFragmentRoot.K_SOURCE;
					} catch (JavaModelException e) {
						return false;
					}
				}
				return false;
			}
		});
		dialog.setValidator(new ISelectionStatusValidator() {
			public IStatus validate(final Object[] selection) {
				if (selection != null && selection.length == 1 && selection[0] instanceof IPackageFragmentRoot) {
					return new Status(IStatus.OK, WebServicesUIPlugin.PLUGIN_ID, ""); //$NON-NLS-1$
				}
				return new Status(IStatus.ERROR, WebServicesUIPlugin.PLUGIN_ID,
						WebServicesUIMessages.getString("ContainerSelectionHelper.sourceFolderMessage")); //$NON-NLS-1$
			}
		});
		dialog.setInput(JavaCore.create(ResourcesPlugin.getWorkspace().getRoot()));
		if (initial != null) {
			dialog.setInitialSelection(initial);
		}
		if (dialog.open() == Window.OK) {
			final Object result = dialog.getFirstResult();
			if (result instanceof IPackageFragmentRoot) {
				return (IPackageFragmentRoot) result;
			}
		}
		return null;
	}

	/**
	 * Lets the user pick one of the packages of a source folder.
	 * 
	 * @param shell the parent shell
	 * @param root the source folder; without one there is nothing to choose and null is returned
	 * @param initial the package selected at first; may be null
	 * @return the chosen package, or null if the dialog was cancelled
	 */
	public static IPackageFragment choosePackage(final Shell shell, final IPackageFragmentRoot root, final IPackageFragment initial) {
		if (root == null) {
			return null;
		}
		final ElementListSelectionDialog dialog = new ElementListSelectionDialog(shell,
				new JavaElementLabelProvider(JavaElementLabelProvider.SHOW_DEFAULT));
		dialog.setIgnoreCase(false);
		dialog.setTitle(WebServicesUIMessages.getString("ContainerSelectionHelper.packageTitle")); //$NON-NLS-1$
		dialog.setMessage(WebServicesUIMessages.getString("ContainerSelectionHelper.packageMessage")); //$NON-NLS-1$
		dialog.setEmptyListMessage(WebServicesUIMessages.getString("ContainerSelectionHelper.noPackages")); //$NON-NLS-1$
		dialog.setElements(getPackages(root).toArray());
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
	 * The named packages of a source folder, in the folder's order. The default package is left
	 * out, since a web service class cannot live there.
	 * 
	 * @param root the source folder; null gives an empty list
	 * @return the packages
	 */
	public static List<IPackageFragment> getPackages(final IPackageFragmentRoot root) {
		final List<IPackageFragment> packages = new ArrayList<IPackageFragment>();
		if (root == null || !root.exists()) {
			return packages;
		}
		try {
			for (final IJavaElement child : root.getChildren()) {
				if (child instanceof IPackageFragment && !((IPackageFragment) child).isDefaultPackage()) {
					packages.add((IPackageFragment) child);
				}
			}
		} catch (JavaModelException e) {
			LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
		}
		return packages;
	}
}
