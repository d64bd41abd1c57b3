/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.sapphire.modeling.IEclipseFileModelStore;
import org.eclipse.sapphire.modeling.IModel;
import org.eclipse.sapphire.modeling.IModelElement;
import org.eclipse.sapphire.modeling.ModelStore;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.modeling.annotations.DelegateImplementation;
import org.eclipse.sapphire.modeling.annotations.DependsOn;
import org.eclipse.sapphire.modeling.annotations.Listeners;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;
import org.eclipse.sapphire.services.DataService;
import org.eclipse.sapphire.services.ServiceContext;
import org.eclipse.sapphire.services.ValidationService;

/**
 * The implementation behind every model element: the InvocationHandler of the proxy that
 * implements the model interface, and the Element members.
 * <p>
 * Model interface methods are answered so: a method with @DelegateImplementation( D.class ) calls
 * the public static method of D of the same name with the element first; a default method runs
 * as written; getX() / isX() gives the property X (Value, ReferenceValue, ElementList, the child of
 * an implied element property, or the ElementHandle / child of an element property); setX( v )
 * writes the value property X (a String as text, other values converted).
 * <p>
 * A content change fires a PropertyContentEvent to the property's listeners, the element's
 * listeners and path listeners up the tree, refreshes the properties that declare @DependsOn on
 * it, the enablement of the element's properties, and validation (firing PropertyValidationEvent).
 */
final class ElementImpl implements Element, InvocationHandler {

	private interface Call {
		Object call( ElementImpl impl, Object[] args ) throws Throwable;
	}

	private static final class PathListener {
		final String path;
		final Listener listener;

		PathListener( final String path, final Listener listener ) {
			this.path = path;
			this.listener = listener;
		}
	}

	private final ElementType type;
	private final Property parent;
	private final Resource resource;
	private Element proxy;
	private final Map<PropertyDef, Property> properties = new LinkedHashMap<PropertyDef, Property>();
	private final ListenerContext listeners = new ListenerContext();
	private final List<PathListener> pathListeners = new CopyOnWriteArrayList<PathListener>();
	private final List<ElementImpl> model;
	private List<org.eclipse.sapphire.services.Service> services;
	private boolean disposed;

	private ElementImpl( final ElementType type, final Property parent, final Resource resource ) {
		this.type = type;
		this.parent = parent;
		this.resource = resource;
		this.model = parent == null ? new CopyOnWriteArrayList<ElementImpl>() : parent.owner.model;
	}

	static ElementImpl create( final ElementType type, final Property parent, final Resource resource ) {
		if( type == null ) {
			throw new IllegalArgumentException( "no element type" );
		}
		final Class<?> cls = type.getModelElementClass();
		final ElementImpl impl = new ElementImpl( type, parent, resource );
		// Each element here is a java.lang.reflect.Proxy over the model interface, answered by
		// invoke below, unlike Sapphire, which generates a concrete implementation class for each
		// element type.
		impl.proxy = (Element) Proxy.newProxyInstance( cls.getClassLoader(), new Class<?>[] { cls }, impl );
		impl.model.add( impl );
		for( PropertyDef def : type.properties() ) {
			impl.property( def );
		}
		if( resource != null ) {
			resource.init( impl.proxy );
		}
		return impl;
	}

	/** The implementation of an element made by ElementType.instantiate. */
	static ElementImpl of( final Element element ) {
		return (ElementImpl) Proxy.getInvocationHandler( element );
	}

	Element proxy() {
		return this.proxy;
	}

	static org.eclipse.sapphire.services.Service newService( final Class<? extends org.eclipse.sapphire.services.Service> cls ) {
		try {
			final java.lang.reflect.Constructor<? extends org.eclipse.sapphire.services.Service> c = cls.getDeclaredConstructor();
			c.setAccessible( true );
			return c.newInstance();
		} catch( ReflectiveOperationException | RuntimeException e ) {
			Sapphire.service( LoggingService.class ).logError( "cannot create service " + cls.getName(), e );
			return null;
		}
	}

	// *** proxy ***

	@Override
	public Object invoke( final Object proxy, final Method method, final Object[] args ) throws Throwable {
		final Class<?> declaring = method.getDeclaringClass();
		if( declaring == Object.class ) {
			switch( method.getName() ) {
			case "equals":
				return proxy == args[ 0 ];
			case "hashCode":
				return System.identityHashCode( proxy );
			default:
				return toString();
			}
		}
		if( declaring == Element.class || declaring == IModelElement.class ) {
			try {
				return method.invoke( this, args );
			} catch( InvocationTargetException e ) {
				throw e.getCause();
			}
		}
		Object call = this.type.handlers.get( method );
		if( call == null ) {
			call = resolve( method );
			this.type.handlers.put( method, call );
		}
		if( call instanceof Call ) {
			return ( (Call) call ).call( this, args );
		}
		// default method
		return InvocationHandler.invokeDefault( proxy, method, args );
	}

	/** A Call for the method, or the method itself when it is a default method to run as written. */
	private Object resolve( final Method method ) {
		final Method delegate = delegate( method );
		if( delegate != null ) {
			return (Call) ( impl, args ) -> {
				final Object[] all = new Object[ ( args == null ? 0 : args.length ) + 1 ];
				all[ 0 ] = impl.proxy;
				if( args != null ) {
					System.arraycopy( args, 0, all, 1, args.length );
				}
				try {
					return delegate.invoke( null, all );
				} catch( InvocationTargetException e ) {
					throw e.getCause();
				}
			};
		}
		if( method.isDefault() ) {
			return method;
		}
		final String name = method.getName();
		final int count = method.getParameterCount();
		String propertyName = null;
		if( count == 0 && name.startsWith( "get" ) && name.length() > 3 ) {
			propertyName = name.substring( 3 );
		} else if( count == 0 && name.startsWith( "is" ) && name.length() > 2 ) {
			propertyName = name.substring( 2 );
		}
		if( propertyName != null ) {
			final PropertyDef def = this.type.property( propertyName );
			if( def != null ) {
				final boolean handle = ElementHandle.class.isAssignableFrom( method.getReturnType() );
				return (Call) ( impl, args ) -> {
					final Property p = impl.property( def );
					if( p instanceof ElementHandle && !handle ) {
						return ( (ElementHandle<?>) p ).content( def instanceof ImpliedElementProperty );
					}
					return p;
				};
			}
		}
		if( count == 1 && name.startsWith( "set" ) && name.length() > 3 ) {
			final PropertyDef def = this.type.property( name.substring( 3 ) );
			if( def instanceof ValueProperty ) {
				return (Call) ( impl, args ) -> {
					( (Value<?>) impl.property( def ) ).write( args[ 0 ] );
					return null;
				};
			}
		}
		return (Call) ( impl, args ) -> {
			throw new UnsupportedOperationException( method + " has no implementation in " + impl.type );
		};
	}

	/** The static delegate of a method declared with @DelegateImplementation in the model interface. */
	private Method delegate( final Method method ) {
		DelegateImplementation annotation = method.getAnnotation( DelegateImplementation.class );
		if( annotation == null ) {
			for( Class<?> cls : ElementType.hierarchy( this.type.getModelElementClass() ) ) {
				try {
					final Method m = cls.getDeclaredMethod( method.getName(), method.getParameterTypes() );
					if( m.getAnnotation( DelegateImplementation.class ) != null ) {
						annotation = m.getAnnotation( DelegateImplementation.class );
					}
				} catch( NoSuchMethodException e ) {
					// not declared there
				}
			}
		}
		if( annotation == null ) {
			return null;
		}
		final Class<?>[] params = method.getParameterTypes();
		for( Method m : annotation.value().getMethods() ) {
			if( Modifier.isStatic( m.getModifiers() ) && m.getName().equals( method.getName() ) && m.getParameterCount() == params.length + 1
					&& m.getParameterTypes()[ 0 ].isAssignableFrom( this.type.getModelElementClass() )
					&& Arrays.equals( Arrays.copyOfRange( m.getParameterTypes(), 1, params.length + 1 ), params ) ) {
				m.setAccessible( true );
				return m;
			}
		}
		throw new IllegalStateException( "no static " + method.getName() + " in " + annotation.value().getName() );
	}

	// *** Element ***

	@Override
	public Resource resource() {
		return this.resource;
	}

	@Override
	public ElementType type() {
		return this.type;
	}

	@Override
	public Property parent() {
		return this.parent;
	}

	ElementImpl parentImpl() {
		return this.parent == null ? null : this.parent.owner;
	}

	@Override
	public Element root() {
		ElementImpl e = this;
		while( e.parent != null ) {
			e = e.parent.owner;
		}
		return e.proxy;
	}

	@Override
	public <T> T nearest( final Class<T> type ) {
		for( ElementImpl e = this; e != null; e = e.parentImpl() ) {
			if( type.isInstance( e.proxy ) ) {
				return type.cast( e.proxy );
			}
		}
		return null;
	}

	@Override
	@SuppressWarnings( { "unchecked", "rawtypes" } )
	public <A> A adapt( final Class<A> adapterType ) {
		if( adapterType.isInstance( this.proxy ) ) {
			return adapterType.cast( this.proxy );
		}
		for( ConversionService service : services( ConversionService.class ) ) {
			if( adapterType.isAssignableFrom( service.target() ) && service.source().isInstance( this.proxy ) ) {
				try {
					final Object result = service.convert( this.proxy );
					if( adapterType.isInstance( result ) ) {
						return adapterType.cast( result );
					}
				} catch( RuntimeException e ) {
					Sapphire.service( LoggingService.class ).log( e );
				}
			}
		}
		if( this.resource != null ) {
			final A result = this.resource.adapt( adapterType );
			if( result != null ) {
				return result;
			}
		}
		return this.parent == null ? null : this.parent.owner.adapt( adapterType );
	}

	@Override
	public synchronized Property property( final PropertyDef property ) {
		if( property == null ) {
			return null;
		}
		PropertyDef def = property;
		if( !this.properties.containsKey( def ) ) {
			// An inherited definition that this type redeclares stands for the redeclared one.
			final PropertyDef effective = this.type.property( def.name() );
			if( effective != null && effective.getClass() == def.getClass() ) {
				def = effective;
			}
		}
		Property p = this.properties.get( def );
		if( p == null ) {
			if( def instanceof ValueProperty ) {
				p = def.hasAnnotation( org.eclipse.sapphire.modeling.annotations.Reference.class )
						? new ReferenceValue<Object, Object>( this, (ValueProperty) def ) : new Value<Object>( this, (ValueProperty) def );
			} else if( def instanceof ListProperty ) {
				p = new ElementList<Element>( this, (ListProperty) def );
			} else if( def instanceof ElementProperty ) {
				p = new ElementHandle<Element>( this, (ElementProperty) def );
			} else {
				throw new IllegalArgumentException( "unknown kind of property: " + def );
			}
			this.properties.put( def, p );
			final Listeners listeners = def.getAnnotation( Listeners.class );
			if( listeners != null ) {
				for( Class<? extends Listener> cls : listeners.value() ) {
					try {
						final java.lang.reflect.Constructor<? extends Listener> c = cls.getDeclaredConstructor();
						c.setAccessible( true );
						p.attach( c.newInstance() );
					} catch( ReflectiveOperationException e ) {
						Sapphire.service( LoggingService.class ).log( e );
					}
				}
			}
		}
		return p;
	}

	@Override
	@SuppressWarnings( "rawtypes" )
	public Value property( final ValueProperty property ) {
		return (Value) property( (PropertyDef) property );
	}

	@Override
	@SuppressWarnings( "unchecked" )
	public <T extends Element> ElementList<T> property( final ListProperty property ) {
		return (ElementList<T>) property( (PropertyDef) property );
	}

	@Override
	@SuppressWarnings( "unchecked" )
	public <T extends Element> ElementHandle<T> property( final ElementProperty property ) {
		return (ElementHandle<T>) property( (PropertyDef) property );
	}

	@Override
	public Property property( final String name ) {
		if( name == null ) {
			return null;
		}
		final int slash = name.indexOf( '/' );
		if( name.startsWith( "/" ) ) {
			return of( root() ).property( name.substring( 1 ) );
		}
		if( slash > 0 ) {
			final Property head = property( name.substring( 0, slash ) );
			if( head instanceof ElementHandle ) {
				final Element child = ( (ElementHandle<?>) head ).content();
				return child == null ? null : child.property( name.substring( slash + 1 ) );
			}
			return null;
		}
		return property( this.type.property( name ) );
	}

	@Override
	public List<Property> properties() {
		final List<Property> result = new ArrayList<Property>();
		for( PropertyDef def : this.type.properties() ) {
			result.add( property( def ) );
		}
		return Collections.unmodifiableList( result );
	}

	@Override
	public Status validation() {
		final Status.CompositeStatusFactory factory = Status.factoryForComposite();
		if( this.disposed ) {
			return factory.create();
		}
		for( Property p : properties() ) {
			factory.merge( p.validation() );
		}
		for( ValidationService service : services( ValidationService.class ) ) {
			try {
				factory.merge( service.validation() );
			} catch( RuntimeException e ) {
				factory.merge( Status.createErrorStatus( e ) );
			}
		}
		return factory.create();
	}

	@Override
	public void refresh() {
		if( this.disposed ) {
			return;
		}
		for( Property p : properties() ) {
			p.refresh();
		}
		refreshServices();
	}

	@Override
	public void initialize() {
		for( Property p : properties() ) {
			if( p instanceof Value ) {
				final InitialValueService initial = p.service( InitialValueService.class );
				if( initial != null && ( (Value<?>) p ).text( false ) == null ) {
					final String text = initial.value();
					if( text != null ) {
						( (Value<?>) p ).write( text );
					}
				}
			} else if( p instanceof ElementHandle && p.definition() instanceof ImpliedElementProperty ) {
				final Element child = ( (ElementHandle<?>) p ).content();
				if( child != null ) {
					child.initialize();
				}
			}
		}
	}

	@Override
	public void dispose() {
		if( this.disposed ) {
			return;
		}
		this.disposed = true;
		this.listeners.broadcast( new DisposeEvent() );
		for( Property p : new ArrayList<Property>( this.properties.values() ) ) {
			p.dispose();
		}
		if( this.services != null ) {
			for( org.eclipse.sapphire.services.Service s : this.services ) {
				s.dispose();
			}
		}
		this.listeners.clear();
		this.pathListeners.clear();
		this.model.remove( this );
		if( this.resource != null ) {
			this.resource.dispose();
		}
	}

	@Override
	public boolean disposed() {
		return this.disposed;
	}

	@Override
	public boolean attach( final Listener listener ) {
		return this.listeners.attach( listener );
	}

	@Override
	public boolean attach( final Listener listener, final String path ) {
		if( path == null || path.length() == 0 ) {
			return attach( listener );
		}
		if( path.startsWith( "/" ) ) {
			return of( root() ).attach( listener, path.substring( 1 ) );
		}
		return this.pathListeners.add( new PathListener( path, listener ) );
	}

	@Override
	public boolean detach( final Listener listener ) {
		return this.listeners.detach( listener );
	}

	@Override
	public boolean detach( final Listener listener, final String path ) {
		if( path == null || path.length() == 0 ) {
			return detach( listener );
		}
		if( path.startsWith( "/" ) ) {
			return of( root() ).detach( listener, path.substring( 1 ) );
		}
		for( PathListener pl : this.pathListeners ) {
			if( pl.listener == listener && pl.path.equalsIgnoreCase( path ) ) {
				return this.pathListeners.remove( pl );
			}
		}
		return false;
	}

	/** Older-API view: the model of the root element, its store a file store when the element adapts to an IFile. */
	@Override
	public IModel getModel() {
		final Element root = root();
		return new IModel() {
			@Override
			public IModel getModel() {
				return this;
			}

			@Override
			public ModelStore getModelStore() {
				final IFile file = root.adapt( IFile.class );
				if( file == null ) {
					return new ModelStore() {
					};
				}
				return new FileModelStore( file );
			}
		};
	}

	private static final class FileModelStore extends ModelStore implements IEclipseFileModelStore {
		private final IFile file;

		FileModelStore( final IFile file ) {
			this.file = file;
		}

		@Override
		public IFile getEclipseFile() {
			return this.file;
		}
	}

	// *** element services ***

	synchronized List<org.eclipse.sapphire.services.Service> services() {
		if( this.services == null ) {
			this.services = new ArrayList<org.eclipse.sapphire.services.Service>();
			final List<Class<? extends org.eclipse.sapphire.services.Service>> classes = new ArrayList<Class<? extends org.eclipse.sapphire.services.Service>>();
			for( Class<?> cls : ElementType.hierarchy( this.type.getModelElementClass() ) ) {
				final Service one = cls.getAnnotation( Service.class );
				if( one != null ) {
					classes.add( one.impl() );
				}
				final Services many = cls.getAnnotation( Services.class );
				if( many != null ) {
					for( Service s : many.value() ) {
						classes.add( s.impl() );
					}
				}
			}
			final ServiceContext context = new ServiceContext() {
				@Override
				public <T> T find( final Class<T> type ) {
					return findContext( type );
				}
			};
			final List<org.eclipse.sapphire.services.Service> made = new ArrayList<org.eclipse.sapphire.services.Service>();
			for( Class<? extends org.eclipse.sapphire.services.Service> cls : classes ) {
				final org.eclipse.sapphire.services.Service s = newService( cls );
				if( s != null ) {
					this.services.add( s );
					made.add( s );
				}
			}
			for( org.eclipse.sapphire.services.Service s : made ) {
				try {
					s.initialize( context );
				} catch( RuntimeException e ) {
					Sapphire.service( LoggingService.class ).log( e );
				}
			}
		}
		return this.services;
	}

	@Override
	public <S extends org.eclipse.sapphire.services.Service> S service( final Class<S> serviceType ) {
		for( org.eclipse.sapphire.services.Service s : services() ) {
			if( serviceType.isInstance( s ) ) {
				return serviceType.cast( s );
			}
		}
		return null;
	}

	@Override
	public <S extends org.eclipse.sapphire.services.Service> List<S> services( final Class<S> serviceType ) {
		final List<S> result = new ArrayList<S>();
		for( org.eclipse.sapphire.services.Service s : services() ) {
			if( serviceType.isInstance( s ) ) {
				result.add( serviceType.cast( s ) );
			}
		}
		return result;
	}

	private void refreshServices() {
		if( this.services == null ) {
			return;
		}
		for( org.eclipse.sapphire.services.Service s : this.services ) {
			if( s instanceof DataService ) {
				try {
					( (DataService<?>) s ).refresh();
				} catch( RuntimeException e ) {
					Sapphire.service( LoggingService.class ).log( e );
				}
			}
		}
	}

	/** Service context lookup: this element or an enclosing one, the element type, the resource. */
	<T> T findContext( final Class<T> type ) {
		for( ElementImpl e = this; e != null; e = e.parentImpl() ) {
			if( type.isInstance( e.proxy ) ) {
				return type.cast( e.proxy );
			}
		}
		if( type.isInstance( this.type ) ) {
			return type.cast( this.type );
		}
		if( type.isInstance( this.resource ) ) {
			return type.cast( this.resource );
		}
		return null;
	}

	// *** events ***

	/** Delivers a property event to the property, to this element's listeners and to path listeners up the tree. */
	void fire( final Property property, final Event event ) {
		property.notifyListeners( event );
		this.listeners.broadcast( event );
		String path = property.name();
		ElementImpl e = this;
		while( true ) {
			for( PathListener pl : e.pathListeners ) {
				if( pl.path.equalsIgnoreCase( path ) ) {
					try {
						pl.listener.handle( event );
					} catch( RuntimeException x ) {
						Sapphire.service( LoggingService.class ).log( x );
					}
				}
			}
			if( e.parent == null ) {
				break;
			}
			path = e.parent.name() + "/" + path;
			e = e.parent.owner;
		}
	}

	/** The content of a property changed: events, dependent properties, enablement, validation. */
	void contentChanged( final Property property ) {
		if( this.disposed ) {
			return;
		}
		if( property instanceof Value ) {
			( (Value<?>) property ).remember();
		} else if( property instanceof ElementList ) {
			( (ElementList<?>) property ).remember();
		}
		fire( property, new PropertyContentEvent( property ) );
		property.refreshServices( false );
		refreshDependents( property );
		for( Property p : new ArrayList<Property>( this.properties.values() ) ) {
			p.refreshEnablement();
		}
		property.refreshValidation();
		if( property.definition().hasAnnotation( Unique.class ) && this.parent instanceof ElementList ) {
			for( Element sibling : (ElementList<?>) this.parent ) {
				if( sibling != this.proxy ) {
					of( sibling ).property( property.definition() ).refreshValidation();
				}
			}
		}
		if( this.services != null ) {
			for( ValidationService s : services( ValidationService.class ) ) {
				s.refresh();
			}
		}
		if( this.parent != null ) {
			// a change inside a list entry is a change of the list: its validation services recompute
			this.parent.refreshServices( false );
			this.parent.refreshValidation();
		}
	}

	/** The enclosing property's validation includes this element's. */
	void parentValidationChanged() {
		if( this.parent != null ) {
			this.parent.refreshValidation();
		}
	}

	private void refreshDependents( final Property changed ) {
		String path = changed.name();
		ElementImpl e = this;
		while( true ) {
			e.refreshDependents( path, changed, false );
			if( e.parent == null ) {
				break;
			}
			path = e.parent.name() + "/" + path;
			e = e.parent.owner;
		}
		final String absolute = "/" + path;
		for( ElementImpl x : this.model ) {
			x.refreshDependents( absolute, changed, true );
		}
	}

	private void refreshDependents( final String path, final Property changed, final boolean absolute ) {
		for( PropertyDef def : this.type.properties() ) {
			final DependsOn dependsOn = def.getAnnotation( DependsOn.class );
			if( dependsOn == null ) {
				continue;
			}
			for( String dep : dependsOn.value() ) {
				final String d = dep.trim();
				if( d.startsWith( "/" ) != absolute ) {
					continue;
				}
				if( d.equalsIgnoreCase( path ) || d.toLowerCase().startsWith( path.toLowerCase() + "/" ) ) {
					final Property p = property( def );
					if( p != changed ) {
						p.refresh();
					}
					break;
				}
			}
		}
	}

	@Override
	public String toString() {
		return this.type.getSimpleName() + "@" + Integer.toHexString( System.identityHashCode( this ) );
	}

}
