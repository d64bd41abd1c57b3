/*
 * Binds the request-wrapper annotation to the Sapphire model through the inherited
 * JwsAnnotationResource logic. Each of its three value properties is tied to one element
 * identifier of the annotation, and getId returns a fixed key.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.util.Map;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IRequestWrapper;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.RequestWrapperAnnotationElement;

import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;

public final class RequestWrapperResource extends JwsAnnotationResource
{
    public RequestWrapperResource(final Resource parent,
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
                IRequestWrapper.PROP_CLASS_NAME,
                RequestWrapperAnnotationElement.RequestWrapperPropertyTypes.CLASSNAME
                        .getIdentifier());
        idMap.put(
                IRequestWrapper.PROP_LOCAL_NAME,
                RequestWrapperAnnotationElement.RequestWrapperPropertyTypes.LOCALNAME
                        .getIdentifier());
        idMap.put(
                IRequestWrapper.PROP_TARGET_NAMESPACE,
                RequestWrapperAnnotationElement.RequestWrapperPropertyTypes.TARGETNAMESPACE
                        .getIdentifier());
    }

    @Override
    public String getId()
    {
        return "requestwrapper"; //$NON-NLS-1$
    }
}
