/*
 * Exposes one JWSString from a handler's SOAP header list as an ISoapHeader element. init maps the
 * string's value onto the header property, and createBinding binds that property through the
 * mapper. The display name and display name type are bound through inherited helpers.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.webservices.model.jws.JWSString;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.ISoapHeader;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValuePropertyBinding;

public class SOAPHeaderResource extends AbstractBindingsModelResource<JWSString> {

	/**
	 * Created in init, so it is null until then.
	 */
	private ValuePropertyMapper<Value<String>> soapHeader;
	public SOAPHeaderResource( Resource resource, JWSString header ) {
		super( resource, header );
	}

	@Override
	public void init(Element element) {
		super.init(element);
		// Pairs the JWSString value property on the base element with the ISoapHeader header
		// property on this element.
		this.soapHeader = new ValuePropertyMapper<Value<String>>(
		                                                                                              JWSString.PROP_VALUE,
		                                                                                              (Element)getBase(),
		                                                                                              ISoapHeader.PROP_HEADER, element());
	}

	/**
	 * Matches the definition by identity and returns null for any property other than the header,
	 * display name and display name type.
	 */
	@Override
	protected PropertyBinding createBinding( Property property ) {
		PropertyDef p = property.definition();
		if( p == ISoapHeader.PROP_HEADER ) {
			return createValuePropertyMapperBinding(this.soapHeader);
		}
		else if( p == ISoapHeader.PROP_DISPLAY_NAME ) {
			// The display name can only be read here; write drops the value.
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
		else if( p == ISoapHeader.PROP_DISPLAY_NAME_TYPE ) {
			// The display name type is read and written through the inherited string accessors.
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

}
