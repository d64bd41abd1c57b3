/*
 * Models the response-wrapper annotation as an element with a class name that resolves to a Java
 * type, plus a target namespace and a local name. All three properties go through
 * AnnotationValidator, and ClassName alone also has DefaultAnnotationValueProvider. Its members
 * match those of IRequestWrapper, but they are declared separately, so a change to one interface
 * does not carry over to the other.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.validators.AnnotationValidator;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.valueproviders.DefaultAnnotationValueProvider;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ReferenceValue;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.java.JavaType;
import org.eclipse.sapphire.java.JavaTypeName;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Reference;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

public interface IResponseWrapper extends IJwsAnnotation
{
    ElementType TYPE = new ElementType( IResponseWrapper.class );

    // *** ClassName ***

    @Label( standard = "Class Name" )
    @Services( 
    {
        // Only this property has DefaultAnnotationValueProvider attached; the other two rely on
        // AnnotationValidator alone.
        @Service( impl = DefaultAnnotationValueProvider.class ),
        @Service( impl = AnnotationValidator.class )
    } )
    @Type(base = JavaTypeName.class)
    @Reference( target = JavaType.class )
    ValueProperty PROP_CLASS_NAME = new ValueProperty( TYPE, "ClassName" );

    ReferenceValue< JavaTypeName, JavaType > getClassName();
    /**
     * Both overloads set ClassName: one takes raw text, and the other takes a JavaTypeName that is
     * already parsed.
     */
    void setClassName( final String className );
    void setClassName( final JavaTypeName className );

    // *** TargetNamespace ***

    @Label( standard = "Target Namespace" )
    @Service( impl = AnnotationValidator.class )
    ValueProperty PROP_TARGET_NAMESPACE = new ValueProperty( TYPE, "TargetNamespace" );

    Value< String > getTargetNamespace();
    void setTargetNamespace( final String targetNamespace );

    // *** LocalName ***

    @Label( standard = "Local Name" )
    @Service( impl = AnnotationValidator.class )
    ValueProperty PROP_LOCAL_NAME = new ValueProperty( TYPE, "LocalName" );

    /**
     * Like TargetNamespace, LocalName is checked only by AnnotationValidator and has no value
     * provider.
     */
    Value< String > getLocalName();
    void setLocalName( final String localName );
}
