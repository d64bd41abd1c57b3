package oracle.eclipse.tools.webservices.model.jws;

/**
 * The kind of a JAX-WS handler: a logical handler (javax.xml.ws.handler.LogicalHandler) or a
 * SOAP handler (javax.xml.ws.handler.soap.SOAPHandler).
 */
public enum JWSHandlerType {
	SOAP, LOGICAL
}
