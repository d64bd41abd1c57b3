/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.sapphire.modeling.localization.LocalizationService;

/**
 * Storage of one element: gives the binding (read/write access) of each property. Subclasses
 * implement createBinding(Property); the framework calls init(Element) when the element is made.
 */
public abstract class Resource {

	private final Resource parent;
	private Element element;
	private final Map<PropertyDef, PropertyBinding> bindings = new HashMap<PropertyDef, PropertyBinding>();
	private LocalizationService localization;

	protected Resource( final Resource parent ) {
		this.parent = parent;
	}

	/** Called once the element is made over this resource. */
	public void init( final Element element ) {
		this.element = element;
	}

	public Element element() {
		return this.element;
	}

	public Resource parent() {
		return this.parent;
	}

	public Resource root() {
		Resource r = this;
		while( r.parent() != null ) {
			r = r.parent();
		}
		return r;
	}

	/** The binding of the property, made by createBinding on first use; null when the resource has none. */
	public final PropertyBinding binding( final Property property ) {
		final PropertyDef def = property.definition();
		PropertyBinding binding = this.bindings.get( def );
		if( binding == null && !this.bindings.containsKey( def ) ) {
			binding = createBinding( property );
			if( binding != null ) {
				binding.init( property );
			}
			this.bindings.put( def, binding );
		}
		return binding;
	}

	protected abstract PropertyBinding createBinding( Property property );

	/** This resource if it is an instance of the type, otherwise the parent resource's adapter, otherwise null. */
	public <A> A adapt( final Class<A> adapterType ) {
		if( adapterType.isInstance( this ) ) {
			return adapterType.cast( this );
		}
		return this.parent == null ? null : this.parent.adapt( adapterType );
	}

	/** Saves the model: a child resource hands it to its root. */
	public void save() throws ResourceStoreException {
		if( this.parent != null ) {
			root().save();
		}
	}

	public final LocalizationService getLocalizationService() {
		if( this.localization == null ) {
			this.localization = initLocalizationService( Locale.getDefault() );
		}
		return this.localization;
	}

	protected LocalizationService initLocalizationService( final Locale locale ) {
		return this.parent != null ? this.parent.getLocalizationService() : new LocalizationService( locale );
	}

	public void dispose() {
	}

}
