/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import org.eclipse.sapphire.modeling.ElementPropertyBinding;
import org.eclipse.sapphire.modeling.Status;

/**
 * An element property of an element: content() is the child element (an implied element property
 * always has one), made over the resource that the ElementPropertyBinding gives.
 */
public class ElementHandle<T extends Element> extends Property {

	private ElementImpl child;

	ElementHandle( final ElementImpl owner, final ElementProperty definition ) {
		super( owner, definition );
	}

	@Override
	public ElementProperty definition() {
		return (ElementProperty) super.definition();
	}

	public T content() {
		return content( false );
	}

	public T content( final boolean createIfNecessary ) {
		return content( createIfNecessary, definition().getType() );
	}

	@SuppressWarnings( "unchecked" )
	public T content( final boolean createIfNecessary, final ElementType type ) {
		final ElementImpl impl = read();
		if( impl != null || !createIfNecessary || !( binding() instanceof ElementPropertyBinding ) ) {
			return impl == null ? null : (T) impl.proxy();
		}
		final Resource resource = ( (ElementPropertyBinding) binding() ).create( type );
		final ElementImpl created = read();
		if( created == null && resource != null ) {
			this.child = ElementImpl.create( type, this, resource );
		}
		this.owner.contentChanged( this );
		return this.child == null ? null : (T) this.child.proxy();
	}

	public <C extends T> C content( final boolean createIfNecessary, final Class<C> type ) {
		return type.cast( content( createIfNecessary, ElementType.read( type ) ) );
	}

	/** Removes the child element. */
	public void remove() {
		final PropertyBinding binding = binding();
		if( binding instanceof ElementPropertyBinding && read() != null ) {
			( (ElementPropertyBinding) binding ).remove();
			read();
			this.owner.contentChanged( this );
		}
	}

	private ElementImpl read() {
		final PropertyBinding binding = binding();
		Resource resource = null;
		if( binding instanceof ElementPropertyBinding ) {
			resource = ( (ElementPropertyBinding) binding ).read();
		}
		if( this.child != null && ( resource == null || this.child.resource() != resource ) ) {
			this.child.dispose();
			this.child = null;
		}
		if( this.child == null && resource != null ) {
			ElementType type = ( (ElementPropertyBinding) binding ).type( resource );
			if( type == null ) {
				type = definition().getType();
			}
			this.child = ElementImpl.create( type, this, resource );
		}
		return this.child;
	}

	ElementImpl childImpl() {
		return read();
	}

	@Override
	void refreshContent() {
		final ElementImpl before = this.child;
		final ElementImpl now = read();
		if( before != now ) {
			this.owner.contentChanged( this );
		}
		if( now != null ) {
			now.refresh();
		}
	}

	@Override
	void validate( final Status.CompositeStatusFactory factory ) {
		final ElementImpl impl = read();
		if( impl != null ) {
			factory.merge( impl.validation() );
		}
	}

	@Override
	public boolean empty() {
		return read() == null;
	}

	@Override
	public void clear() {
		remove();
	}

	@Override
	void dispose() {
		if( this.child != null ) {
			this.child.dispose();
			this.child = null;
		}
		super.dispose();
	}

}
