/*
 * Opens a workspace tree selection dialog. The dialog starts with an error status and its OK
 * button disabled, and it shows a label listing the extensions accepted by any
 * FileExtensionValidator among the validators it was given.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.webservices.ui.Messages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

public final class FileSelectionTree extends ElementTreeSelectionDialog {

	private final List<IFieldValidator> validators;

	public FileSelectionTree(Shell parent, ILabelProvider labelProvider, final ITreeContentProvider contentProvider, IFieldValidator... validators) {
		super(parent, labelProvider, contentProvider);

		this.validators = new ArrayList<IFieldValidator>(validators.length);
		Collections.addAll(this.validators, validators);

		// An ERROR status with an empty message puts the dialog in an error state before anything
		// is selected.
		updateStatus(new Status(IStatus.ERROR, "oracle.eclipse.tools.webservices.ui", ""));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		final StringBuilder sb = new StringBuilder();
		for (final IFieldValidator v : this.validators) {
			// Subclasses of FileExtensionValidator also contribute their extensions here.
			if (v instanceof FileExtensionValidator) {
				for (final String s : ((FileExtensionValidator) v).getExtensions()) {
					sb.append(s).append(", ");
				}
			}
		}

		// Removes the trailing separator, e.g. "jar, zip, " becomes "jar, zip"; if no extensions
		// were found the builder is empty and stays empty.
		if (sb.length() > 2) {
			sb.setLength(sb.length() - 2);
		}

		final Composite composite = (Composite) super.createDialogArea(parent);

		new Label(composite, SWT.NONE).setText(Messages.bind(Messages.list_of_files_location_group_filter, sb));

		return composite;

	}

	@Override
	public void create() {
		super.create();

		// Must come after super.create(), because the OK button exists only once the dialog has
		// been created.
		getOkButton().setEnabled(false);
	}
}
