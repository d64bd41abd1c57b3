/*
 * Represents a single SecurityPolicy annotation, whose only attribute is its uri expression.
 * Identifiers are resolved through the nested SecurityPolicyPropertyTypes enum, which has a single
 * constant. setAttributeValue and getAttribute use that enum to route to the uri field.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import oracle.eclipse.tools.webservices.ui.properties.jws.IAnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.IPropertyTypes;
import oracle.eclipse.tools.webservices.ui.properties.jws.PolicyAnnotationType;

import org.eclipse.jdt.core.dom.Expression;

public class SecurityPolicyAnnotationElement extends AnnotationElement {

	/**
	 * The uri member kept as its source expression node.
	 */
	private Expression uri;

	public SecurityPolicyAnnotationElement(JavaElement parent) {
		super(parent);
	}

	public Expression getUri() {
		return uri;
	}

	public void setUri(Expression uri) {
		this.uri = uri;
	}

	public enum SecurityPolicyPropertyTypes implements IPropertyTypes {
		/**
		 * The "uri" identifier is the annotation member name used for both lookup and writing.
		 */
		URI("uri");
		private String name;

		SecurityPolicyPropertyTypes(String name) {
			this.name = name;
		}

		/**
		 * Exact, case-sensitive match; null or any other string yields null.
		 */
		public static SecurityPolicyPropertyTypes getPropertyType(String name) {
			if (name != null) {
				for (SecurityPolicyPropertyTypes temp : values()) {
					if (temp.getIdentifier().equals(name)) {
						return temp;
					}
				}
			}
			return null;
		}

		public String getIdentifier() {
			return name;
		}
	}

	/**
	 * Identifiers other than "uri" are ignored.
	 */
	protected void setAttributeValue(String identifier, Expression value) {
		SecurityPolicyPropertyTypes type = SecurityPolicyPropertyTypes
				.getPropertyType(identifier);
		if (type != null) {
			switch (type) {
			case URI:
				setUri(value);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Null is returned both when the identifier is not "uri" and when no uri has been set.
	 */
	protected Expression getAttribute(String identifier) {
		SecurityPolicyPropertyTypes type = SecurityPolicyPropertyTypes
				.getPropertyType(identifier);
		if (type != null) {
			switch (type) {
			case URI:
				return getUri();

			default:
				break;
			}
		}
		return null;
	}

	public IAnnotationType getAnnotationType() {
		return PolicyAnnotationType.SecurityPolicy;
	}

	protected IPropertyTypes[] getPropertyTypes() {
		return SecurityPolicyPropertyTypes.values();
	}

	@Override
	public IPropertyTypes getPropertyType(String id) {
		return SecurityPolicyPropertyTypes.getPropertyType(id);
	}
}
