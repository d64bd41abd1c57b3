package oracle.eclipse.tools.common.ui.wizards;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

/**
 * The page of a {@link NewFileWizard}: a container and a file name, validated on every change.
 * The general checks (container given and in an open project that the container tree offers,
 * valid and free name, no linked folder unless allowed) come first, then the subclass's
 * {@link #validateFile(IFile)}. A name without extension gets the default extension.
 */
public abstract class NewFileWizardPage extends WizardPage implements Listener {

	private static final int CONTAINER_GROUP_HEIGHT = 250;

	private final IStructuredSelection selection;

	private final String helpContextId;

	private ResourceAndContainerGroup resourceGroup;

	private ITreeContentProvider containerContentProvider;

	private String initialFileName;

	private IPath initialContainerFullPath;

	/** True while createControl fills in the initial values; events are not handled then. */
	private boolean initializing;

	/**
	 * @param selection the workbench selection; its first resource gives the initial container
	 * @param helpContextId the help of the page; may be null
	 */
	public NewFileWizardPage(final String pageName, final IStructuredSelection selection, final String helpContextId) {
		super(pageName);
		this.selection = selection;
		this.helpContextId = helpContextId;
		setPageComplete(false);
	}

	/**
	 * Writes the file the page names; called when the wizard finishes.
	 * 
	 * @return the file to open, or null when it could not be written
	 */
	public abstract IFile createNewFile();

	/**
	 * The extension of the files this page makes, without dot; null for any.
	 */
	protected abstract String getDefaultFileExtension();

	/**
	 * Checks a file after the general checks passed; sets the error message when it returns false.
	 */
	protected abstract boolean validateFile(IFile file);

	/**
	 * The tree of containers offered; its input is the workspace.
	 */
	protected abstract ITreeContentProvider createContainerContentProvider();

	/**
	 * Whether the file may go into a linked folder.
	 */
	protected abstract boolean allowLinking();

	public void createControl(final Composite parent) {
		initializeDialogUnits(parent);
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		composite.setFont(parent.getFont());

		this.initializing = true;
		this.containerContentProvider = createContainerContentProvider();
		this.resourceGroup = createContainerGroup(composite, this, "File name:", "file", //$NON-NLS-1$ //$NON-NLS-2$
				this.containerContentProvider, CONTAINER_GROUP_HEIGHT);
		createAdvancedControls(composite);

		final IPath container = this.initialContainerFullPath != null ? this.initialContainerFullPath
				: getSelectedContainerPath();
		if (container != null) {
			this.resourceGroup.setContainerFullPath(container);
		}
		String name = this.initialFileName;
		final String extension = getDefaultFileExtension();
		if (name != null && name.length() > 0 && name.indexOf('.') < 0 && extension != null) {
			name = name + '.' + extension;
		}
		if (name != null) {
			this.resourceGroup.setResource(name);
		}
		this.initializing = false;

		setPageComplete(validatePage());
		// the page opens with its description, not with complaints about what is not entered yet
		setErrorMessage(null);
		setMessage(null);
		setControl(composite);
		this.resourceGroup.setFocusOnName();
		if (this.helpContextId != null && PlatformUI.isWorkbenchRunning()) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, this.helpContextId);
		}
		// A page that starts complete is handled as if just changed, so that subclasses hear of
		// its file; this waits until the wizard has made the controls of all its pages.
		composite.getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (!composite.isDisposed() && isPageComplete()) {
					handleEvent(new Event());
				}
			}
		});
	}

	/**
	 * Makes the container selection and name field.
	 */
	protected ResourceAndContainerGroup createContainerGroup(final Composite parent, final Listener client,
			final String resourceFieldLabel, final String resourceType, final ITreeContentProvider containerContentProvider,
			final int heightHint) {
		return new ResourceAndContainerGroup(parent, client, resourceFieldLabel, resourceType, containerContentProvider,
				heightHint);
	}

	/**
	 * Adds controls below the container and name; nothing by default.
	 */
	protected void createAdvancedControls(final Composite parent) {
	}

	/**
	 * Revalidates the page on any change of the container or name.
	 */
	public void handleEvent(final Event event) {
		if (this.initializing) {
			return;
		}
		setPageComplete(validatePage());
	}

	/**
	 * Checks the container and name and sets or clears the error message.
	 */
	protected boolean validatePage() {
		final IWorkspace workspace = ResourcesPlugin.getWorkspace();
		final IWorkspaceRoot root = workspace.getRoot();
		final IPath containerPath = getContainerFullPath();
		if (containerPath == null || containerPath.segmentCount() == 0) {
			setErrorMessage("The folder of the file must be specified."); //$NON-NLS-1$
			return false;
		}
		final IStatus pathStatus = workspace.validatePath(containerPath.makeAbsolute().toString(),
				IResource.PROJECT | IResource.FOLDER);
		if (!pathStatus.isOK()) {
			setErrorMessage(pathStatus.getMessage());
			return false;
		}
		final IProject project = root.getProject(containerPath.segment(0));
		if (!project.exists()) {
			setErrorMessage("The project '" + project.getName() + "' does not exist."); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		if (!project.isOpen()) {
			setErrorMessage("The project '" + project.getName() + "' is closed."); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		if (!isOfferedProject(project)) {
			setErrorMessage("The file can't be created in the project '" + project.getName() //$NON-NLS-1$
					+ "'; choose a folder of a project shown in the list."); //$NON-NLS-1$
			return false;
		}
		final IResource existingContainer = root.findMember(containerPath);
		if (existingContainer != null && !(existingContainer instanceof IContainer)) {
			setErrorMessage("'" + containerPath.makeRelative() + "' is a file, not a folder."); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		final String name = getFileName();
		if (name == null || name.trim().length() == 0) {
			setErrorMessage("The file name must be specified."); //$NON-NLS-1$
			return false;
		}
		final IFile file = getFile();
		if (file == null) {
			setErrorMessage("'" + name + "' is not a valid file name."); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		final IStatus nameStatus = workspace.validateName(file.getName(), IResource.FILE);
		if (!nameStatus.isOK()) {
			setErrorMessage(nameStatus.getMessage());
			return false;
		}
		if (root.findMember(file.getFullPath()) != null) {
			setErrorMessage("'" + file.getFullPath().makeRelative() + "' already exists."); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		if (!allowLinking() && isInLinkedFolder(containerPath)) {
			setErrorMessage("The file can't be created in a linked folder."); //$NON-NLS-1$
			return false;
		}
		if (!validateFile(file)) {
			return false;
		}
		setErrorMessage(null);
		setMessage(null);
		return true;
	}

	/**
	 * Whether the container tree offers the project (e.g. only the project of the WSDL a bindings
	 * file is made for), so that a folder typed in is held to the same projects as one chosen in
	 * the tree. True while the page has no tree.
	 */
	private boolean isOfferedProject(final IProject project) {
		if (this.containerContentProvider == null) {
			return true;
		}
		for (Object element : this.containerContentProvider.getElements(ResourcesPlugin.getWorkspace())) {
			if (element instanceof IResource && project.equals(((IResource) element).getProject())) {
				return true;
			}
		}
		return false;
	}

	private static boolean isInLinkedFolder(final IPath containerPath) {
		IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(containerPath);
		while (resource != null && resource.getType() != IResource.PROJECT) {
			if (resource.isLinked()) {
				return true;
			}
			resource = resource.getParent();
		}
		return false;
	}

	/**
	 * The chosen container, or null.
	 */
	public IPath getContainerFullPath() {
		return this.resourceGroup != null ? this.resourceGroup.getContainerFullPath() : this.initialContainerFullPath;
	}

	public void setContainerFullPath(final IPath path) {
		if (this.resourceGroup != null) {
			this.resourceGroup.setContainerFullPath(path);
		}
		else {
			this.initialContainerFullPath = path;
		}
	}

	/**
	 * The name as entered, without the default extension that {@link #getFile()} may add.
	 */
	public String getFileName() {
		return this.resourceGroup != null ? this.resourceGroup.getResource() : this.initialFileName;
	}

	public void setFileName(final String name) {
		if (this.resourceGroup != null) {
			this.resourceGroup.setResource(name);
		}
		else {
			this.initialFileName = name;
		}
	}

	/**
	 * The file the page names: the entered name (with the default extension added when it has
	 * none) in the chosen container; null when either is missing or invalid.
	 */
	public IFile getFile() {
		final IPath containerPath = getContainerFullPath();
		String name = getFileName();
		if (containerPath == null || containerPath.segmentCount() == 0 || name == null || name.trim().length() == 0) {
			return null;
		}
		name = name.trim();
		final String extension = getDefaultFileExtension();
		if (name.indexOf('.') < 0 && extension != null) {
			name = name + '.' + extension;
		}
		final IPath path = containerPath.makeAbsolute().append(name);
		if (path.segmentCount() != containerPath.segmentCount() + 1
				|| !ResourcesPlugin.getWorkspace().validatePath(path.toString(), IResource.FILE).isOK()) {
			return null;
		}
		return ResourcesPlugin.getWorkspace().getRoot().getFile(path);
	}

	/**
	 * A name for a new file: "untitled", with the default extension when it is known.
	 */
	protected String getDefaultFileName() {
		final String extension = getDefaultFileExtension();
		return extension != null ? "untitled." + extension : "untitled"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * True when the file has the default extension (ignoring case), or when there is none.
	 */
	protected boolean hasValidExtension(final IFile file) {
		final String extension = getDefaultFileExtension();
		return extension == null || extension.equalsIgnoreCase(file.getFileExtension());
	}

	/**
	 * True when the container tree offers no project at all.
	 */
	protected boolean isContentProviderEmpty() {
		return this.containerContentProvider == null
				|| this.containerContentProvider.getElements(ResourcesPlugin.getWorkspace()).length == 0;
	}

	/**
	 * The container of the first selected resource (the resource itself for a folder or project,
	 * the parent for a file); null when the selection has none.
	 */
	private IPath getSelectedContainerPath() {
		if (this.selection == null || this.selection.isEmpty()) {
			return null;
		}
		final Object element = this.selection.getFirstElement();
		IResource resource = null;
		if (element instanceof IResource) {
			resource = (IResource) element;
		}
		else if (element instanceof IAdaptable) {
			resource = ((IAdaptable) element).getAdapter(IResource.class);
		}
		if (resource == null) {
			return null;
		}
		if (resource.getType() == IResource.FILE) {
			resource = resource.getParent();
		}
		return resource.getType() == IResource.ROOT ? null : resource.getFullPath();
	}
}
