/*
 * Binds the handler-chain annotation to the Sapphire model through the inherited
 * JwsAnnotationResource logic, supplying only the identifier map and a fixed id.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.util.Map;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IHandlerChain;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.HandlerChainAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;

import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;

public final class HandlerChainResource extends JwsAnnotationResource
{
    public HandlerChainResource(final Resource parent,
            final IAnnotationElement annotationElement)
    {
        super(parent, annotationElement);
    }

    /**
     * Runs inside the superclass constructor, so it may only fill the map; the handler chain file
     * name property is read, written and validated through the FILE identifier.
     */
    @Override
    protected void initIdMap(final Map<ValueProperty, String> idMap)
    {
        idMap.put(IHandlerChain.PROP_FILE_NAME,
                HandlerChainAnnotationElement.HandlerChainPropertyTypes.FILE
                        .getIdentifier());
    }

    @Override
    public String getId()
    {
        return "handlerchain"; //$NON-NLS-1$
    }
}
