/*
 * Binds the one-way annotation to the Sapphire model through the inherited JwsAnnotationResource
 * logic, supplying only the identifier map and a fixed id.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.util.Map;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IOneway;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.OneWayAnnotationElement;

import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;

public final class OnewayResource extends JwsAnnotationResource
{
    public OnewayResource(final Resource parent,
            final IAnnotationElement annotationElement)
    {
        super(parent, annotationElement);
    }

    /**
     * Runs inside the superclass constructor; maps IOneway.PROP_ENABLED to the ENABLEMENT
     * identifier used by validateValue and getDefaultValue.
     */
    @Override
    protected void initIdMap(final Map<ValueProperty, String> idMap)
    {
        idMap.put(IOneway.PROP_ENABLED,
                OneWayAnnotationElement.OneWayPropertyTypes.ENABLEMENT
                        .getIdentifier());
    }

    /**
     * Key returned through JwsAnnotationMethods.getId.
     */
    @Override
    public String getId()
    {
        return "oneway"; //$NON-NLS-1$
    }
}
