/*
 * Enumerates the two SOAP message styles, document/literal wrapped and document/literal bare, each
 * with a display label and the name it is serialized under in the model.
 */
package oracle.eclipse.tools.webservices.ui.wizards.jws.model;

import org.eclipse.sapphire.modeling.annotations.EnumSerialization;
import org.eclipse.sapphire.modeling.annotations.Label;

@Label(standard = "SOAP Message Format")
public enum SoapMessageFormat
{
    @Label(standard = "Document/Literal/Wrapped")
    @EnumSerialization( primary = "DOCUMENT_LITERAL_WRAPPED" )
    DOCUMENT_LITERAL_WRAPPED,
    
    @Label(standard = "Document/Literal/Bare")
    @EnumSerialization( primary = "DOCUMENT_LITERAL_BARE" )
    DOCUMENT_LITERAL_BARE,
}
