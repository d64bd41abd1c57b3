/*
 * Binds a single policy annotation and maps its URI property to the policy element's URI
 * identifier. Inside a PoliciesResource list, a change to the annotation refreshes the parent list
 * element on the UI thread instead of this element, so the list re-reads its entries. Outside such
 * a list it uses the base class refresh.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IPolicy;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.PolicyAnnotationElement;

import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.swt.widgets.Display;

public final class PolicyResource extends JwsAnnotationResource
{
    public PolicyResource(final Resource parent, final IAnnotationElement annotationElement)
    {
        super(parent, annotationElement);
    }

    @Override
    protected void initIdMap(final Map<ValueProperty, String> idMap)
    {
        idMap.put(IPolicy.PROP_URI, PolicyAnnotationElement.PolicyPropertyTypes.URI.getIdentifier());
    }

    @Override
    public String getId()
    {
        return "policy"; //$NON-NLS-1$
    }

    @Override
    protected void addAnnotationElementPropertyChangeListener(final IAnnotationElement annotateElement)
    {
        // This runs from the superclass constructor, after super(parent) has set the parent, so
        // parent() is already valid here.
        if (parent() instanceof PoliciesResource)
        {
            annotateElement.addPropertyChangeListener(new PropertyChangeListener()
            {
                public void propertyChange(final PropertyChangeEvent evt)
                {
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        public void run()
                        {
                            // Refreshes the parent's element, so the whole policy list is re-read
                            // rather than only this entry.
                            parent().element().refresh();
                        }

                    });
                }
            });
        }
        else
        {
            super.addAnnotationElementPropertyChangeListener(annotateElement);
        }
    }
}
