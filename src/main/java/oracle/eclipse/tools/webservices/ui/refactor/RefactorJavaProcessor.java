/*
 * Adapts RefactorJavaDelegate to the LTK processor API. Each instance builds one delegate from the
 * given info and forwards the condition checks and change creation to it, so both share the region
 * computed in the final check. The processor is always applicable, offers a single empty-string
 * element and loads no participants.
 */
package oracle.eclipse.tools.webservices.ui.refactor;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;

/**
 * This is responsible for refactor changes
 * 
 */
public class RefactorJavaProcessor extends RefactoringProcessor {

	private final RefactorJavaDelegate delegate;

	/**
	 * Create {@link RefactorJavaProcessor} instance
	 * @param info the {@link RefactorJavaInfo}
	 */
	public RefactorJavaProcessor(final RefactorJavaInfo<?> info) {
		// One delegate per processor keeps the region state between checkFinalConditions and
		// createChange.
		delegate = new RefactorJavaDelegate(info);
	}

	public Object[] getElements() {

		return new Object[] { "" }; //$NON-NLS-1$
	}

	public String getIdentifier() {
		return this.getClass().getName();
	}

	public String getProcessorName() {
		return Messages.refactorProcessor_name;
	}

	public boolean isApplicable() throws CoreException {

		return true;
	}

	@Override
	public RefactoringStatus checkInitialConditions(IProgressMonitor pm) {
		// The progress monitor is not passed on, since the initial check only inspects the source
		// file.
		return this.delegate.checkInitialConditions();
	}

	@Override
	public RefactoringStatus checkFinalConditions(IProgressMonitor pm,
			CheckConditionsContext context) {

		return this.delegate.checkFinalConditions(pm, context);
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException {
		// On a CoreException the error is logged and passed on, so no partial change is
		// returned.
		final CompositeChange result = new CompositeChange(getProcessorName());

		// The delegate adds its file change as a child of this composite, named after the
		// processor.
		try {
			this.delegate.createChange(pm, result);

		} catch (CoreException e) {

			LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
			throw e;
		}

		return result;
	}

	@Override
	public RefactoringParticipant[] loadParticipants(RefactoringStatus status,
			SharableParticipants sharedParticipants) {
		// With no participants loaded, the composite holds only this processor's change.
		return new RefactoringParticipant[0];
	}
}
