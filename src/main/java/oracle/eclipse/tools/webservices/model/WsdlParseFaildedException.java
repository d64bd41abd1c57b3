package oracle.eclipse.tools.webservices.model;

/**
 * A WSDL could not be read or is not a WSDL 1.1 document. The message says which and why.
 */
public class WsdlParseFaildedException extends Exception {

	private static final long serialVersionUID = 1L;

	public WsdlParseFaildedException(String message) {
		super(message);
	}

	public WsdlParseFaildedException(String message, Throwable cause) {
		super(message, cause);
	}
}
