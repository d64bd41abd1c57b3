package oracle.eclipse.tools.common.ui.wizards;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import oracle.eclipse.tools.common.ui.wizards.model.ContainerSelectionModel;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * The container selection and the name field of a new resource. The client listener hears of
 * every change of either. Subclasses may supply their own container group and name widgets; the
 * factory methods are called from this constructor in the order container group, name label, name
 * field.
 */
public class ResourceAndContainerGroup extends Composite {

	private final Listener client;

	private final ITreeContentProvider containerContentProvider;

	private AbstractContainerSelectionGroup containerGroup;

	private Text resourceNameField;

	/**
	 * @param client told of every change (a modify event for the name field, a null-typed event
	 *            for the container)
	 * @param resourceFieldLabel the label of the name field, e.g. "File name:"
	 * @param resourceType the kind of resource, e.g. "file", shown as a hint in the empty name field
	 * @param containerContentProvider the tree of containers of the default container group, whose
	 *            input is the workspace
	 * @param heightHint the height of the container tree
	 */
	public ResourceAndContainerGroup(final Composite parent, final Listener client, final String resourceFieldLabel,
			final String resourceType, final ITreeContentProvider containerContentProvider, final int heightHint) {
		super(parent, SWT.NONE);
		this.client = client;
		this.containerContentProvider = containerContentProvider;
		createContents(resourceFieldLabel, resourceType, heightHint);
	}

	private void createContents(final String resourceFieldLabel, final String resourceType, final int heightHint) {
		final Font font = getParent().getFont();
		final GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		setFont(font);

		this.containerGroup = createContainerGroup(this, heightHint);
		this.containerGroup.getModel().addPropertyChangeListener(ContainerSelectionModel.CONTAINER_PROPERTY,
				new PropertyChangeListener() {
					public void propertyChange(final PropertyChangeEvent event) {
						notifyClient(new Event());
					}
				});

		final Composite nameGroup = new Composite(this, SWT.NONE);
		final GridLayout nameLayout = new GridLayout(2, false);
		nameLayout.marginWidth = 0;
		nameGroup.setLayout(nameLayout);
		nameGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		nameGroup.setFont(font);

		createResourceNameLabel(nameGroup, SWT.NONE, resourceFieldLabel, font);
		this.resourceNameField = createResourceNameField(nameGroup, SWT.SINGLE | SWT.BORDER, font);
		if (resourceType != null && this.resourceNameField.getMessage().length() == 0) {
			this.resourceNameField.setMessage(resourceType);
		}
		this.resourceNameField.addListener(SWT.Modify, new Listener() {
			public void handleEvent(final Event event) {
				notifyClient(event);
			}
		});
		// a subclass that shows its own label and field elsewhere leaves the row empty
		if (nameGroup.getChildren().length == 0) {
			nameGroup.dispose();
		}
	}

	/**
	 * Makes the container selection; by default a path field over a tree of the content
	 * provider's containers.
	 */
	protected AbstractContainerSelectionGroup createContainerGroup(final Composite composite, final int heightHint) {
		return new TreeContainerSelectionGroup(composite, this.containerContentProvider, heightHint);
	}

	protected Label createResourceNameLabel(final Composite parent, final int style, final String labelText, final Font font) {
		final Label label = new Label(parent, style);
		label.setText(labelText != null ? labelText : ""); //$NON-NLS-1$
		label.setFont(font);
		return label;
	}

	protected Text createResourceNameField(final Composite parent, final int style, final Font font) {
		final Text text = new Text(parent, style);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		text.setFont(font);
		return text;
	}

	private void notifyClient(final Event event) {
		if (this.client != null && !isDisposed()) {
			this.client.handleEvent(event);
		}
	}

	/**
	 * The text of the name field.
	 */
	public String getResource() {
		return this.resourceNameField.getText();
	}

	public void setResource(final String name) {
		this.resourceNameField.setText(name != null ? name : ""); //$NON-NLS-1$
	}

	public IPath getContainerFullPath() {
		return this.containerGroup.getContainerFullPath();
	}

	public void setContainerFullPath(final IPath path) {
		this.containerGroup.setContainerFullPath(path);
	}

	/**
	 * Puts the focus on the name field.
	 */
	public void setFocusOnName() {
		this.resourceNameField.setFocus();
		this.resourceNameField.selectAll();
	}
}
