package oracle.eclipse.tools.common.ui.wizards;

import oracle.eclipse.tools.common.ui.wizards.model.ContainerSelectionModel;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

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
}
