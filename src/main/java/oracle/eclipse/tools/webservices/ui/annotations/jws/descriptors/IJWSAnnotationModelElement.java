/*
 * Declares what every annotation model element offers: a read-only boolean Enabled property, an
 * identifier, calls to test, add or remove the annotation, and lookups to validate a value or get
 * its default for a given value property.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.sapphire.modeling.IModelElement;
import org.eclipse.sapphire.modeling.ModelElementType;
import org.eclipse.sapphire.modeling.Value;
import org.eclipse.sapphire.modeling.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Type;

/**
 * Model representation for an Annotation object.
 */
@SuppressWarnings( "restriction" )
public interface IJWSAnnotationModelElement extends IModelElement {

    /**
     * Element type that PROP_ENABLED is declared against.
     */
    ModelElementType TYPE = new ModelElementType( IJWSAnnotationModelElement.class );

    // *** Enabled ***

    @Type( base = Boolean.class )
    @Label( standard = "Enabled" )
    @ReadOnly
    ValueProperty PROP_ENABLED = new ValueProperty( TYPE, "Enabled" ); //$NON-NLS-1$

    Value<Boolean> getEnabled();

    String getId();

    /**
     * The implementations shown answer from the underlying annotation element and report the same
     * state through Enabled.
     */
    boolean isAnnotationSet();

    void setAnnotation();

    void clearAnnotation();

    IStatus validateValue( ValueProperty property, String newValue );

    String getDefaultValue( ValueProperty property );

}
