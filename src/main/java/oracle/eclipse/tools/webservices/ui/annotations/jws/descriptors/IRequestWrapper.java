/*
 * Models the request-wrapper annotation as an element with three properties: a Java class name
 * that resolves to a type, a target namespace and a local name. AnnotationValidator checks all
 * three properties, and only ClassName also has DefaultAnnotationValueProvider attached.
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

public interface IRequestWrapper extends IJwsAnnotation
{
    ElementType TYPE = new ElementType( IRequestWrapper.class );

    // *** ClassName ***

    @Label( standard = "Class Name" )
    @Services( 
    {
        // DefaultAnnotationValueProvider is listed before AnnotationValidator, and of the three
        // properties only ClassName gets it.
        @Service( impl = DefaultAnnotationValueProvider.class ),
        @Service( impl = AnnotationValidator.class )
    } )
    @Type(base = JavaTypeName.class)
    @Reference( target = JavaType.class )
    ValueProperty PROP_CLASS_NAME = new ValueProperty( TYPE, "ClassName" );
    ReferenceValue< JavaTypeName, JavaType > getClassName();
    /**
     * The two overloads write the same property: one takes the text as typed, and the other takes
     * a name that is already parsed.
     */
    void setClassName( String value );
    void setClassName( JavaTypeName value );

    // *** TargetNamespace ***

    @Label( standard = "Target Namespace" )
    @Service( impl = AnnotationValidator.class )
    ValueProperty PROP_TARGET_NAMESPACE = new ValueProperty( TYPE, "TargetNamespace" );
    Value< String > getTargetNamespace();
    void setTargetNamespace( String value );

    // *** LocalName ***

    @Label( standard = "Local Name" )
    @Service( impl = AnnotationValidator.class )
    ValueProperty PROP_LOCAL_NAME = new ValueProperty( TYPE, "LocalName" );
    Value< String > getLocalName();
    void setLocalName( String value );

}
