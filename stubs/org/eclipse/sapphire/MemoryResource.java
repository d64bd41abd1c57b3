/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.sapphire.modeling.ElementPropertyBinding;

/** A resource keeping every property in memory (used by ElementType.instantiate()). */
public class MemoryResource extends Resource {

	private ElementType type;

	public MemoryResource( final Resource parent ) {
		super( parent );
	}

	public MemoryResource( final ElementType type, final Resource parent ) {
		super( parent );
		this.type = type;
	}

	public ElementType type() {
		return this.type != null ? this.type : ( element() == null ? null : element().type() );
	}

	@Override
	protected PropertyBinding createBinding( final Property property ) {
		final PropertyDef def = property.definition();
		if( def instanceof ValueProperty ) {
			return new ValuePropertyBinding() {
				private String value;

				@Override
				public String read() {
					return this.value;
				}

				@Override
				public void write( final String value ) {
					this.value = value;
				}
			};
		}
		if( def instanceof ImpliedElementProperty ) {
			return new ElementPropertyBinding() {
				private final MemoryResource child = new MemoryResource( def.getType(), MemoryResource.this );

				@Override
				public Resource read() {
					return this.child;
				}
			};
		}
		if( def instanceof ElementProperty ) {
			return new ElementPropertyBinding() {
				private MemoryResource child;

				@Override
				public Resource read() {
					return this.child;
				}

				@Override
				public Resource create( final ElementType type ) {
					this.child = new MemoryResource( type, MemoryResource.this );
					return this.child;
				}

				@Override
				public void remove() {
					this.child = null;
				}

				@Override
				public ElementType type( final Resource resource ) {
					return ( (MemoryResource) resource ).type();
				}
			};
		}
		if( def instanceof ListProperty ) {
			return new ListPropertyBinding() {
				private final List<Resource> list = new ArrayList<Resource>();

				@Override
				public List<Resource> read() {
					return this.list;
				}

				@Override
				public Resource insert( final ElementType type, final int position ) {
					final MemoryResource r = new MemoryResource( type, MemoryResource.this );
					this.list.add( position, r );
					return r;
				}

				@Override
				public void move( final Resource resource, final int position ) {
					moveEntry( this.list, resource, position );
				}

				@Override
				public void remove( final Resource resource ) {
					this.list.remove( resource );
				}

				@Override
				public ElementType type( final Resource resource ) {
					return ( (MemoryResource) resource ).type();
				}
			};
		}
		return null;
	}

	/** List move with the ListPropertyBinding.move semantics. */
	public static <T> void moveEntry( final List<T> list, final T entry, final int position ) {
		final int old = list.indexOf( entry );
		if( old < 0 ) {
			return;
		}
		list.remove( old );
		list.add( Math.max( 0, Math.min( position > old ? position - 1 : position, list.size() ) ), entry );
	}

}
