/*
 * Accepts a workspace file only when its extension matches one of the configured extensions. It
 * plugs into FileValidator, which first rejects values that are not IFiles and existing folders,
 * and then calls this class's check.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.webservices.ui.Messages;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class FileExtensionValidator extends FileValidator {

	private final String[] extensions;

	public FileExtensionValidator(String... extensions) {
		super();
		if(extensions == null)
		{
			this.extensions = new String[ 0 ];
		}
		else
		{
			this.extensions = new String[ extensions.length ];
			System.arraycopy( extensions, 0, this.extensions, 0, extensions.length );
		}
	}

	@Override
	public IStatus validate(IFile file) {
		// The extension is the text after the last dot, taken as written; a name without a dot
		// yields null, which matches nothing.
		String extension = file.getFullPath().getFileExtension();

		for (String ext : extensions) {
			// The comparison is case-sensitive, so "A.XML" fails against "xml".
			if (ext.equals(extension)) {
				return Status.OK_STATUS;
			}
		}
		return error(Messages.bind(Messages.file_extension_validator_only_these_extensions, file.getName(), Arrays.asList(this.extensions)));
	}

	public List<String> getExtensions()
	{
		return Collections.unmodifiableList(Arrays.asList(this.extensions));
	}
}
