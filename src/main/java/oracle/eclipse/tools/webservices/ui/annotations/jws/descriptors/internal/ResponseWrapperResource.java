/*
 * Binds the response-wrapper annotation to the Sapphire model through the inherited
 * JwsAnnotationResource logic. The class name, local name and target namespace properties each map
 * to one element identifier, and getId returns a fixed key.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.util.Map;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IResponseWrapper;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.ResponseWrapperAnnotationElement;

import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;

public final class ResponseWrapperResource extends JwsAnnotationResource
{
    public ResponseWrapperResource(final Resource parent,
            final IAnnotationElement annotationElement)
    {
        super(parent, annotationElement);
    }

    /**
     * Runs inside the superclass constructor, before this subclass is initialised, so it only
     * fills the map; a property missing here gets a null identifier when it is read, written,
     * validated or defaulted.
     */
    @Override
    protected void initIdMap(final Map<ValueProperty, String> idMap)
    {
        idMap.put(
                IResponseWrapper.PROP_CLASS_NAME,
                ResponseWrapperAnnotationElement.ResponseWrapperPropertyTypes.CLASSNAME
                        .getIdentifier());
        idMap.put(
                IResponseWrapper.PROP_LOCAL_NAME,
                ResponseWrapperAnnotationElement.ResponseWrapperPropertyTypes.LOCALNAME
                        .getIdentifier());
        idMap.put(
                IResponseWrapper.PROP_TARGET_NAMESPACE,
                ResponseWrapperAnnotationElement.ResponseWrapperPropertyTypes.TARGETNAMESPACE
                        .getIdentifier());
    }

    @Override
    public String getId()
    {
        return "responsewrapper"; //$NON-NLS-1$
    }
}
