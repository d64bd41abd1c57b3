/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.modeling.annotations.Enablement;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;
import org.eclipse.sapphire.services.DataService;
import org.eclipse.sapphire.services.ServiceContext;
import org.eclipse.sapphire.services.ServiceEvent;
import org.eclipse.sapphire.services.ValidationService;

/**
 * One property of one element (base of Value, ElementList and ElementHandle): its definition, its
 * services (from @Service / @Services), its listeners, its validation and enablement.
 */
public abstract class Property {

	final ElementImpl owner;
	private final PropertyDef definition;
	private final ListenerContext listeners = new ListenerContext();
	private List<org.eclipse.sapphire.services.Service> services;
	private Status lastValidation;
	private Boolean lastEnablement;
	private boolean disposed;

	Property( final ElementImpl owner, final PropertyDef definition ) {
		this.owner = owner;
		this.definition = definition;
	}

	public Element element() {
		return this.owner.proxy();
	}

	public Element root() {
		return this.owner.root();
	}

	public PropertyDef definition() {
		return this.definition;
	}

	public String name() {
		return this.definition.name();
	}

	/** The binding the element's resource gives for this property (may be null). */
	public PropertyBinding binding() {
		final Resource resource = this.owner.resource();
		return resource == null ? null : resource.binding( this );
	}

	public boolean attach( final Listener listener ) {
		return this.listeners.attach( listener );
	}

	public boolean detach( final Listener listener ) {
		return this.listeners.detach( listener );
	}

	void notifyListeners( final Event event ) {
		this.listeners.broadcast( event );
	}

	// *** services ***

	/** The services of the property, made on first use. */
	public synchronized List<org.eclipse.sapphire.services.Service> services() {
		if( this.services == null ) {
			this.services = new ArrayList<org.eclipse.sapphire.services.Service>();
			final List<Class<? extends org.eclipse.sapphire.services.Service>> classes = new ArrayList<Class<? extends org.eclipse.sapphire.services.Service>>();
			final Service one = this.definition.getAnnotation( Service.class );
			if( one != null ) {
				classes.add( one.impl() );
			}
			final Services many = this.definition.getAnnotation( Services.class );
			if( many != null ) {
				for( Service s : many.value() ) {
					classes.add( s.impl() );
				}
			}
			if( this.definition.hasAnnotation( PossibleValues.class ) ) {
				classes.add( StaticPossibleValuesService.class );
			}
			final List<org.eclipse.sapphire.services.Service> made = new ArrayList<org.eclipse.sapphire.services.Service>();
			for( Class<? extends org.eclipse.sapphire.services.Service> cls : classes ) {
				final org.eclipse.sapphire.services.Service service = ElementImpl.newService( cls );
				if( service != null ) {
					this.services.add( service );
					made.add( service );
				}
			}
			final ServiceContext context = new ServiceContext() {
				@Override
				public <T> T find( final Class<T> type ) {
					if( type.isInstance( Property.this ) ) {
						return type.cast( Property.this );
					}
					if( type.isInstance( Property.this.definition ) ) {
						return type.cast( Property.this.definition );
					}
					return Property.this.owner.findContext( type );
				}
			};
			for( final org.eclipse.sapphire.services.Service service : made ) {
				try {
					service.initialize( context );
				} catch( RuntimeException e ) {
					Sapphire.service( LoggingService.class ).log( e );
				}
				service.attach( new Listener() {
					@Override
					public void handle( final Event event ) {
						if( event instanceof ServiceEvent ) {
							serviceChanged( service );
						}
					}
				} );
			}
		}
		return this.services;
	}

	public <S extends org.eclipse.sapphire.services.Service> S service( final Class<S> type ) {
		for( org.eclipse.sapphire.services.Service s : services() ) {
			if( type.isInstance( s ) ) {
				return type.cast( s );
			}
		}
		return null;
	}

	public <S extends org.eclipse.sapphire.services.Service> List<S> services( final Class<S> type ) {
		final List<S> result = new ArrayList<S>();
		for( org.eclipse.sapphire.services.Service s : services() ) {
			if( type.isInstance( s ) ) {
				result.add( type.cast( s ) );
			}
		}
		return Collections.unmodifiableList( result );
	}

	/** A service of this property broadcast a change. */
	void serviceChanged( final org.eclipse.sapphire.services.Service service ) {
		if( service instanceof DerivedValueService || service instanceof DefaultValueService ) {
			this.owner.contentChanged( this );
		} else {
			refreshValidation();
		}
	}

	// *** enablement ***

	/** False when the property's @Enablement expression evaluates to false. */
	public boolean enabled() {
		final Enablement enablement = this.definition.getAnnotation( Enablement.class );
		if( enablement == null ) {
			return true;
		}
		boolean enabled;
		try {
			enabled = Expression.isTrue( Expression.evaluate( enablement.expr(), this.owner ) );
		} catch( RuntimeException e ) {
			Sapphire.service( LoggingService.class ).log( e );
			enabled = true;
		}
		if( this.lastEnablement == null ) {
			// The first result seen; later changes are reported against the last reported one.
			this.lastEnablement = enabled;
		}
		return enabled;
	}

	void refreshEnablement() {
		if( !this.definition.hasAnnotation( Enablement.class ) ) {
			return;
		}
		final boolean now = enabled();
		final Boolean before = this.lastEnablement;
		this.lastEnablement = now;
		if( before != null && before.booleanValue() != now ) {
			this.owner.fire( this, new PropertyEnablementEvent( this, before, now ) );
			refreshValidation();
		}
	}

	// *** validation ***

	/** Validation of the property (OK while it is disabled). */
	public Status validation() {
		if( this.disposed || !enabled() ) {
			return Status.createOkStatus();
		}
		final Status.CompositeStatusFactory factory = Status.factoryForComposite();
		try {
			validate( factory );
		} catch( RuntimeException e ) {
			factory.merge( Status.createErrorStatus( e ) );
		}
		for( ValidationService service : services( ValidationService.class ) ) {
			try {
				factory.merge( service.validation() );
			} catch( RuntimeException e ) {
				factory.merge( Status.createErrorStatus( e ) );
			}
		}
		final Status status = factory.create();
		if( this.lastValidation == null ) {
			// The first result seen; later changes are reported against the last reported one.
			this.lastValidation = status;
		}
		return status;
	}

	/** The framework's own checks of the property kind. */
	abstract void validate( Status.CompositeStatusFactory factory );

	/** Recomputes the validation; listeners get a PropertyValidationEvent when it changed. */
	void refreshValidation() {
		if( this.disposed ) {
			return;
		}
		final Status before = this.lastValidation;
		final Status after = validation();
		this.lastValidation = after;
		if( before != null && !before.equals( after ) ) {
			this.owner.fire( this, new PropertyValidationEvent( this, before, after ) );
			this.owner.parentValidationChanged();
		}
	}

	/** Recomputes the property's data services (validation, derived, default, possible values...). */
	void refreshServices( final boolean all ) {
		if( this.services == null ) {
			return;
		}
		for( org.eclipse.sapphire.services.Service s : new ArrayList<org.eclipse.sapphire.services.Service>( this.services ) ) {
			if( s instanceof DataService && ( all || s instanceof ValidationService ) ) {
				try {
					( (DataService<?>) s ).refresh();
				} catch( RuntimeException e ) {
					Sapphire.service( LoggingService.class ).log( e );
				}
			}
		}
	}

	/** Re-reads the property (events for changes) and recomputes its services, enablement and validation. */
	public void refresh() {
		refreshContent();
		refreshServices( true );
		refreshEnablement();
		refreshValidation();
	}

	/** Fires a content event when the data read now differs from the data last seen. */
	abstract void refreshContent();

	/** True when the property holds nothing. */
	public abstract boolean empty();

	/** Removes the property's content. */
	public abstract void clear();

	public boolean disposed() {
		return this.disposed;
	}

	void dispose() {
		this.disposed = true;
		this.listeners.broadcast( new DisposeEvent() );
		this.listeners.clear();
		if( this.services != null ) {
			for( org.eclipse.sapphire.services.Service s : this.services ) {
				s.dispose();
			}
		}
	}

	@Override
	public String toString() {
		return this.definition.name();
	}

}
