/*
 * Adapts a JWSService from the JWS model to the IService element in the bindings editor, mirroring
 * its port name, class name, javadoc and MIME content flag. The mappers are built in init and
 * turned into bindings in createBinding. Only the MIME content flag is written through
 * setMimeContentEnabled, which switches off the listeners of the enclosing bindings resource
 * around the write. removeBinding and the two name-property overrides connect this service to the
 * removal and naming hooks it inherits.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.webservices.model.jws.JWSService;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.model.jws.internal.JWSServiceResource;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IBindings;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IRemovableBinding;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IService;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.ValuePropertyBinding;

public class ServiceResource extends AbstractBindingsModelResource<JWSService> implements IRemovableBinding {

	/**
	 * These mappers pair JWSService properties with their IService counterparts and remain null
	 * until init runs.
	 */
	private ValuePropertyMapper<Value<String>> portName;
	private ValuePropertyMapper<Value<String>> className;
	private ValuePropertyMapper<Value<String>> javaDoc;
	private ValuePropertyMapper<Value<Boolean>> mimeContent;


	public ServiceResource( Resource resource, JWSService service ) {
		super( resource, service );
	}

	@Override
	public void init( Element element ) {
		super.init( element );

		this.portName = new ValuePropertyMapper<Value<String>>( JWSService.PROP_PORT_NAME, (Element)getBase(), IService.PROP_PORT_NAME, element() );
		this.className = new ValuePropertyMapper<Value<String>>( JWSService.PROP_CLASS_NAME, (Element)getBase(), IService.PROP_CLASS_NAME, element() );
		this.javaDoc = new ValuePropertyMapper<Value<String>>( JWSService.PROP_JAVA_DOC, (Element)getBase(), IService.PROP_CLASS_JAVADOC, element() );
		this.mimeContent = new ValuePropertyMapper<Value<Boolean>>( JWSService.PROP_MIME_CONTENT_ENABLED, (Element)getBase(), IService.PROP_MIME_CONTENT_ENABLED, element() );

		// Only the class name and MIME content mappers are passed to registerMapper; the port name
		// and javadoc mappers are not.
		registerMapper( this.className );
		registerMapper( this.mimeContent );
	}

	@Override
	protected PropertyBinding createBinding( Property property ) {
		PropertyDef p = property.definition();
		if( p == IService.PROP_PORT_NAME ) {
			return createValuePropertyMapperBinding( this.portName );
		}
		else if( p == IService.PROP_CLASS_NAME ) {
			return createValuePropertyMapperBinding( this.className );
		}
		else if( p == IService.PROP_CLASS_JAVADOC ) {
			return createValuePropertyMapperBinding( this.javaDoc );
		}
		else if( p == IService.PROP_MIME_CONTENT_ENABLED ) {
			// Reads through the mapper but writes through the String overload of
			// setMimeContentEnabled, so each edit runs with the bindings listeners switched off.
			return new ValuePropertyBinding() {

				@Override
				public String read() {
					return ServiceResource.this.mimeContent.read();
				}

				@Override
				public void write( String value ) {
					setMimeContentEnabled( value );
				}

			};
		}
		else if( p == IService.PROP_DISPLAY_NAME ) {
			// The display name is read-only here; write does nothing with the value.
			return new ValuePropertyBinding() {

				@Override
				public String read() {
					return getDisplayName();
				}

				@Override
				public void write( String value ) {

				}

			};
		}
		else if( p == IService.PROP_DISPLAY_NAME_TYPE ) {
			return new ValuePropertyBinding() {
				@Override
				public String read() {
					return getDisplayNameTypeString();
				}

				@Override
				public void write( String value ) {
					setDisplayNameTypeString( value );
				}
			};
		}

		return null;
	}

	/**
	 * Looks up the nearest IBindings ancestor of this element and toggles listeners on its
	 * resource, which must be a BindingsResource. With no such ancestor, the call has no effect.
	 */
	void setListenersEnabled( boolean enabled ) {
		IBindings b = element().nearest( IBindings.class );
		if( b != null ) {
			BindingsResource resource = (BindingsResource)b.resource();
			resource.setListenersEnabled( enabled );
		}
	}

	/**
	 * Switches listeners off, writes the flag, then switches them on. Afterwards listeners are
	 * enabled even if they were off before the call.
	 */
	public void setMimeContentEnabled( Boolean enabled ) {
		setListenersEnabled( false );
		this.mimeContent.setValue( enabled );
		setListenersEnabled( true );
	}

	/**
	 * Same off-write-on sequence for a string value, which is the form the MIME content binding
	 * passes in.
	 */
	public void setMimeContentEnabled( String enabled ) {
		setListenersEnabled( false );
		this.mimeContent.setValue( enabled );
		setListenersEnabled( true );
	}

	/**
	 * Delegates removal to the base service's resource. That resource must be a
	 * JWSServiceResource, or the cast throws ClassCastException.
	 */
	public void removeBinding() {
		( (JWSServiceResource)( (JWSService)getBase() ).resource() ).removePortBinding();
	}

	/**
	 * Names the class name as the property that holds the Java-side name.
	 */
	@Override
	protected ValueProperty getJavaNameValueProperty() {
		return IService.PROP_CLASS_NAME;
	}

	/**
	 * Names the port name as the property that holds the WSDL-side name.
	 */
	@Override
	protected ValueProperty getWSDLNameValueProperty() {
		return IService.PROP_PORT_NAME;
	}
}
