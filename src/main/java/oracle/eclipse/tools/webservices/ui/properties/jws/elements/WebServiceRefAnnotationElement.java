/*
 * Models a @WebServiceRef annotation as five AST expressions keyed by attribute name: mappedName,
 * name, type, value and wsdlLocation. As in the provider element, the nested enum maps a name to a
 * constant, and setAttributeValue and getAttribute switch on that constant. A static block
 * registers "Object" as the default for type and value. setElementValue and validateElementValue
 * check type and value strings against JDT's Java type-name rules at source and compliance level
 * 1.6. Every other attribute passes through unchecked.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import oracle.eclipse.tools.webservices.ui.properties.jws.AnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.IPropertyTypes;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.dom.Expression;

public class WebServiceRefAnnotationElement extends AnnotationElement {

	/**
	 * <code>@WebServiceRef</code> attributes
	 */
	private Expression value;
	private Expression name;
	private Expression mappedName;
	private Expression type;

	private Expression wsdlLocation;

	public enum WebServiceRefPropertyTypes implements IPropertyTypes {

		MAPPEDNAME("mappedName"), NAME("name"), TYPE("type"), VALUE("value"), WSDLLOCATION(
				"wsdlLocation");

		private String name;

		private WebServiceRefPropertyTypes(final String name) {
			this.name = name;
		}

		public String getIdentifier() {
			return this.name;
		}

		/**
		 * Returns null for a null or unmatched name, so callers must check the result before
		 * switching on it.
		 */
		public static WebServiceRefPropertyTypes getPropertyType(String name) {
			if (null != name) {
				for (WebServiceRefPropertyTypes temp : WebServiceRefPropertyTypes
						.values()) {
					if (temp.getIdentifier().equals(name))
						return temp;
				}
			}

			return null;

		}
	}

	// Default values used for this annotation.

	static {
		// Runs once when the class is loaded. Both entries are keyed by the enum constant, not by
		// the identifier string.
		DEFAULT_VALUES.put(WebServiceRefPropertyTypes.TYPE, "Object");
		DEFAULT_VALUES.put(WebServiceRefPropertyTypes.VALUE, "Object");
	}

	@Override
	protected void setAttributeValue(String identifier, Expression value) {
		WebServiceRefPropertyTypes type = WebServiceRefPropertyTypes
				.getPropertyType(identifier);
		// An identifier outside the five attribute names leaves every field unchanged.
		if (null != type) {

			switch (type) {
			case MAPPEDNAME:
				setMappedName(value);
				break;
			case NAME:
				setName(value);
				break;
			case TYPE:
				setType(value);
				break;
			case VALUE:
				setValue(value);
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

		WebServiceRefPropertyTypes type = WebServiceRefPropertyTypes
				.getPropertyType(identifier);

		if (null != type) {

			switch (type) {
			case MAPPEDNAME:
				return getMappedName();
			case NAME:
				return getName();
			case TYPE:
				return getType();
			case VALUE:
				return getValue();
			case WSDLLOCATION:
				return getWsdlLocation();
			default:
				break;
			}
		}

		return null;
	}

	public AnnotationType getAnnotationType() {
		return AnnotationType.WebServiceRef;
	}

	/**
	 * Get the value of value
	 */
	public Expression getValue() {
		return value;
	}

	/**
	 * Set the value of value
	 */
	public void setValue(Expression value) {
		this.value = value;
	}

	/**
	 * Get the value of name
	 */
	public Expression getName() {
		return name;
	}

	/**
	 * Set the value of name
	 */
	public void setName(Expression name) {
		this.name = name;
	}

	/**
	 * Get the value of mappedName
	 */
	public Expression getMappedName() {
		return mappedName;
	}

	/**
	 * Set the value of mappedName
	 */
	public void setMappedName(Expression mappedName) {
		this.mappedName = mappedName;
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

	/**
	 * Set <code>@WebServiceRef</code> type.
	 * 
	 * @param type
	 */
	public void setType(Expression type) {
		this.type = type;
	}

	/**
	 * Get <code>@WebServiceRef</code> type.
	 */
	public Expression getType() {
		return this.type;
	}

	public WebServiceRefAnnotationElement(JavaElement parent) {
		super(parent);
	}

	@Override
	protected IPropertyTypes[] getPropertyTypes() {
		return WebServiceRefPropertyTypes.values();
	}

	@Override
	public IPropertyTypes getPropertyType(String id) {
		return WebServiceRefPropertyTypes.getPropertyType(id);
	}

	@Override
	public void setElementValue(String identifier, String value) {
		// Only a non-null string for type or value is validated. A null value, and any value for
		// another attribute, goes straight to the superclass.
		if (null != value
				&& (WebServiceRefPropertyTypes.TYPE.getIdentifier()
						.equals(identifier) || WebServiceRefPropertyTypes.VALUE
						.getIdentifier().equals(identifier))) {
			IStatus status = JavaConventions.validateJavaTypeName(value, "1.6",
					"1.6");
			// If the name is rejected, for example "1Foo" or "my type", the method returns without
			// calling the superclass. Nothing is stored and the earlier value remains.
			if (status.isOK()) {
				super.setElementValue(identifier, value);
			}
		} else {
			super.setElementValue(identifier, value);
		}
	}

	@Override
	public IStatus validateElementValue(String identifier, String value) {

		// When type or value attribute is not set, it's ok
		if (null != value
				&& (WebServiceRefPropertyTypes.TYPE.getIdentifier().equals(
						identifier) || WebServiceRefPropertyTypes.VALUE
						.getIdentifier().equals(identifier))) {
			// Returns JDT's status unchanged, so callers see its severity and message. Null values
			// and all other attributes are reported as OK.
			IStatus status = JavaConventions.validateJavaTypeName(value, "1.6",
					"1.6");
			return status;
		}

		return Status.OK_STATUS;
	}

}
