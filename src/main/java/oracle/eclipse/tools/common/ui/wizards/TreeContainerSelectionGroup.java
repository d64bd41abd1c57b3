/*
 * Keeps a path field, a container tree and a ContainerSelectionModel in step. Typing in the field
 * sets the model to the container toContainer gives for the text. Choosing a container in the tree
 * writes its relative path into the field, which then sets the model. A model change rewrites the
 * field when it names another container and selects that container in the tree when it exists.
 * Each step compares with the container the field already names, so the field, model and tree do
 * not keep updating one another.
 */
package oracle.eclipse.tools.common.ui.wizards;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import oracle.eclipse.tools.common.ui.wizards.model.ContainerSelectionModel;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * The default container selection: a path field over a tree of the workspace's containers, given
 * by a content provider whose input is the workspace.
 */
class TreeContainerSelectionGroup extends AbstractContainerSelectionGroup {

	private Text containerText;

	private TreeViewer viewer;

	TreeContainerSelectionGroup(final Composite parent, final ITreeContentProvider contentProvider, final int heightHint) {
		super(parent);
		createContents(contentProvider, heightHint);
	}

	@Override
	protected ContainerSelectionModel createModel() {
		return new ContainerSelectionModel();
	}

	private void createContents(final ITreeContentProvider contentProvider, final int heightHint) {
		final GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		setFont(getParent().getFont());

		final Label label = new Label(this, SWT.WRAP);
		label.setText("Enter or select the parent folder:"); //$NON-NLS-1$
		label.setFont(getFont());

		this.containerText = new Text(this, SWT.SINGLE | SWT.BORDER);
		this.containerText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		this.containerText.setFont(getFont());

		this.viewer = new TreeViewer(this, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		final GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.heightHint = heightHint;
		this.viewer.getTree().setLayoutData(data);
		this.viewer.setContentProvider(contentProvider);
		this.viewer.setLabelProvider(WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider());
		this.viewer.setComparator(new ViewerComparator());
		// The tree's input is the workspace, the input the content provider is given in every
		// case.
		this.viewer.setInput(ResourcesPlugin.getWorkspace());

		this.viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(final SelectionChangedEvent event) {
				final Object selected = ((IStructuredSelection) event.getSelection()).getFirstElement();
				// The field is only rewritten for a container it does not already name. When the
				// model selects a typed container in the tree, this listener sees the same
				// container and leaves the typed text as it is.
				if (selected instanceof IContainer && !selected.equals(toContainer(TreeContainerSelectionGroup.this.containerText.getText()))) {
					updateText(((IContainer) selected).getFullPath().makeRelative().toString());
				}
			}
		});
		this.containerText.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				// This runs on every keystroke, so the model follows the field while the user
				// types. PropertyChangeSupport fires no event when the old and new containers are
				// equal and not null.
				getModel().setContainer(toContainer(TreeContainerSelectionGroup.this.containerText.getText()));
			}
		});
		getModel().addPropertyChangeListener(ContainerSelectionModel.CONTAINER_PROPERTY, new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent event) {
				final IContainer container = getModel().getContainer();
				if (container != null) {
					// the field is left alone while it already names the container (e.g. as typed)
					if (!container.equals(toContainer(TreeContainerSelectionGroup.this.containerText.getText()))) {
						updateText(container.getFullPath().makeRelative().toString());
					}
					// A folder that is still to be created is not in the tree, so only existing
					// containers are selected. Passing true also reveals the container in the
					// tree.
					if (container.exists()) {
						TreeContainerSelectionGroup.this.viewer.setSelection(new StructuredSelection(container), true);
					}
				}
			}
		});
	}

	/**
	 * Sets the field unless it shows the text already, so typing is not disturbed.
	 */
	private void updateText(final String text) {
		// setText fires the modify listener above, which sets the model again with the same
		// container. No event follows, so the update does not loop.
		if (!this.containerText.isDisposed() && !text.equals(this.containerText.getText())) {
			this.containerText.setText(text);
		}
	}
}
