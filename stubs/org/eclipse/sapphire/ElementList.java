/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.eclipse.sapphire.modeling.Status;

/**
 * A list property of an element, readable as a java.util.List of its entries. The entries are the
 * resources the ListPropertyBinding reads, each made into an element once (kept while the resource
 * stays in the list). insert, remove and move go through the binding.
 */
public class ElementList<T extends Element> extends Property implements List<T> {

	private Map<Resource, ElementImpl> elements = new IdentityHashMap<Resource, ElementImpl>();
	private List<ElementImpl> entries = Collections.emptyList();
	private boolean seen;
	private List<ElementImpl> lastSeen = Collections.emptyList();

	ElementList( final ElementImpl owner, final ListProperty definition ) {
		super( owner, definition );
	}

	/** Type token for Service.context(...): `context( ElementList.of( IFoo.class ) )`. */
	@SuppressWarnings( { "unchecked", "rawtypes" } )
	public static <T extends Element> Class<ElementList<T>> of( final Class<T> type ) {
		return (Class) ElementList.class;
	}

	@Override
	public ListProperty definition() {
		return (ListProperty) super.definition();
	}

	private ListPropertyBinding listBinding() {
		final PropertyBinding binding = binding();
		return binding instanceof ListPropertyBinding ? (ListPropertyBinding) binding : null;
	}

	/** Reads the entries from the binding. */
	synchronized List<ElementImpl> read() {
		final ListPropertyBinding binding = listBinding();
		if( binding == null || disposed() ) {
			return this.entries;
		}
		final List<? extends Resource> resources = binding.read();
		final Map<Resource, ElementImpl> now = new IdentityHashMap<Resource, ElementImpl>();
		final List<ElementImpl> list = new ArrayList<ElementImpl>();
		if( resources != null ) {
			for( Resource resource : resources ) {
				if( resource == null ) {
					continue;
				}
				ElementImpl impl = this.elements.get( resource );
				if( impl == null ) {
					impl = now.get( resource );
				}
				if( impl == null ) {
					ElementType type = binding.type( resource );
					if( type == null ) {
						type = definition().getType();
					}
					impl = ElementImpl.create( type, this, resource );
				}
				now.put( resource, impl );
				list.add( impl );
			}
		}
		for( Map.Entry<Resource, ElementImpl> e : this.elements.entrySet() ) {
			if( !now.containsKey( e.getKey() ) ) {
				e.getValue().dispose();
			}
		}
		this.elements = now;
		this.entries = Collections.unmodifiableList( list );
		return this.entries;
	}

	@SuppressWarnings( "unchecked" )
	private List<T> view() {
		final List<ElementImpl> impls = read();
		final List<T> result = new ArrayList<T>( impls.size() );
		for( ElementImpl impl : impls ) {
			result.add( (T) impl.proxy() );
		}
		return result;
	}

	private ElementImpl impl( final Object element ) {
		if( element instanceof Element ) {
			for( ElementImpl impl : read() ) {
				if( impl.proxy() == element ) {
					return impl;
				}
			}
		}
		return null;
	}

	// *** changes ***

	/** The element type new entries get: the @Type( base ). */
	public ElementType type() {
		return definition().getType();
	}

	/** The element types entries may have: @Type( possible ), or just the base type. */
	public List<ElementType> possibleTypes() {
		final List<ElementType> result = new ArrayList<ElementType>();
		final Type type = definition().getAnnotation( Type.class );
		if( type != null ) {
			for( Class<?> cls : type.possible() ) {
				result.add( ElementType.read( cls ) );
			}
		}
		if( result.isEmpty() && type() != null ) {
			result.add( type() );
		}
		return result;
	}

	/** Appends a new entry of the list's element type. */
	public T insert() {
		return insert( type() );
	}

	public T insert( final ElementType type ) {
		return insert( type, read().size() );
	}

	public <S extends T> S insert( final Class<S> type ) {
		return type.cast( insert( ElementType.read( type ) ) );
	}

	@SuppressWarnings( "unchecked" )
	public T insert( final ElementType type, final int position ) {
		final ListPropertyBinding binding = listBinding();
		if( binding == null ) {
			throw new UnsupportedOperationException( "no binding for " + definition() );
		}
		final Resource resource = binding.insert( type, position );
		read();
		ElementImpl impl = resource == null ? null : this.elements.get( resource );
		if( impl == null && resource != null ) {
			impl = ElementImpl.create( type, this, resource );
		}
		this.owner.contentChanged( this );
		return impl == null ? null : (T) impl.proxy();
	}

	@Override
	public boolean remove( final Object element ) {
		final ElementImpl impl = impl( element );
		final ListPropertyBinding binding = listBinding();
		if( impl == null || binding == null ) {
			return false;
		}
		binding.remove( impl.resource() );
		read();
		this.owner.contentChanged( this );
		return true;
	}

	/** Moves the element to the position, with the ListPropertyBinding.move semantics. */
	public void move( final T element, final int position ) {
		final ElementImpl impl = impl( element );
		final ListPropertyBinding binding = listBinding();
		if( impl != null && binding != null ) {
			binding.move( impl.resource(), position );
			read();
			this.owner.contentChanged( this );
		}
	}

	public void moveUp( final T element ) {
		final int i = indexOf( element );
		if( i > 0 ) {
			move( element, i - 1 );
		}
	}

	public void moveDown( final T element ) {
		final int i = indexOf( element );
		if( i >= 0 && i < size() - 1 ) {
			move( element, i + 2 );
		}
	}

	@Override
	public void clear() {
		for( T element : view() ) {
			remove( element );
		}
	}

	@Override
	public boolean empty() {
		return read().isEmpty();
	}

	void remember() {
		this.lastSeen = this.entries;
		this.seen = true;
	}

	@Override
	void refreshContent() {
		final List<ElementImpl> now = read();
		// Until a first change or refresh the shown entries are unknown, so a refresh reports them.
		final boolean changed = !this.seen || !this.lastSeen.equals( now );
		remember();
		if( changed ) {
			this.owner.contentChanged( this );
		}
		for( ElementImpl impl : now ) {
			impl.refresh();
		}
	}

	@Override
	void validate( final Status.CompositeStatusFactory factory ) {
		for( ElementImpl impl : read() ) {
			factory.merge( impl.validation() );
		}
	}

	@Override
	void dispose() {
		for( ElementImpl impl : this.elements.values() ) {
			impl.dispose();
		}
		this.elements.clear();
		this.entries = Collections.emptyList();
		super.dispose();
	}

	// *** java.util.List ***

	@Override
	public int size() {
		return read().size();
	}

	@Override
	public boolean isEmpty() {
		return read().isEmpty();
	}

	@Override
	public boolean contains( final Object o ) {
		return impl( o ) != null;
	}

	@Override
	public Iterator<T> iterator() {
		return view().iterator();
	}

	@Override
	public Object[] toArray() {
		return view().toArray();
	}

	@Override
	public <A> A[] toArray( final A[] a ) {
		return view().toArray( a );
	}

	@Override
	public boolean add( final T e ) {
		throw new UnsupportedOperationException( "use insert()" );
	}

	@Override
	public boolean containsAll( final Collection<?> c ) {
		return view().containsAll( c );
	}

	@Override
	public boolean addAll( final Collection<? extends T> c ) {
		throw new UnsupportedOperationException( "use insert()" );
	}

	@Override
	public boolean addAll( final int index, final Collection<? extends T> c ) {
		throw new UnsupportedOperationException( "use insert()" );
	}

	@Override
	public boolean removeAll( final Collection<?> c ) {
		boolean changed = false;
		for( Object o : c ) {
			changed |= remove( o );
		}
		return changed;
	}

	@Override
	public boolean retainAll( final Collection<?> c ) {
		boolean changed = false;
		for( T e : view() ) {
			if( !c.contains( e ) ) {
				changed |= remove( e );
			}
		}
		return changed;
	}

	@Override
	public T get( final int index ) {
		return view().get( index );
	}

	@Override
	public T set( final int index, final T element ) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void add( final int index, final T element ) {
		throw new UnsupportedOperationException( "use insert()" );
	}

	@Override
	public T remove( final int index ) {
		final T e = get( index );
		remove( e );
		return e;
	}

	@Override
	public int indexOf( final Object o ) {
		return view().indexOf( o );
	}

	@Override
	public int lastIndexOf( final Object o ) {
		return view().lastIndexOf( o );
	}

	@Override
	public ListIterator<T> listIterator() {
		return Collections.unmodifiableList( view() ).listIterator();
	}

	@Override
	public ListIterator<T> listIterator( final int index ) {
		return Collections.unmodifiableList( view() ).listIterator( index );
	}

	@Override
	public List<T> subList( final int fromIndex, final int toIndex ) {
		return Collections.unmodifiableList( view() ).subList( fromIndex, toIndex );
	}

	/**
	 * Equality here is identity and hashCode is the identity hash, unlike the java.util.List
	 * contract, under which two lists with equal elements in the same order are equal and share a
	 * hash code.
	 */
	@Override
	public boolean equals( final Object o ) {
		return o == this;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode( this );
	}

	@Override
	public String toString() {
		return view().toString();
	}

}
