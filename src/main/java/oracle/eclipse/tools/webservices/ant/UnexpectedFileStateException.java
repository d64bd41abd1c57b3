package oracle.eclipse.tools.webservices.ant;

import org.eclipse.core.resources.IResource;

/**
 * A generated file or output folder is not in the state the script needs, e.g. it is still
 * read-only after the user allowed it to be written.
 */
public class UnexpectedFileStateException extends Exception {

	private static final long serialVersionUID = 1L;

	/** The states a generated resource can be found in. */
	public enum FileState {
		WRITABLE, READ_ONLY
	}

	/**
	 * @param resource the file or folder
	 * @param expected the state it must be in
	 * @param actual the state it is in
	 */
	public UnexpectedFileStateException(IResource resource, FileState expected, FileState actual) {
		super(resource.getFullPath().toPortableString() + " is " + describe(actual) + ", expected " + describe(expected));
	}

	private static String describe(FileState state) {
		return state == FileState.READ_ONLY ? "read-only" : "writable";
	}
}
