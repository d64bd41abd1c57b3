package oracle.eclipse.tools.common.ui.wizards.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IPath;

/**
 * The container (project or folder) chosen in a container selection group. Listeners hear of
 * changes by property name; subclasses add their own properties.
 */
public class ContainerSelectionModel {

	/** Event name fired when the container changes. */
	public static final String CONTAINER_PROPERTY = "CONTAINER_PROPERTY"; //$NON-NLS-1$

	private final PropertyChangeSupport support = new PropertyChangeSupport(this);

	private IContainer container;

	/**
	 * The chosen container; it may not exist yet (a folder to be created). Null when none is
	 * chosen or the entered path is not valid.
	 */
	public IContainer getContainer() {
		return this.container;
	}

	public void setContainer(final IContainer container) {
		final IContainer oldValue = this.container;
		this.container = container;
		firePropertyChange(CONTAINER_PROPERTY, oldValue, container);
	}

	/**
	 * The workspace path of the chosen container, or null.
	 */
	public IPath getContainerFullPath() {
		return this.container != null ? this.container.getFullPath() : null;
	}

	public void addPropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
		this.support.addPropertyChangeListener(propertyName, listener);
	}

	/**
	 * Notifies the listeners of the property, unless both values are equal.
	 */
	protected void firePropertyChange(final String propertyName, final Object oldValue, final Object newValue) {
		this.support.firePropertyChange(propertyName, oldValue, newValue);
	}
}
