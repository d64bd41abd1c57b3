/*
 * Creating a reference builds a WebServiceRef over the shared annotation element, with this
 * container as parent. Refreshing reports whatever was built, so the reference stays null until a
 * caller asks for creation.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.internal;

import oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.IWebServiceRef;
import oracle.eclipse.tools.webservices.ui.properties.jws.elements.IAnnotationElement;

import org.eclipse.sapphire.modeling.ModelStore;

public class WebServiceRefContainer extends WebServiceRefContainerStub
{
	private IAnnotationElement annotationElement;
	private IWebServiceRef webServiceRef;
	
	public WebServiceRefContainer( final ModelStore modelStore, IAnnotationElement annotationElement )
	{
		super( modelStore );
		this.annotationElement = annotationElement;
	}

	@Override
	protected void createWebServiceRef()
	{
		this.webServiceRef = new WebServiceRef(this, PROP_WEB_SERVICE_REF, annotationElement );
	}
	
	@Override
	protected IWebServiceRef refreshWebServiceRef()
	{
		return this.webServiceRef;
	}
}
