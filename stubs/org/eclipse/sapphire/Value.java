/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import java.io.File;
import java.util.Objects;

import org.eclipse.sapphire.java.JavaType;
import org.eclipse.sapphire.java.JavaTypeConstraintBehavior;
import org.eclipse.sapphire.java.JavaTypeConstraintService;
import org.eclipse.sapphire.java.JavaTypeKind;
import org.eclipse.sapphire.modeling.CapitalizationType;
import org.eclipse.sapphire.modeling.Path;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.modeling.annotations.DefaultValue;
import org.eclipse.sapphire.modeling.annotations.Derived;
import org.eclipse.sapphire.modeling.annotations.MustExist;
import org.eclipse.sapphire.modeling.annotations.Required;

/**
 * A value property of an element. The text is read from and written to the resource's
 * ValuePropertyBinding (a @Derived value comes from its DerivedValueService); the default text
 * (DefaultValueService or @DefaultValue) stands in while none is set; content() converts the text
 * to the @Type class.
 */
public class Value<T> extends Property {

	private String lastText;
	private boolean seen;

	Value( final ElementImpl owner, final ValueProperty definition ) {
		super( owner, definition );
	}

	@Override
	public ValueProperty definition() {
		return (ValueProperty) super.definition();
	}

	/** The text held by the property, without default; null when none. */
	private String raw() {
		if( definition().hasAnnotation( Derived.class ) ) {
			final DerivedValueService derived = service( DerivedValueService.class );
			if( derived != null ) {
				return derived.value();
			}
		}
		final PropertyBinding binding = binding();
		return binding instanceof ValuePropertyBinding ? ( (ValuePropertyBinding) binding ).read() : null;
	}

	/** The text, the default text when none is set. */
	public String text() {
		return text( true );
	}

	public String text( final boolean useDefaultValue ) {
		String text = raw();
		if( text == null && useDefaultValue ) {
			text = getDefaultText();
		}
		return text;
	}

	/** The default text: from a DefaultValueService, else from @DefaultValue, else null. */
	public String getDefaultText() {
		final DefaultValueService service = service( DefaultValueService.class );
		if( service != null ) {
			return service.value();
		}
		final DefaultValue annotation = definition().getAnnotation( DefaultValue.class );
		return annotation == null ? null : annotation.text();
	}

	public T content() {
		return content( true );
	}

	/** The typed content (null when the text is null or malformed). */
	@SuppressWarnings( "unchecked" )
	public T content( final boolean useDefaultValue ) {
		try {
			return (T) ValueSerialization.decode( definition().getTypeClass(), text( useDefaultValue ) );
		} catch( ValueSerialization.MalformedException e ) {
			return null;
		}
	}

	/** True when the text can't be converted to the property's type. */
	public boolean malformed() {
		try {
			ValueSerialization.decode( definition().getTypeClass(), text() );
			return false;
		} catch( ValueSerialization.MalformedException e ) {
			return true;
		}
	}

	/** Writes a text (String) or a typed value (converted to its text); null removes the value. */
	public void write( final Object value ) {
		final String text = value == null || value instanceof String ? (String) value : ValueSerialization.encode( value );
		final PropertyBinding binding = binding();
		if( !( binding instanceof ValuePropertyBinding ) ) {
			return;
		}
		final String before = raw();
		( (ValuePropertyBinding) binding ).write( text );
		final String after = raw();
		if( !Objects.equals( before, after ) || !Objects.equals( before, text ) ) {
			this.owner.contentChanged( this );
		}
	}

	void remember() {
		this.lastText = text();
		this.seen = true;
	}

	@Override
	void refreshContent() {
		final String now = text();
		// Until a first change or refresh the shown text is unknown, so a refresh reports it.
		final boolean changed = !this.seen || !Objects.equals( this.lastText, now );
		this.lastText = now;
		this.seen = true;
		if( changed ) {
			this.owner.contentChanged( this );
		}
	}

	@Override
	public boolean empty() {
		return text( false ) == null;
	}

	@Override
	public void clear() {
		write( null );
	}

	@Override
	void validate( final Status.CompositeStatusFactory factory ) {
		final String text = text();
		final String label = definition().getLabel( false, CapitalizationType.FIRST_WORD_ONLY, false );
		if( text == null || text.trim().length() == 0 ) {
			if( definition().hasAnnotation( Required.class ) ) {
				factory.merge( Status.createErrorStatus( label + " must be specified." ) );
			}
			return;
		}
		if( malformed() ) {
			factory.merge( Status.createErrorStatus( "\"" + text + "\" is not a valid value of " + label + "." ) );
			return;
		}
		for( PossibleValuesService possible : services( PossibleValuesService.class ) ) {
			if( !possible.contains( text ) ) {
				final Status.Severity severity = possible.getInvalidValueSeverity( text );
				if( severity != null && severity != Status.Severity.OK ) {
					factory.merge( severity == Status.Severity.ERROR ? Status.createErrorStatus( possible.getInvalidValueMessage( text ) )
							: Status.createStatus( severity, possible.getInvalidValueMessage( text ) ) );
				}
			}
		}
		if( definition().hasAnnotation( MustExist.class ) ) {
			if( this instanceof ReferenceValue ) {
				if( ( (ReferenceValue<?, ?>) this ).target() == null ) {
					factory.merge( Status.createErrorStatus( label + " \"" + text + "\" could not be resolved." ) );
				}
			} else if( definition().getTypeClass() == Path.class ) {
				final File file = new Path( text ).toFile();
				if( file.isAbsolute() && !file.exists() ) {
					factory.merge( Status.createErrorStatus( "\"" + text + "\" does not exist." ) );
				}
			}
		}
		if( definition().hasAnnotation( Unique.class ) ) {
			final Property parent = this.owner.parent();
			if( parent instanceof ElementList ) {
				for( Element sibling : (ElementList<?>) parent ) {
					if( sibling != element() ) {
						final Property other = sibling.property( (PropertyDef) definition() );
						if( other instanceof Value && text.equals( ( (Value<?>) other ).text() ) ) {
							factory.merge( Status.createErrorStatus( "Multiple occurrences of \"" + text + "\" were found." ) );
							break;
						}
					}
				}
			}
		}
		final JavaTypeConstraintService constraint = service( JavaTypeConstraintService.class );
		if( constraint != null && this instanceof ReferenceValue ) {
			final Object target = ( (ReferenceValue<?, ?>) this ).target();
			if( target instanceof JavaType ) {
				final JavaType type = (JavaType) target;
				if( !constraint.kinds().isEmpty() && !constraint.kinds().contains( type.kind() ) ) {
					factory.merge( Status.createErrorStatus( "Type " + text + " is " + kindText( type.kind() ) + ", which is not allowed for " + label + "." ) );
				}
				int matched = 0;
				for( String required : constraint.types() ) {
					if( type.isOfType( required ) ) {
						matched++;
					} else if( constraint.behavior() == JavaTypeConstraintBehavior.ALL ) {
						factory.merge( Status.createErrorStatus( "Type " + text + " does not extend or implement " + required + "." ) );
					}
				}
				if( constraint.behavior() == JavaTypeConstraintBehavior.AT_LEAST_ONE && !constraint.types().isEmpty() && matched == 0 ) {
					factory.merge( Status.createErrorStatus( "Type " + text + " does not extend or implement any of " + constraint.types() + "." ) );
				}
			}
		}
	}

	private static String kindText( final JavaTypeKind kind ) {
		final String text = kind.name().toLowerCase().replace( '_', ' ' );
		return ( "aeiou".indexOf( text.charAt( 0 ) ) >= 0 ? "an " : "a " ) + text;
	}

	@Override
	public String toString() {
		return String.valueOf( text() );
	}

}
