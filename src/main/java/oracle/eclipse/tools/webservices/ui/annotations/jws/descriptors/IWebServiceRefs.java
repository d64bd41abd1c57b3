/*
 * Declares a Sapphire model element holding one property, a list of IWebServiceRef elements.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors;

import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.modeling.annotations.FixedOrderList;

public interface IWebServiceRefs extends IJwsAnnotation {

	ElementType TYPE = new ElementType(IWebServiceRefs.class);

	@Type(base = IWebServiceRef.class)
	@FixedOrderList
	ListProperty PROP_WEB_SERVICE_REFS = new ListProperty(TYPE, "WebServiceRefs");

	ElementList<IWebServiceRef> getWebServiceRefs(); 

}
