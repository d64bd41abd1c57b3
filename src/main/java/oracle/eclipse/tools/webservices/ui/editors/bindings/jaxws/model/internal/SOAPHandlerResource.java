/*
 * Extends the handler binding with two SOAP-specific lists, headers and roles, each layered over a
 * list of JWSString values on the base JWSHandler. init runs the superclass setup first and then
 * builds both list mappers. createBinding returns those mappers for their two properties and
 * passes every other property on to HandlerResource, so the inherited handler properties keep
 * their bindings.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.webservices.model.jws.JWSHandler;
import oracle.eclipse.tools.webservices.model.jws.JWSString;
import oracle.eclipse.tools.webservices.model.jws.LayeredListPropertyMapper;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.ISOAPHandler;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.ISoapHeader;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.ISoapRole;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;

public class SOAPHandlerResource extends HandlerResource {

	/**
	 * Both list mappers are created in init and stay null before it.
	 */
	private LayeredListPropertyMapper<JWSString, ISoapHeader> headers;
	private LayeredListPropertyMapper<JWSString, ISoapRole> roles;


	public SOAPHandlerResource( Resource resource, JWSHandler handler ) {
		super( resource, handler );
	}

	@Override
	public void init( Element element ) {
		super.init( element );

		// Each JWSString in the handler's SOAP headers is wrapped in a SOAPHeaderResource whose
		// parent is this handler, and every entry is typed ISoapHeader.
		this.headers = new LayeredListPropertyMapper<JWSString, ISoapHeader>( JWSHandler.PROP_SOAP_HEADERS, (Element)getBase(), ISOAPHandler.PROP_SOAP_HEADERS, element(), new LayeredListPropertyMapper.IListResourceFactory<JWSString, ISoapHeader>() {

			public ElementType type( Resource resource ) {
				return ISoapHeader.TYPE;
			}

			public void setUnderlyingElementForType( ElementType type, JWSString fromElement ) {
			}

			public Resource createNewResource( ElementType type, JWSString fromElement, ElementList<ISoapHeader> parent ) {
				return new SOAPHeaderResource( SOAPHandlerResource.this, fromElement );
			}
		} );

		// Roles follow the same setup as headers, wrapping each JWSString in a SOAPRoleResource
		// typed ISoapRole.
		this.roles = new LayeredListPropertyMapper<JWSString, ISoapRole>( JWSHandler.PROP_SOAP_ROLES, (Element)getBase(), ISOAPHandler.PROP_SOAP_ROLES, element(), new LayeredListPropertyMapper.IListResourceFactory<JWSString, ISoapRole>() {

			public ElementType type( Resource resource ) {
				return ISoapRole.TYPE;
			}

			public void setUnderlyingElementForType( ElementType type, JWSString fromElement ) {
			}

			public Resource createNewResource( ElementType type, JWSString fromElement, ElementList<ISoapRole> parent ) {
				return new SOAPRoleResource( SOAPHandlerResource.this, fromElement );
			}
		} );
	}

	/**
	 * The mapper instances double as the list bindings, so the same object is returned each time a
	 * list is bound.
	 */
	@Override
	protected PropertyBinding createBinding( Property property ) {
		PropertyDef p = property.definition();
		if( p == ISOAPHandler.PROP_SOAP_HEADERS ) {
			return this.headers;
		}
		else if( p == ISOAPHandler.PROP_SOAP_ROLES ) {
			return this.roles;
		}
		else {
			return super.createBinding( property );
		}
	}
}
