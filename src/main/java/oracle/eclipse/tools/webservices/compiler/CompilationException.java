package oracle.eclipse.tools.webservices.compiler;

/**
 * The web service's Java sources do not compile; the message carries the compiler's output.
 */
public class CompilationException extends Exception {

	private static final long serialVersionUID = 1L;

	public CompilationException(String message, Throwable cause) {
		super(message, cause);
	}
}
