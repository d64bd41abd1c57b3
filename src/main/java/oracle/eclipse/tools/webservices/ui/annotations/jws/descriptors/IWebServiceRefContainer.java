/*
 * Model root that holds one child element of type IWebServiceRef, reached through the
 * WebServiceRef element property and its getter.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors;

import org.eclipse.sapphire.modeling.ElementProperty;
import org.eclipse.sapphire.modeling.IModel;
import org.eclipse.sapphire.modeling.ModelElementType;
import org.eclipse.sapphire.modeling.annotations.GenerateStub;
import org.eclipse.sapphire.modeling.annotations.Type;

/**
 * Model representation for a container of a javax.xml.ws.WebServiceRef object.
 */
@SuppressWarnings( "restriction" )
@GenerateStub
public interface IWebServiceRefContainer extends IModel {

    /**
     * Type against which PROP_WEB_SERVICE_REF is declared.
     */
    ModelElementType TYPE = new ModelElementType( IWebServiceRefContainer.class );

    // *** WebServiceRef ***

    @Type( base = IWebServiceRef.class )
    ElementProperty PROP_WEB_SERVICE_REF = new ElementProperty( TYPE, "WebServiceRef" ); //$NON-NLS-1$

    /**
     * Returns the child element held by PROP_WEB_SERVICE_REF.
     */
    IWebServiceRef getWebServiceRef();
}
