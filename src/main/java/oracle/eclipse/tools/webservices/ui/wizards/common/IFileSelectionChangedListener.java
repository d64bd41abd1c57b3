package oracle.eclipse.tools.webservices.ui.wizards.common;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Lets clients react to a change of the file selection.
 */
public interface IFileSelectionChangedListener {
	boolean fileSelectionChanged(IStructuredSelection selection, IFile file);
}
