/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import java.util.List;

/**
 * Binding of a list property: the resources of its entries, in order. insert, move and remove
 * change the list (the defaults refuse); type gives the element type of an entry.
 */
public abstract class ListPropertyBinding extends PropertyBinding {

	public abstract List<? extends Resource> read();

	/** Adds an entry of the type at the position (0..size) and returns its resource. */
	public Resource insert( final ElementType type, final int position ) {
		throw new UnsupportedOperationException( "insert into " + property() );
	}

	/**
	 * Moves the entry so that it comes before the entry now at the position (size = to the end):
	 * in [a,b,c], move(a,2) gives [b,a,c] and move(c,0) gives [c,a,b].
	 */
	public void move( final Resource resource, final int position ) {
		throw new UnsupportedOperationException( "move in " + property() );
	}

	public void remove( final Resource resource ) {
		throw new UnsupportedOperationException( "remove from " + property() );
	}

	/** The element type of the entry; by default the list's @Type. */
	public ElementType type( final Resource resource ) {
		return property() == null ? null : property().definition().getType();
	}

}
