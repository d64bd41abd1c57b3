/*
 * Presents one security-policy annotation as a Sapphire resource and maps the model's URI property
 * to the annotation element's URI identifier. When the resource sits under a
 * SecurityPoliciesResource, it swaps the inherited change listener for one that refreshes the
 * parent's model element on the UI thread. This keeps the policies list in step when children
 * change. Under any other parent the inherited listener is used.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.ISecurityPolicy;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.SecurityPolicyAnnotationElement;

import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.swt.widgets.Display;

@SuppressWarnings("restriction")
public final class SecurityPolicyResource extends JwsAnnotationResource
{
    public SecurityPolicyResource(final Resource parent, final IAnnotationElement annotationElement)
    {
        super(parent, annotationElement);
    }
    
    @Override
    protected void initIdMap(final Map<ValueProperty, String> idMap)
    {
        // The URI is the only value property mapped for this annotation.
        idMap.put(ISecurityPolicy.PROP_URI, 
                SecurityPolicyAnnotationElement.SecurityPolicyPropertyTypes.URI.
                    getIdentifier());
    }
    
    @Override
    public String getId()
    {
        return "securitypolicy";
    }
    
    @Override
    protected void addAnnotationElementPropertyChangeListener(final IAnnotationElement annotateElement)
    {
        if (this.parent() instanceof SecurityPoliciesResource) 
        {
            // We need to know when the child property is removed
            // from the policies element and refresh the viewer.
            annotateElement.addPropertyChangeListener(new PropertyChangeListener() 
            {
                @Override
                public void propertyChange(final PropertyChangeEvent evt) 
                {
                    // asyncExec queues the refresh on the SWT UI thread and returns at once, so
                    // the listener can be invoked from any thread while the model refresh still
                    // happens on the UI thread.
                    Display.getDefault().asyncExec(new Runnable() 
                    {
                        @Override
                        public void run() 
                        {
                            // refresh the security policies root element on the ui
                            SecurityPolicyResource.this.parent().element().refresh();
                        }
                    });
                }
            });
        }
        else
        {
            // Outside a policies list, the listener inherited from JwsAnnotationResource is
            // registered instead.
            super.addAnnotationElementPropertyChangeListener(annotateElement);
        }
    }
}
