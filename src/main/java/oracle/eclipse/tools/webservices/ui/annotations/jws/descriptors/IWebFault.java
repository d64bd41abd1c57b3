/*
 * Models the web-fault annotation as an element with a name, a target namespace and a fault-bean
 * class that resolves to a Java type. AnnotationValidator checks all three properties, and only
 * FaultBean also has DefaultAnnotationValueProvider.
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

public interface IWebFault extends IJwsAnnotation
{
    /**
     * Must stay above the three property constants so that they register against an element type
     * that is already initialized.
     */
    ElementType TYPE = new ElementType( IWebFault.class );

    // *** Name ***

    @Label( standard = "Name" )
    @Service( impl = AnnotationValidator.class )
    ValueProperty PROP_NAME = new ValueProperty( TYPE, "Name" );

    Value< String > getName();
    void setName( String value );

    // *** TargetNamespace ***

    @Label( standard = "Target Namespace" )
    @Service( impl = AnnotationValidator.class )
    ValueProperty PROP_TARGET_NAMESPACE = new ValueProperty( TYPE, "TargetNamespace" );

    Value< String > getTargetNamespace();
    void setTargetNamespace( String value );

    // *** FaultBean ***

    @Label(standard = "Fault Bean")
    @Services( 
    {
        // FaultBean is the only property here with DefaultAnnotationValueProvider; Name and
        // TargetNamespace rely only on AnnotationValidator.
        @Service( impl = DefaultAnnotationValueProvider.class ),
        @Service( impl = AnnotationValidator.class )
    } )
    @Type(base = JavaTypeName.class)
    @Reference( target = JavaType.class )
    ValueProperty PROP_FAULT_BEAN = new ValueProperty( TYPE, "FaultBean" );

    ReferenceValue< JavaTypeName, JavaType > getFaultBean();
    /**
     * Both overloads set FaultBean, one from raw text and one from a JavaTypeName that is already
     * parsed.
     */
    void setFaultBean( String value );
    void setFaultBean( JavaTypeName value );
}
