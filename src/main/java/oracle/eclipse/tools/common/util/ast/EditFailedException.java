package oracle.eclipse.tools.common.util.ast;

/**
 * An AST edit could not be made, e.g. because the node to change has an unexpected form.
 */
public class EditFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	public EditFailedException(final String message) {
		super(message);
	}
}
