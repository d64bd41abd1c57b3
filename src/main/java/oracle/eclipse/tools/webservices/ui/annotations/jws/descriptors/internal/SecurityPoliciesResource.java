/*
 * Binds the security-policies list property of a Sapphire model to the child annotations of a
 * SecurityPoliciesAnnotationElement. createBinding gives that list property a layered binding.
 * Reads copy the element's annotations, and inserts add a new SecurityPolicy child. Each entry is
 * wrapped in a SecurityPolicyResource whose parent is this resource. Removing an entry clears that
 * child's annotation, and the child's change listener refreshes this parent's element. Every other
 * property uses the inherited binding.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.ISecurityPolicies;
import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.ISecurityPolicy;
import oracle.eclipse.tools.webservices.ui.properties.jws.PolicyAnnotationType;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.SecurityPoliciesAnnotationElement;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.LayeredListPropertyBinding;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;

@SuppressWarnings("restriction")
public final class SecurityPoliciesResource extends JwsAnnotationResource
{
    public SecurityPoliciesResource(final Resource parent, final IAnnotationElement annotationElement)
    {
        super(parent, annotationElement);
    }
    
    /**
     * No value properties are mapped for the container itself; its only content is the list
     * handled in createBinding.
     */
    @Override
    protected void initIdMap(final Map<ValueProperty, String> idMap)
    {
    }
    
    @Override
    public String getId()
    {
        return "securitypolicies";
    }
    
    @Override
    protected PropertyBinding createBinding(final Property property)
    {
        if (property.definition() == ISecurityPolicies.PROP_SECURITY_POLICIES)
        {
            return new LayeredListPropertyBinding()
            {
                @Override
                protected List<?> readUnderlyingList()
                {
                    // A new ArrayList is returned, so the binding reads a copy of the annotations
                    // as they stand at call time rather than the element's own list.
                    final SecurityPoliciesAnnotationElement refsElement = (SecurityPoliciesAnnotationElement)getAnnotationElement();
                    return new ArrayList<Object>(refsElement.getAnnotations());
                }
                
                @Override
                protected Object insertUnderlyingObject(final ElementType type, final int position)
                {
                    // The position is ignored; new policies are always appended
                    final Object obj = this.insertUnderlyingObject(type);
                    return obj;
                }
                
                // The object returned here becomes a list entry, and resource() later wraps it as
                // a SecurityPolicyResource.
                private Object insertUnderlyingObject(final ElementType type)
                {
                    final SecurityPoliciesAnnotationElement refsElement =
                            (SecurityPoliciesAnnotationElement)getAnnotationElement();
                    return refsElement.addChildElement(
                            PolicyAnnotationType.SecurityPolicy.getLabel(), null);
                }
                
                @Override
                protected Resource resource(final Object obj)
                {
                    return new SecurityPolicyResource(SecurityPoliciesResource.this,
                            (IAnnotationElement)obj);
                }
                
                @Override
                public ElementType type(final Resource resource)
                {
                    // Every entry is typed ISecurityPolicy, whatever object backs it.
                    return ISecurityPolicy.TYPE;
                }
                
                // Any property change this fires on the child reaches the listener that
                // SecurityPolicyResource registers under this parent, which refreshes this
                // resource's element so the list is reread.
                @Override
                public void remove(final Resource resource)
                {
                    ((SecurityPolicyResource)resource).clearAnnotation();
                }
            };
        }
        
        // Properties other than the security-policies list use the binding inherited from
        // JwsAnnotationResource.
        return super.createBinding(property);
        
    }
}
