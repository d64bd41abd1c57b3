package oracle.eclipse.tools.webservices;

/**
 * A failure of a web services core operation (e.g. compiling a web service), with a message fit
 * to show to the user.
 */
public class WebServicesException extends Exception {

	private static final long serialVersionUID = 1L;

	public WebServicesException(String message) {
		super(message);
	}

	public WebServicesException(String message, Throwable cause) {
		super(message, cause);
	}

	public WebServicesException(Throwable cause) {
		super(cause != null ? cause.getLocalizedMessage() : null, cause);
	}
}
