/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import java.util.List;

import org.eclipse.sapphire.modeling.IModelElement;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.Service;

/**
 * A model element. Model interfaces extend it; ElementType.instantiate() makes the objects.
 * It is also an older-API IModelElement: getModel() gives a view of the root whose store is an
 * IEclipseFileModelStore when the element adapts to a workspace file.
 */
public interface Element extends IModelElement {

	/** The resource the element was made over. */
	Resource resource();

	ElementType type();

	/** The property (list or element property of the parent element) holding this element; null for a root. */
	Property parent();

	/** The root element of the model. */
	Element root();

	/** This element or the closest enclosing element that is an instance of the type, or null. */
	<T> T nearest( Class<T> type );

	/**
	 * This element if it is an instance of the type, else the result of a ConversionService of the
	 * element, else the resource's adapter (Resource.adapt), else null.
	 */
	<A> A adapt( Class<A> adapterType );

	Property property( PropertyDef property );

	/** The value property (raw, so that callers may assign or cast it to Value of the type they know). */
	@SuppressWarnings( "rawtypes" )
	Value property( ValueProperty property );

	<T extends Element> ElementList<T> property( ListProperty property );

	<T extends Element> ElementHandle<T> property( ElementProperty property );

	/** The property of the given name, or null. */
	Property property( String name );

	List<Property> properties();

	/** Validation of all properties (children included) and element-level validation services. */
	Status validation();

	/** Re-reads the properties from the resource, fires events for changes and recomputes services. */
	void refresh();

	/** Writes initial values (InitialValueService) into properties that hold none. */
	void initialize();

	void dispose();

	boolean disposed();

	/** Listens to all property events of the element. */
	boolean attach( Listener listener );

	/** Listens to the property at the path: "Name", "List/Name", "/Name" (from the root). */
	boolean attach( Listener listener, String path );

	boolean detach( Listener listener );

	boolean detach( Listener listener, String path );

	/** The first element-level service of the class, or null. */
	<S extends Service> S service( Class<S> serviceType );

	<S extends Service> List<S> services( Class<S> serviceType );

}
