/*
 * Binds the SOAP binding annotation to the Sapphire model through the inherited
 * JwsAnnotationResource logic. The parameter style, style and use properties each map to one
 * element identifier, and getId returns a fixed key.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.util.Map;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.ISOAPBinding;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.SoapBindingAnnotationElement;

import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;

public final class SOAPBindingResource extends JwsAnnotationResource
{
    public SOAPBindingResource(final Resource parent,
            final IAnnotationElement annotationElement)
    {
        super(parent, annotationElement);
    }

    /**
     * Runs inside the superclass constructor, so it only fills the map; these three entries drive
     * the value bindings, validateValue and getDefaultValue.
     */
    @Override
    protected void initIdMap(final Map<ValueProperty, String> idMap)
    {
        idMap.put(ISOAPBinding.PROP_PARAMETER_STYLE,
                SoapBindingAnnotationElement.SoapBindingPropertyTypes.PARAMETERSTYLE
                        .getIdentifier());
        idMap.put(ISOAPBinding.PROP_STYLE,
                SoapBindingAnnotationElement.SoapBindingPropertyTypes.STYLE
                        .getIdentifier());
        idMap.put(ISOAPBinding.PROP_USE,
                SoapBindingAnnotationElement.SoapBindingPropertyTypes.USE
                        .getIdentifier());
    }

    /**
     * Key returned through JwsAnnotationMethods.getId.
     */
    @Override
    public String getId()
    {
        return "soapbinding"; //$NON-NLS-1$
    }
}
