/*
 * Defines the base model element that every JWS annotation descriptor extends, with a read-only
 * Enabled flag and operations for the id, presence, setting, clearing, validation and default
 * lookup. Sapphire routes each method marked with @DelegateImplementation to a static method in
 * JwsAnnotationMethods that receives this element. That keeps the logic in one class, while
 * subtypes only declare their own properties.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal.JwsAnnotationMethods;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DelegateImplementation;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;

public  interface IJwsAnnotation extends Element 
{
    /**
     * Each subtype declares its own TYPE that hides this one, so code must use the constant of the
     * concrete interface to get that element type.
     */
    ElementType TYPE = new ElementType( IJwsAnnotation.class );

    // *** Enabled ***

    @Type(base = Boolean.class)
    @Label( standard = "Enabled" )
    @ReadOnly
    ValueProperty PROP_ENABLED = new ValueProperty( TYPE, "Enabled" );

    Value< Boolean > getEnabled();

    // *** Id ***

    @DelegateImplementation( JwsAnnotationMethods.class )
    String getId();

    // *** AnnotationSet ***

    @DelegateImplementation( JwsAnnotationMethods.class )
    boolean isAnnotationSet();

    // *** setAnnotation() ***

    @DelegateImplementation( JwsAnnotationMethods.class )
    void setAnnotation();

    // *** clearAnnotation() ***

    @DelegateImplementation( JwsAnnotationMethods.class )
    void clearAnnotation();

    // *** validateValue( property, value ) ***

    @DelegateImplementation( JwsAnnotationMethods.class )
    IStatus validateValue( final ValueProperty property,
                           final String newValue );

    // *** getDefaultValue( property ) ***

    @DelegateImplementation( JwsAnnotationMethods.class )
    String getDefaultValue( final ValueProperty property );
}
