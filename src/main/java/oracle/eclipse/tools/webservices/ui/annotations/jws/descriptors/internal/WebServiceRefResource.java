/*
 * Presents one WebServiceRef annotation element as a Sapphire resource and maps mapped name, name,
 * type, value and WSDL location to the element's identifiers. When the parent is a
 * WebServiceRefsResource, the inherited change listener is replaced by one that refreshes the
 * parent's model element on the UI thread after any change to this annotation. This lets the refs
 * list pick up removed children. With any other parent the inherited listener is registered.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebServiceRef;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.WebServiceRefAnnotationElement;

import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.swt.widgets.Display;

@SuppressWarnings("restriction")
public final class WebServiceRefResource extends JwsAnnotationResource
{
    public WebServiceRefResource(final Resource parent, final IAnnotationElement annotationElement)
    {
        super(parent, annotationElement);
    }
    
    @Override
    protected void initIdMap(final Map<ValueProperty, String> idMap)
    {
        // Five entries, one per IWebServiceRef value property this resource maps; each pair must
        // name the same attribute on both sides.
        idMap.put(IWebServiceRef.PROP_MAPPED_NAME, 
                WebServiceRefAnnotationElement.WebServiceRefPropertyTypes.MAPPEDNAME.getIdentifier());
        idMap.put(IWebServiceRef.PROP_NAME, 
                WebServiceRefAnnotationElement.WebServiceRefPropertyTypes.NAME.getIdentifier());
        idMap.put(IWebServiceRef.PROP_TYPE, 
                WebServiceRefAnnotationElement.WebServiceRefPropertyTypes.TYPE.getIdentifier());
        idMap.put(IWebServiceRef.PROP_VALUE, 
                WebServiceRefAnnotationElement.WebServiceRefPropertyTypes.VALUE.getIdentifier());
        idMap.put(IWebServiceRef.PROP_WSDL_LOCATION, 
                WebServiceRefAnnotationElement.WebServiceRefPropertyTypes.WSDLLOCATION.getIdentifier());
    }
    
    @Override
    public String getId()
    {
        return "webserviceref";
    }
    
    @Override
    protected void addAnnotationElementPropertyChangeListener(final IAnnotationElement annotateElement)
    {
        if (this.parent() instanceof WebServiceRefsResource) 
        {
            // We need to know when the child property is removed
            // from the refs element and refresh the viewer.
            annotateElement.addPropertyChangeListener(new PropertyChangeListener() 
            {
                @Override
                public void propertyChange(final PropertyChangeEvent evt) 
                {
                    // Each property change queues its own asynchronous refresh of the parent
                    // element on the SWT UI thread, so several quick changes lead to several
                    // refreshes.
                    Display.getDefault().asyncExec(new Runnable() 
                    {
                        @Override
                        public void run() 
                        {
                            // refresh the web service refs root element on the ui
                            WebServiceRefResource.this.parent().element().refresh();
                        }
                    });
                }
            });
        }
        else
        {
            // Outside a refs list, the listener inherited from JwsAnnotationResource is registered
            // instead.
            super.addAnnotationElementPropertyChangeListener(annotateElement);
        }
    }
}
