/*
 * Holds the three attribute values of a ResponseWrapper annotation (class name, local name and
 * target namespace) as JDT AST expressions. setAttributeValue and getAttribute take an attribute
 * identifier and resolve it through the nested ResponseWrapperPropertyTypes enum. They then route
 * to the matching field's setter or getter. getPropertyTypes and getPropertyType expose the same
 * enum, so the identifiers used for reading and writing always come from one list of three.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import oracle.eclipse.tools.webservices.ui.properties.jws.AnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.IPropertyTypes;

import org.eclipse.jdt.core.dom.Expression;

public final class ResponseWrapperAnnotationElement extends AnnotationElement {

    /**
     * Kept as the source expression node, not an evaluated string, so a constant reference or
     * concatenation is held exactly as written.
     */
    private Expression className;

    private Expression localName;

    private Expression targetNamespace;

    public ResponseWrapperAnnotationElement(JavaElement parent) {
        super(parent);
    }

    /**
     * A null identifier, or one that matches no constant, leaves every field untouched.
     */
    protected void setAttributeValue(String identifier, Expression value) {
        ResponseWrapperPropertyTypes type = ResponseWrapperPropertyTypes.getPropertyType(identifier);
        if (type != null) {
            switch (type) {
            case LOCALNAME:
                setLocalName(value);

                break;
            case TARGETNAMESPACE:
                setTargetNamespace(value);

                break;
            case CLASSNAME:
                setClassName(value);
            default:
                break;
            }
        }
    }

    /**
     * Returns null both for an unknown identifier and for a known attribute that was never set, so
     * the result alone cannot tell these apart.
     */
    protected Expression getAttribute(String identifier) {
        ResponseWrapperPropertyTypes type = ResponseWrapperPropertyTypes.getPropertyType(identifier);
        if (type != null) {
            switch (type) {
            case LOCALNAME:
                return getLocalName();
            case TARGETNAMESPACE:
                return getTargetNamespace();
            case CLASSNAME:
                return getClassName();
            default:
                break;
            }
        }
        return null;
    }

    public AnnotationType getAnnotationType() {
        return AnnotationType.ResponseWrapper;
    }

    public Expression getClassName() {
        return className;
    }

    public void setClassName(final Expression className) {
        this.className = className;
    }

    public Expression getLocalName() {
        return localName;
    }

    public void setLocalName(final Expression localName) {
        this.localName = localName;
    }

    public Expression getTargetNamespace() {
        return targetNamespace;
    }

    public void setTargetNamespace(final Expression targetNamespace) {
        this.targetNamespace = targetNamespace;
    }

    public static enum ResponseWrapperPropertyTypes implements IPropertyTypes {
        /**
         * The identifiers match the member names of the JAX-WS ResponseWrapper annotation as they
         * appear in source.
         */
        LOCALNAME("localName"), TARGETNAMESPACE("targetNamespace"), CLASSNAME("className");

        private String name;

        ResponseWrapperPropertyTypes(String name) {
            this.name = name;
        }

        /**
         * Exact, case-sensitive linear search: "targetNamespace" yields TARGETNAMESPACE, while
         * "TargetNamespace" or null yields null.
         */
        public static ResponseWrapperPropertyTypes getPropertyType(String name) {
            if (name != null) {
                for (ResponseWrapperPropertyTypes temp : values()) {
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
     * All three constants in declaration order.
     */
    @Override
    protected IPropertyTypes[] getPropertyTypes() {
        return ResponseWrapperPropertyTypes.values();
    }

    @Override
    public IPropertyTypes getPropertyType(String id) {
        return ResponseWrapperPropertyTypes.getPropertyType(id);
    }
}
