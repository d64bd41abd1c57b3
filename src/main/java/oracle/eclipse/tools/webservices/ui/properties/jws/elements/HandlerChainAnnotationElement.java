/*
 * Holds the single "file" attribute of a HandlerChain annotation as a JDT expression for the
 * properties view. The inherited constructor nulls the field and then lets AnnotationVisitor set
 * it from the parent's AST node by calling setAttributeValue. Reads and writes go through the
 * identifier-keyed getAttribute and setAttributeValue. No default value is registered, so
 * getDefaultElementValue returns null.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws.elements;

import oracle.eclipse.tools.webservices.ui.properties.jws.AnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.IPropertyTypes;

import org.eclipse.jdt.core.dom.Expression;

public final class HandlerChainAnnotationElement extends AnnotationElement
{
    // Attribute types of HandlerChainAnnotation
    private Expression file;

    /**
     * @param parent
     */
    public HandlerChainAnnotationElement( JavaElement parent )
    {
        // Field population happens inside this call. The file field has no initializer, so the
        // value set here survives.
        super( parent );
    }

    /**
     * @see oracle.eclipse.tools.webservices.ui.properties.jws.elements.AnnotationElement#setAttributeValue(java.lang.String,
     *      org.eclipse.jdt.core.dom.Expression)
     */
    @Override
    protected void setAttributeValue( String identifier, Expression value )
    {
        // Only "file" is stored. A single-member form arrives under "value" and is dropped, as is
        // any other member name.
        HandlerChainPropertyTypes type = HandlerChainPropertyTypes.getPropertyType( identifier );
        if( type != null )
            switch( type )
            {
                case FILE:
                    setFile( value );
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
        // Unknown identifiers return null, so isElementSet reports them as unset.
        HandlerChainPropertyTypes type = HandlerChainPropertyTypes.getPropertyType( identifier );
        if( type != null )
            switch( type )
            {
                case FILE:
                    return getFile();
            }

        return null;
    }

    /**
     * @see oracle.eclipse.tools.webservices.ui.properties.jws.elements.AnnotationElement#getAnnotationType
     *      ()
     */
    @Override
    public AnnotationType getAnnotationType()
    {
        return AnnotationType.HandlerChain;
    }

    /**
     * @return the file
     */
    public Expression getFile()
    {
        return file;
    }

    /**
     * @param file the file to set
     */
    public void setFile( Expression file )
    {
        this.file = file;
    }

    /**
     * @see oracle.eclipse.tools.webservices.ui.properties.jws.elements.AnnotationElement#getPropertyTypes
     *      ()
     */
    @Override
    protected IPropertyTypes[] getPropertyTypes()
    {
        return HandlerChainPropertyTypes.values();
    }

    /**
     * @see oracle.eclipse.tools.webservices.ui.properties.jws.elements.AnnotationElement#getPropertyType
     *      (java.lang.String)
     */
    @Override
    public IPropertyTypes getPropertyType( String id )
    {
        return HandlerChainPropertyTypes.getPropertyType( id );
    }

    // Allow access to all property types for external needs
    public static enum HandlerChainPropertyTypes implements IPropertyTypes
    {
        /**
         * The only constant, so clearAttributeValues and isAnnotationEmpty look only at "file".
         */
        FILE( "file" );

        private String name;

        private HandlerChainPropertyTypes( String name )
        {
            this.name = name;
        }

        /**
         * Exact, case-sensitive lookup by identifier; null or no match returns null.
         */
        public static HandlerChainPropertyTypes getPropertyType( String name )
        {
            if( name == null )
                return null;
            for( HandlerChainPropertyTypes temp : HandlerChainPropertyTypes.values() )
                if( temp.getIdentifier().equals( name ) )
                    return temp;

            return null;
        }

        public String getIdentifier()
        {
            return name;
        }
    }
}
