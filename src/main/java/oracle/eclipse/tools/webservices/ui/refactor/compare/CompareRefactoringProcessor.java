package oracle.eclipse.tools.webservices.ui.refactor.compare;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIMessages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFileState;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.TextFileChange;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;
import org.eclipse.ltk.core.refactoring.participants.ValidateEditChecker;
import org.eclipse.text.edits.ReplaceEdit;

/**
 * Compares a source file with its previous version, the most recent local history state whose
 * text differs from the file's current text. Generating client code into a class saves the class,
 * so its previous version is the class as it was before the last generation. The refactoring
 * preview shows the difference; performing the refactoring restores the previous version, and
 * the usual refactoring undo takes that back again.
 */
public class CompareRefactoringProcessor extends RefactoringProcessor {

	private final IFile file;

	/**
	 * The text of the previous version, found by checkFinalConditions.
	 */
	private String previousContent;

	private long previousTimeStamp;

	/**
	 * @param file the file to compare with its previous version
	 */
	public CompareRefactoringProcessor(final IFile file) {
		this.file = file;
	}

	@Override
	public Object[] getElements() {
		return new Object[] { this.file };
	}

	@Override
	public String getIdentifier() {
		return getClass().getName();
	}

	@Override
	public String getProcessorName() {
		return WebServicesUIMessages.getString("CompareRefactoringProcessor.name"); //$NON-NLS-1$
	}

	@Override
	public boolean isApplicable() throws CoreException {
		return this.file != null && this.file.exists();
	}

	@Override
	public RefactoringStatus checkInitialConditions(final IProgressMonitor pm) throws CoreException {
		final RefactoringStatus result = new RefactoringStatus();
		if (this.file == null || !this.file.exists()) {
			result.addFatalError(Messages.refactorDelegate_noSourceFile);
		} else if (this.file.isReadOnly()) {
			result.addFatalError(Messages.refactorDelegate_roFile);
		}
		return result;
	}

	@Override
	public RefactoringStatus checkFinalConditions(final IProgressMonitor monitor, final CheckConditionsContext context) throws CoreException {
		final IProgressMonitor pm = monitor == null ? new NullProgressMonitor() : monitor;
		final RefactoringStatus result = new RefactoringStatus();
		pm.beginTask(Messages.refactorDelegate_checking, 100);
		try {
			final String current = readCurrentContent(pm);
			pm.worked(20);
			this.previousContent = null;
			// States come newest first; states equal to the current text are skipped.
			for (final IFileState state : this.file.getHistory(pm)) {
				final String content = read(state.getContents(), state.getCharset());
				if (!content.equals(current)) {
					this.previousContent = content;
					this.previousTimeStamp = state.getModificationTime();
					break;
				}
			}
			pm.worked(70);
			if (this.previousContent == null) {
				result.addFatalError(WebServicesUIMessages.getFormattedString("CompareRefactoringProcessor.noHistory", this.file.getName())); //$NON-NLS-1$
			} else if (context != null) {
				final ValidateEditChecker checker = (ValidateEditChecker) context.getChecker(ValidateEditChecker.class);
				if (checker != null) {
					checker.addFile(this.file);
				}
			}
		} catch (IOException e) {
			LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
			result.addFatalError(e.getLocalizedMessage() == null ? e.toString() : e.getLocalizedMessage());
		} finally {
			pm.done();
		}
		return result;
	}

	@Override
	public Change createChange(final IProgressMonitor pm) throws CoreException {
		final TextFileChange change = new TextFileChange(
				WebServicesUIMessages.getFormattedString("CompareRefactoringProcessor.changeName", //$NON-NLS-1$
						java.text.DateFormat.getDateTimeInstance().format(new java.util.Date(this.previousTimeStamp))),
				this.file);
		final IDocument document = change.getCurrentDocument(pm);
		change.setEdit(new ReplaceEdit(0, document.getLength(), this.previousContent));
		change.setKeepPreviewEdits(true);
		return change;
	}

	@Override
	public RefactoringParticipant[] loadParticipants(final RefactoringStatus status, final SharableParticipants sharedParticipants) {
		return new RefactoringParticipant[0];
	}

	/**
	 * The current text, from the open editor's buffer if there is one, else from the file.
	 */
	private String readCurrentContent(final IProgressMonitor pm) throws CoreException {
		final TextFileChange probe = new TextFileChange(this.file.getName(), this.file);
		return probe.getCurrentContent(pm);
	}

	private static String read(final InputStream in, final String charset) throws IOException {
		final StringBuilder sb = new StringBuilder();
		final BufferedReader reader = new BufferedReader(charset == null ? new InputStreamReader(in) : new InputStreamReader(in, charset));
		try {
			final char[] buf = new char[4096];
			int n;
			while ((n = reader.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
		} finally {
			reader.close();
		}
		return sb.toString();
	}
}
