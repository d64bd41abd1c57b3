/*
 * The two SOAP versions the model's SoapBinding property can take. Each constant's primary
 * serialization is its own name, which is the text used in that property's default.
 */
package oracle.eclipse.tools.webservices.ui.wizards.jws.model;

import org.eclipse.sapphire.modeling.annotations.EnumSerialization;
import org.eclipse.sapphire.modeling.annotations.Label;

/**
 * Typed SoapBinding value.
 *
 */
@Label(standard = "SOAP Binding" )

public enum SoapBinding {
    
    @Label(standard = "SOAP 1.1 Binding") @EnumSerialization(primary = "SOAP_BINDING_1_1") SOAP_BINDING_1_1,
    @Label(standard = "SOAP 1.2 Binding") @EnumSerialization(primary = "SOAP_BINDING_1_2") SOAP_BINDING_1_2

}
