package oracle.eclipse.tools.webservices.ui.wizards.common;

import java.util.LinkedHashSet;
import java.util.Set;

import oracle.eclipse.tools.common.util.wtp.WtpProjectUtil;
import oracle.eclipse.tools.webservices.ui.Messages;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Lets the user pick a destination folder or file inside a project. The tree shows the project
 * (and, when allowed, the enterprise application projects that reference it); the text field
 * below holds the chosen workspace path and may name a folder or file that does not exist yet.
 * {@link #getResult()} is a full workspace path whose first segment is the project.
 */
public class DestinationDialog extends TitleAreaDialog {

	private final IProject project;
	private final String title;
	private final String message;
	private final int type;
	private final boolean allowNew;
	private final boolean allowParentEarProjects;

	private IResource originalFile;
	private IPath result;

	private TreeViewer viewer;
	private Text pathText;
	private boolean updatingFromTree;

	/**
	 * @param parentShell the parent shell
	 * @param project the project the destination belongs to
	 * @param title the dialog title
	 * @param message the message shown under the title
	 * @param type {@link IResource#FOLDER} to pick a folder, {@link IResource#FILE} to pick a file
	 * @param allowNew whether the destination may be a folder or file that does not exist yet
	 * @param allowParentEarProjects whether the destination may also be in an enterprise
	 *            application project that references the project
	 */
	public DestinationDialog(final Shell parentShell, final IProject project, final String title, final String message,
			final int type, final boolean allowNew, final boolean allowParentEarProjects) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.project = project;
		this.title = title;
		this.message = message;
		this.type = type;
		this.allowNew = allowNew;
		this.allowParentEarProjects = allowParentEarProjects;
	}

	/**
	 * Sets the folder or file selected when the dialog opens; it need not exist.
	 */
	public void setOriginalFile(final IResource resource) {
		this.originalFile = resource;
	}

	/**
	 * @return the chosen destination as a full workspace path, or null if the dialog was not
	 *         closed with OK
	 */
	public IPath getResult() {
		return this.result;
	}

	private boolean isFileMode() {
		return this.type == IResource.FILE;
	}

	@Override
	protected void configureShell(final Shell shell) {
		super.configureShell(shell);
		if (this.title != null) {
			shell.setText(this.title);
		}
	}

	@Override
	protected Control createContents(final Composite parent) {
		final Control contents = super.createContents(parent);
		if (this.title != null) {
			setTitle(this.title);
		}
		if (this.message != null) {
			setMessage(this.message);
		}
		initialize();
		return contents;
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		final Composite area = (Composite) super.createDialogArea(parent);
		final Composite composite = new Composite(area, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		final Label treeLabel = new Label(composite, SWT.NONE);
		treeLabel.setText(isFileMode() ? Messages.destination_dialog_file : Messages.destination_dialog_folder);

		this.viewer = new TreeViewer(composite, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		final GridData treeData = new GridData(SWT.FILL, SWT.FILL, true, true);
		treeData.widthHint = 360;
		treeData.heightHint = 260;
		this.viewer.getTree().setLayoutData(treeData);
		this.viewer.setContentProvider(new WorkbenchContentProvider());
		this.viewer.setLabelProvider(WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider());
		this.viewer.setComparator(new ViewerComparator());
		final Set<IProject> projects = getAllowedProjects();
		this.viewer.addFilter(new ViewerFilter() {
			@Override
			public boolean select(final Viewer v, final Object parentElement, final Object element) {
				if (element instanceof IProject) {
					return projects.contains(element);
				}
				if (!(element instanceof IResource)) {
					return false;
				}
				final IResource resource = (IResource) element;
				// Hidden (".settings") and derived resources are no destinations.
				if (resource.getName().startsWith(".") || resource.isDerived()) { //$NON-NLS-1$
					return false;
				}
				return resource.getType() == IResource.FOLDER || (isFileMode() && resource.getType() == IResource.FILE);
			}
		});
		this.viewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
		this.viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(final SelectionChangedEvent event) {
				final Object selected = ((IStructuredSelection) event.getSelection()).getFirstElement();
				if (selected instanceof IResource) {
					treeSelectionChanged((IResource) selected);
				}
			}
		});

		final Composite pathComposite = new Composite(composite, SWT.NONE);
		final GridLayout pathLayout = new GridLayout(2, false);
		pathLayout.marginWidth = 0;
		pathComposite.setLayout(pathLayout);
		pathComposite.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		final Label pathLabel = new Label(pathComposite, SWT.NONE);
		pathLabel.setText(isFileMode() ? Messages.destination_dialog_file_label : Messages.destination_dialog_dir_name);
		this.pathText = new Text(pathComposite, SWT.SINGLE | SWT.BORDER);
		this.pathText.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		this.pathText.setEditable(this.allowNew);
		this.pathText.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				if (!DestinationDialog.this.updatingFromTree) {
					revealExisting(currentPath());
				}
				validate();
			}
		});
		return area;
	}

	/**
	 * The project itself, plus with allowParentEarProjects the EAR projects that reference it.
	 */
	private Set<IProject> getAllowedProjects() {
		final Set<IProject> projects = new LinkedHashSet<IProject>();
		if (this.project != null) {
			projects.add(this.project);
			if (this.allowParentEarProjects && this.project.isAccessible()) {
				for (final IProject ear : WtpProjectUtil.findReferencingEarProjects(this.project)) {
					projects.add(ear);
				}
			}
		}
		return projects;
	}

	private void initialize() {
		IPath initial = null;
		if (this.originalFile != null) {
			initial = this.originalFile.getFullPath();
		} else if (this.project != null && !isFileMode()) {
			initial = this.project.getFullPath();
		}
		if (initial != null) {
			this.pathText.setText(initial.toString());
			revealExisting(initial);
		}
		validate();
	}

	/**
	 * Selects the deepest existing resource on the path, without touching the text.
	 */
	private void revealExisting(final IPath path) {
		if (path == null || this.viewer == null) {
			return;
		}
		final IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IPath current = path;
		IResource existing = null;
		while (current.segmentCount() > 0 && existing == null) {
			existing = root.findMember(current);
			current = current.removeLastSegments(1);
		}
		if (existing != null) {
			this.updatingFromTree = true;
			try {
				this.viewer.setSelection(new StructuredSelection(existing), true);
			} finally {
				this.updatingFromTree = false;
			}
		}
	}

	private void treeSelectionChanged(final IResource selected) {
		if (this.updatingFromTree) {
			return;
		}
		IPath path = selected.getFullPath();
		if (isFileMode() && selected instanceof IContainer) {
			// Picking a folder keeps the file name typed or given so far.
			final String name = currentFileName();
			if (name != null) {
				path = path.append(name);
			}
		}
		this.updatingFromTree = true;
		try {
			this.pathText.setText(path.toString());
		} finally {
			this.updatingFromTree = false;
		}
		validate();
	}

	/**
	 * The file name at the end of the current text, unless the text names an existing folder;
	 * else the name of the original file.
	 */
	private String currentFileName() {
		final IPath path = currentPath();
		if (path != null && path.segmentCount() > 1) {
			final IResource existing = ResourcesPlugin.getWorkspace().getRoot().findMember(path);
			if (existing == null || existing.getType() == IResource.FILE) {
				return path.lastSegment();
			}
		}
		if (this.originalFile != null && this.originalFile.getType() == IResource.FILE) {
			return this.originalFile.getName();
		}
		return null;
	}

	private IPath currentPath() {
		if (this.pathText == null) {
			return null;
		}
		final String text = this.pathText.getText().trim();
		if (text.length() == 0) {
			return null;
		}
		return new Path(text).makeAbsolute();
	}

	private void validate() {
		final String error = computeError();
		setErrorMessage(error);
		final Button ok = getButton(IDialogConstants.OK_ID);
		if (ok != null) {
			ok.setEnabled(error == null);
		}
	}

	private String computeError() {
		if (this.project == null) {
			return isFileMode() ? Messages.dest_file_validator_destination_provided : Messages.dest_folder_validator_destination_provided;
		}
		if (!this.project.isOpen()) {
			return NLS.bind(Messages.destination_dialog_project_closed, this.project.getName());
		}
		final IPath path = currentPath();
		final Set<IProject> projects = getAllowedProjects();
		if (path == null || path.segmentCount() == 0 || !projects.contains(ResourcesPlugin.getWorkspace().getRoot().getProject(path.segment(0)))
				|| !ResourcesPlugin.getWorkspace().validatePath(path.toString(), isFileMode() ? IResource.FILE : IResource.FOLDER | IResource.PROJECT).isOK()) {
			return isFileMode() ? Messages.dest_file_validator_destination_provided : Messages.dest_folder_validator_destination_provided;
		}
		final IResource existing = ResourcesPlugin.getWorkspace().getRoot().findMember(path);
		if (isFileMode()) {
			if (existing != null && existing.getType() != IResource.FILE) {
				return Messages.dest_file_validator_destination_directory;
			}
			final String extension = this.originalFile instanceof IFile ? this.originalFile.getFileExtension() : null;
			if (extension != null && !extension.equalsIgnoreCase(path.getFileExtension())) {
				return NLS.bind(Messages.dest_file_validator_destination_extension, extension);
			}
		} else if (existing != null && existing.getType() == IResource.FILE) {
			return Messages.dest_folder_validator_destination_file;
		}
		if (existing == null && !this.allowNew) {
			return isFileMode() ? Messages.dest_file_validator_destination_provided : Messages.dest_folder_validator_destination_provided;
		}
		return null;
	}

	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		super.createButtonsForButtonBar(parent);
		validate();
	}

	@Override
	protected void okPressed() {
		this.result = currentPath();
		super.okPressed();
	}
}
