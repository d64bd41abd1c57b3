/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A list binding over a list of underlying objects: readUnderlyingList() gives them,
 * resource(Object) wraps one in a resource (called once per object; the resource is kept), and
 * insertUnderlyingObject creates a new one.
 */
public abstract class LayeredListPropertyBinding extends ListPropertyBinding {

	private Map<Object, Resource> resources = new IdentityHashMap<Object, Resource>();

	protected abstract List<?> readUnderlyingList();

	protected abstract Resource resource( Object obj );

	protected Object insertUnderlyingObject( final ElementType type, final int position ) {
		throw new UnsupportedOperationException( "insert into " + property() );
	}

	@Override
	public List<Resource> read() {
		final List<?> underlying = readUnderlyingList();
		final List<Resource> result = new ArrayList<Resource>();
		final Map<Object, Resource> kept = new IdentityHashMap<Object, Resource>();
		if( underlying != null ) {
			for( Object obj : underlying ) {
				Resource r = this.resources.get( obj );
				if( r == null ) {
					r = resource( obj );
				}
				if( r != null ) {
					kept.put( obj, r );
					result.add( r );
				}
			}
		}
		this.resources = kept;
		return result;
	}

	@Override
	public Resource insert( final ElementType type, final int position ) {
		final Object obj = insertUnderlyingObject( type, position );
		if( obj == null ) {
			return null;
		}
		Resource r = this.resources.get( obj );
		if( r == null ) {
			r = resource( obj );
			this.resources.put( obj, r );
		}
		return r;
	}

}
