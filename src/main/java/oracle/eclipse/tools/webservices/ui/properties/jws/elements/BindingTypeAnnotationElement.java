/*
 * Maps a BindingType annotation onto a single "value" attribute held as a JDT expression, and
 * converts binding labels to qualified constant names on write. The inherited constructor calls
 * createElement, which nulls the attribute through setAttributeValue and then lets
 * AnnotationVisitor fill it from the parent's AST node. Either the single-member form or a "value"
 * member pair lands in setValue. Reads go through getAttribute and the base getAttributeValue.
 * Writes pass through writeAttributeValue, which rewrites the label before the base class edits
 * the source.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import javax.xml.ws.http.HTTPBinding;
import javax.xml.ws.soap.SOAPBinding;

import oracle.eclipse.tools.webservices.ui.properties.jws.AnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.IAnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.IPropertyTypes;

import org.eclipse.jdt.core.dom.Expression;

public final class BindingTypeAnnotationElement extends AnnotationElement
{
    // Attribute types for binding type annotation
    private Expression value;

    /**
     * Runs at class initialization and adds this type's default to the map that all annotation
     * elements share, keyed by property type. getDefaultElementValue("value") therefore returns
     * the label "SOAP11HTTP_BINDING".
     */
    static
    {
        DEFAULT_VALUES.put( BindingTypePropertyTypes.VALUE, "SOAP11HTTP_BINDING" );
    }

    /**
     * @param parent
     */
    public BindingTypeAnnotationElement( JavaElement parent )
    {
        // The super constructor already fills the value field through the overridden setters. The
        // field has no initializer, so Java does not reset it after super returns.
        super( parent );
    }

    /**
     * @see oracle.eclipse.tools.webservices.ui.properties.jws.elements.AnnotationElement#setAttributeValue(java.lang.String,
     *      org.eclipse.jdt.core.dom.Expression)
     */
    @Override
    protected void setAttributeValue( String identifier, Expression value )
    {
        // Identifiers that are not "value" resolve to null and are ignored, so unknown member
        // pairs are dropped.
        BindingTypePropertyTypes type = BindingTypePropertyTypes.getPropertyType( identifier );
        if( type != null )
            switch( type )
            {
                case VALUE:
                    setValue( value );
                    break;
            }
    }

    /**
     * @see oracle.eclipse.tools.webservices.ui.properties.jws.elements.AnnotationElement#getAttribute
     *      (java.lang.String)
     */
    @Override
    protected Expression getAttribute( String identifier )
    {
        BindingTypePropertyTypes type = BindingTypePropertyTypes.getPropertyType( identifier );
        if( type != null )
            switch( type )
            {
                case VALUE:
                    return getValue();
            }

        return null;
    }

    /**
     * @see oracle.eclipse.tools.webservices.ui.properties.jws.elements.AnnotationElement#writeAttributeValue
     *      (java.lang.String, java.lang.String)
     */
    @Override
    public void writeAttributeValue( String identifier, String value )
    {
        // Translate to FQN of BindingType label instead of just the label
        BindingType type = BindingType.getBindingType( value );
        // A known label becomes a qualified constant; for example "SOAP12HTTP_BINDING" becomes
        // "javax.xml.ws.soap.SOAPBinding.SOAP12HTTP_BINDING". Null, empty and unknown strings pass
        // through unchanged. The base getAttributeValue reads a QualifiedName back as its last
        // identifier, so the label round-trips.
        if( type != null )
            value = type.getFullyQualifiedConstantName();

        super.writeAttributeValue( identifier, value );
    }

    /**
     * @see oracle.eclipse.tools.webservices.ui.properties.jws.elements.AnnotationElement#getAnnotationType
     *      ()
     */
    @Override
    public IAnnotationType getAnnotationType()
    {
        return AnnotationType.BindingType;
    }

    /**
     * @param value the value to set
     */
    public void setValue( Expression value )
    {
        this.value = value;
    }

    /**
     * @return the value
     */
    public Expression getValue()
    {
        return value;
    }

    /**
     * @see oracle.eclipse.tools.webservices.ui.properties.jws.elements.AnnotationElement#getPropertyTypes
     *      ()
     */
    @Override
    protected IPropertyTypes[] getPropertyTypes()
    {
        return BindingTypePropertyTypes.values();
    }

    /**
     * @see oracle.eclipse.tools.webservices.ui.properties.jws.elements.AnnotationElement#getPropertyType
     *      (java.lang.String)
     */
    @Override
    public IPropertyTypes getPropertyType( String id )
    {
        return BindingTypePropertyTypes.getPropertyType( id );
    }

    public enum BindingType
    {
        /**
         * Each label equals its constant name and is matched exactly. The class supplies the
         * qualified prefix for the written constant.
         */
        SOAP11HTTP_BINDING( "SOAP11HTTP_BINDING", SOAPBinding.class ), SOAP12HTTP_BINDING( "SOAP12HTTP_BINDING", SOAPBinding.class ), SOAP11HTTP_MTOM_BINDING(
                "SOAP11HTTP_MTOM_BINDING", SOAPBinding.class ), SOAP12HTTP_MTOM_BINDING( "SOAP12HTTP_MTOM_BINDING", SOAPBinding.class ), HTTP_BINDING(
                "HTTP_BINDING", HTTPBinding.class );

        private Class type;
        private String label;

        private BindingType( String label, Class type )
        {
            this.type = type;
            this.label = label;
        }

        /**
         * Returns the first match in declaration order. SOAPBinding is shared by four constants,
         * so it always yields SOAP11HTTP_BINDING.
         */
        public static BindingType getBindingType( Class type )
        {
            if( type == null )
                return null;

            for( BindingType bindingTemp : BindingType.values() )
                if( bindingTemp.getType().equals( type ) )
                    return bindingTemp;

            return null;
        }

        public static BindingType getBindingType( String type )
        {
            if( type == null )
                return null;

            for( BindingType bindingTemp : BindingType.values() )
                if( bindingTemp.getLabel().equals( type ) )
                    return bindingTemp;

            return null;
        }

        public Class getType()
        {
            return type;
        }

        public String getSimpleName()
        {
            return type.getSimpleName();
        }

        public String getFullyQualifiedName()
        {
            return type.getCanonicalName();
        }

        /**
         * Joins the canonical class name and the label with a dot, for example
         * "javax.xml.ws.http.HTTPBinding.HTTP_BINDING".
         */
        public String getFullyQualifiedConstantName()
        {
            return type.getCanonicalName() + "." + getLabel();
        }

        public String getLabel()
        {
            return label;
        }
    }

    public enum BindingTypePropertyTypes implements IPropertyTypes
    {
        VALUE( "value" );

        private String identifier;

        private BindingTypePropertyTypes( String identifier )
        {
            this.identifier = identifier;
        }

        /**
         * Linear search with exact, case-sensitive matching; null or an unmatched identifier
         * returns null.
         */
        public static BindingTypePropertyTypes getPropertyType( String identifier )
        {
            if( identifier == null )
                return null;

            for( BindingTypePropertyTypes temp : BindingTypePropertyTypes.values() )
                if( temp.getIdentifier().equals( identifier ) )
                    return temp;

            return null;
        }

        public String getIdentifier()
        {
            return identifier;
        }
    }
}
