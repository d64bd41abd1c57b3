/*
 * Models a @WebServiceProvider annotation as four AST expressions, one for each attribute:
 * portName, serviceName, targetNamespace and wsdlLocation. The superclass works with attributes by
 * name. The nested enum turns each name into a constant, and setAttributeValue and getAttribute
 * switch on that constant to reach the matching field. getPropertyTypes and getPropertyType expose
 * the same enum, so callers can list the attributes or look one up. Each field starts null and
 * stays null until its attribute is set.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import oracle.eclipse.tools.webservices.ui.properties.jws.AnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.IPropertyTypes;

import org.eclipse.jdt.core.dom.Expression;

public final class WebServiceProviderAnnotationElement extends
		AnnotationElement {

	public WebServiceProviderAnnotationElement(JavaElement parent) {
		super(parent);
	}

	/**
	 * <code>@WebServiceProvider</code> attributes
	 */
	private Expression portName;
	private Expression serviceName;
	private Expression targetNamespace;
	private Expression wsdlLocation;

	/**
	 * Each identifier is the exact attribute name used in the annotation source, and lookups
	 * compare names case-sensitively.
	 */
	public enum WebServiceProviderPropertyTypes implements IPropertyTypes {

		PORTNAME("portName"), SERVICENAME("serviceName"), TARGETNAMESPACE(
				"targetNamespace"), WSDLLOCATION("wsdlLocation");

		private String name;

		private WebServiceProviderPropertyTypes(final String name) {
			this.name = name;
		}

		public String getIdentifier() {
			return this.name;
		}

		/**
		 * Scans the four constants in order and returns the first whose identifier equals the
		 * name. A null name, or one such as "PortName" that differs only in case, returns null.
		 */
		public static WebServiceProviderPropertyTypes getPropertyType(String name) {
			if (null != name) {
				for (WebServiceProviderPropertyTypes temp : WebServiceProviderPropertyTypes
						.values()) {
					if (temp.getIdentifier().equals(name))
						return temp;
				}
			}

			return null;

		}
	}

	@Override
	protected void setAttributeValue(String identifier, Expression value) {
		WebServiceProviderPropertyTypes type = WebServiceProviderPropertyTypes
				.getPropertyType(identifier);
		// An unknown or null identifier changes no field. The default branch is never reached
		// because every constant has its own case.
		if (null != type) {

			switch (type) {
			case PORTNAME:
				setPortName(value);
				break;
			case SERVICENAME:
				setServiceName(value);
				break;
			case TARGETNAMESPACE:
				setTargetNamespace(value);
				break;
			case WSDLLOCATION:
				setWsdlLocation(value);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected Expression getAttribute(String identifier) {

		WebServiceProviderPropertyTypes type = WebServiceProviderPropertyTypes
				.getPropertyType(identifier);

		// An unknown or null identifier falls through to the final return of null, which is the
		// same result as a known attribute that has no value yet.
		if (null != type) {

			switch (type) {
			case PORTNAME:
				return getPortName();
			case SERVICENAME:
				return getServiceName();
			case TARGETNAMESPACE:
				return getTargetNamespace();
			case WSDLLOCATION:
				return getWsdlLocation();
			default:
				break;
			}
		}

		return null;
	}

	public AnnotationType getAnnotationType() {
		return AnnotationType.WebServiceProvider;
	}

	/**
	 * Get the value of portName
	 */
	public Expression getPortName() {
		return portName;
	}

	/**
	 * Set the value of portName
	 */
	public void setPortName(Expression portName) {
		this.portName = portName;
	}

	/**
	 * Get the value of serviceName
	 */
	public Expression getServiceName() {
		return serviceName;
	}

	/**
	 * Set the value of serviceName
	 */
	public void setServiceName(Expression serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * Get the value of targetNamespace
	 */
	public Expression getTargetNamespace() {
		return targetNamespace;
	}

	/**
	 * Set the value of targetNamespace
	 */
	public void setTargetNamespace(Expression targetNamespace) {
		this.targetNamespace = targetNamespace;
	}

	/**
	 * Get the value of wsdlLocation
	 */
	public Expression getWsdlLocation() {
		return wsdlLocation;
	}

	/**
	 * Set the value of wsdlLocation
	 */
	public void setWsdlLocation(Expression wsdlLocation) {
		this.wsdlLocation = wsdlLocation;
	}

	@Override
	protected IPropertyTypes[] getPropertyTypes() {
		return WebServiceProviderPropertyTypes.values();
	}

	@Override
	public IPropertyTypes getPropertyType(String id) {
		return WebServiceProviderPropertyTypes.getPropertyType(id);
	}

}
