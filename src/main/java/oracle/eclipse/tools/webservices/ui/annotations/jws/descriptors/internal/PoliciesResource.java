/*
 * Exposes a policies annotation, which holds policy annotations, as a Sapphire list. The only
 * property bound here is the policy list. Reading copies the container's child annotations and
 * wraps each one in a PolicyResource parented to this resource. Inserting adds a new policy child
 * annotation, and removing clears that child's annotation; other properties use the base class
 * binding.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IPolicies;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IPolicy;
import oracle.eclipse.tools.webservices.ui.properties.jws.PolicyAnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.PoliciesAnnotationElement;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.LayeredListPropertyBinding;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;

public final class PoliciesResource extends JwsAnnotationResource
{
    public PoliciesResource(final Resource parent,
            final IAnnotationElement annotationElement)
    {
        super(parent, annotationElement);
    }

    /**
     * Left empty, so any value property lookup on this resource yields a null identifier.
     */
    @Override
    protected void initIdMap(final Map<ValueProperty, String> idMap)
    {
    }

    @Override
    public String getId()
    {
        return "policies"; //$NON-NLS-1$
    }

    @Override
    protected PropertyBinding createBinding(final Property property)
    {
        if (property.definition() == IPolicies.PROP_POLICIES)
        {
            return new LayeredListPropertyBinding()
            {
                @Override
                protected List<?> readUnderlyingList()
                {
                    final PoliciesAnnotationElement refsElement = (PoliciesAnnotationElement) getAnnotationElement();
                    // Copies the children into a new list, so the binding works on a snapshot
                    // rather than on the element's own collection.
                    return new ArrayList<>(refsElement.getAnnotations());
                }

                @Override
                protected Object insertUnderlyingObject(ElementType type,
                        int position)
                {
                    // The requested position is not used; the object returned by addChildElement
                    // is what resource() later wraps.
                    Object obj = insertUnderlyingObject(type);
                    return obj;
                }

                private Object insertUnderlyingObject(final ElementType type)
                {
                    final PoliciesAnnotationElement refsElement = (PoliciesAnnotationElement) getAnnotationElement();
                    // Adds a child labelled as a Policy annotation, passing null as the second
                    // argument; the element type argument is not consulted.
                    return refsElement.addChildElement(
                            PolicyAnnotationType.Policy.getLabel(), null);
                }

                @Override
                protected Resource resource(final Object obj)
                {
                    // Parenting each entry to this resource makes PolicyResource refresh this
                    // list, rather than the entry, when the policy changes.
                    return new PolicyResource(PoliciesResource.this,
                            (IAnnotationElement) obj);
                }

                @Override
                public ElementType type(final Resource resource)
                {
                    return IPolicy.TYPE;
                }

                // Removal clears the child's annotation through its PolicyResource, so the
                // resource must be one created by resource() above.
                @Override
                public void remove(final Resource resource)
                {
                    ((PolicyResource) resource).clearAnnotation();
                }
            };
        }
        return super.createBinding(property);
    }

}
