/*
 * The wizard's Sapphire model. It holds the web service and port names, a flag for generating an
 * SEI, the SOAP binding and message format, an MTOM flag, and one row per public method of the
 * selected class. Defaults are given as text, so a new model starts with SOAP 1.1,
 * document/literal wrapped, and both flags off. Calling execute runs UpdateExistingJavaMethods.
 * All data lives in a JWSFromExistingModelResource, which also carries the writer context and
 * method map that the wizard supplies.
 */
package oracle.eclipse.tools.webservices.ui.wizards.jws.model;

import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ExecutableElement;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.ProgressMonitor;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.modeling.annotations.DefaultValue;
import org.eclipse.sapphire.modeling.annotations.DelegateImplementation;
import org.eclipse.sapphire.modeling.annotations.Label;

/**
 * abstract interface for IJWSFromExistingModel.
 *
 */

public interface IJWSFromExistingModel

    extends ExecutableElement {
    
    ElementType TYPE = new ElementType( IJWSFromExistingModel.class );
    
    // *** Java web service name ***
    
    @Label(standard = "&Web Service Name" )
    
    ValueProperty PROP_WEB_SERVICE_NAME = new ValueProperty(TYPE, "WebServiceName");

    Value<String> getWebServiceName();
    void setWebServiceName( String webServiceName );
    
    @Label(standard = "&Port Name" )
    
    ValueProperty PROP_PORT_NAME = new ValueProperty(TYPE, "PortName");

    Value<String> getPortName();
    void setPortName( String portName );
       
    @Type( base = Boolean.class )
    @Label(standard = "&generate Service Endpoint Interface" )
    @DefaultValue(text = "false")
    
    ValueProperty PROP_ADD_SEI_ENABLED = new ValueProperty( TYPE, "AddSeiEnabled" );

    Value<Boolean> isAddSeiEnabled();
    void setAddSeiEnabled( Boolean enable );
    void setAddSeiEnabled( String enable );
    
    /**
     * The default text "SOAP_BINDING_1_1" names one of the SoapBinding constants by its serialized
     * form.
     */
    @Type( base = SoapBinding.class )
    @Label(standard = "&SOAP Binding" )
    @DefaultValue(text = "SOAP_BINDING_1_1")
    
    ValueProperty PROP_SOAP_BINDING = new ValueProperty( TYPE, "SoapBinding" );

    Value<SoapBinding> getSoapBinding();
    /**
     * Both overloads exist so the value can be set from a constant or from its serialized text.
     */
    void setSoapBinding( String soapBinding );
    void setSoapBinding( final SoapBinding soapBinding );
    
    @Type( base = SoapMessageFormat.class )
    @Label(standard = "S&oap Message Format" )
    @DefaultValue(text = "DOCUMENT_LITERAL_WRAPPED")
    
    ValueProperty PROP_SOAP_MESSAGE_FORMAT = new ValueProperty( TYPE, "SoapMessageFormat" );

    Value<SoapMessageFormat> getSoapMessageFormat();
    void setSoapMessageFormat( String soapMessageFormat );
    void setSoapMessageFormat( final SoapMessageFormat soapMessageFormat );
    
    @Type( base = Boolean.class )
    @Label(standard = "&enable MTOM" )
    @DefaultValue(text = "false")
    
    ValueProperty PROP_MTOM_ENABLED = new ValueProperty( TYPE, "MTOMEnabled" );

    Value<Boolean> isMTOMEnabled();
    void setMTOMEnabled( Boolean enable );
    void setMTOMEnabled( String enable );
    
    // *** Method list ***
    
    @Type( base = IJWSExistingMethods.class )
    
    ListProperty PROP_METHODS = new ListProperty( TYPE, "Methods" );
    
    ElementList<IJWSExistingMethods> getMethods();
        
    /**
     * This is the work run by the wizard's finish; the body lives in the delegate class.
     */
    @DelegateImplementation(UpdateExistingJavaMethods.class)
    Status execute(ProgressMonitor progressMonitor);

}
