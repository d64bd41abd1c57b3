/*
 * Binds the binding-type annotation to the Sapphire model through the inherited
 * JwsAnnotationResource logic, supplying only the identifier map and a fixed id.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.util.Map;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IBindingType;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.BindingTypeAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;

import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;

public final class BindingTypeResource extends JwsAnnotationResource
{
    public BindingTypeResource(final Resource parent,
            final IAnnotationElement annotationElement)
    {
        super(parent, annotationElement);
    }

    /**
     * Runs inside the superclass constructor, so it may only fill the map; PROP_VALUE is read,
     * written, validated and defaulted through the VALUE identifier.
     */
    @Override
    protected void initIdMap(final Map<ValueProperty, String> idMap)
    {
        idMap.put(IBindingType.PROP_VALUE,
                BindingTypeAnnotationElement.BindingTypePropertyTypes.VALUE
                        .getIdentifier());
    }

    @Override
    public String getId()
    {
        return "bindingtype"; //$NON-NLS-1$
    }
}
