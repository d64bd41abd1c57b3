/*
 * Opens the compare refactoring for the client-from-proxy wizard that contains this action's part.
 * run finds that wizard and takes the source file from its info. It wraps a
 * CompareRefactoringProcessor for that file in a ProcessorBasedRefactoring and shows it through
 * CompareWizard, using a RefactoringWizardOpenOperation on the presentation's shell.
 */
package oracle.eclipse.tools.webservices.ui.refactor.compare;

import oracle.eclipse.tools.webservices.ui.refactor.RefactorJavaInfo;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.NewClientFromProxyWizard;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.ClientWriterContext;

import org.eclipse.core.resources.IFile;
import org.eclipse.ltk.core.refactoring.participants.ProcessorBasedRefactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.sapphire.ui.ISapphirePart;
import org.eclipse.sapphire.ui.Presentation;
import org.eclipse.sapphire.ui.SapphireActionHandler;
import org.eclipse.sapphire.ui.forms.swt.SwtPresentation;

/**
 *
 *  Action that runs the compare refactoring on the source file of the
 *  enclosing client-from-proxy wizard.
 *
 */
public class CompareAction extends SapphireActionHandler {

	@Override
	protected Object run(final Presentation context) {

		// The action only works inside a NewClientFromProxyWizard part, because the info and its
		// source file are read from that wizard.
		NewClientFromProxyWizard wizard = getWizard();
		RefactorJavaInfo<ClientWriterContext> info = wizard.getInfo();
		final IFile file = info.getSourceFile();

		final ProcessorBasedRefactoring r = new ProcessorBasedRefactoring(new CompareRefactoringProcessor(file));

		final CompareWizard wiz = new CompareWizard( r );
		final RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation( wiz );

		try {
			final String titleForFailedChecks = "Compare Failed Checks";
			// The cast requires an SWT presentation. The title is used for the dialog that appears
			// if the initial condition checks fail.
			op.run( ( ( SwtPresentation ) context ).shell(), titleForFailedChecks );
		}
		catch( final InterruptedException iex ) {
			// OK.
		}

		return null;
	}
	
	/**
	 * Walks up from this handler's part to the nearest enclosing NewClientFromProxyWizard and
	 * casts the result to that type.
	 */
	private NewClientFromProxyWizard getWizard() {
		ISapphirePart part = getPart();
		NewClientFromProxyWizard wizard = (NewClientFromProxyWizard) part
				.nearest(NewClientFromProxyWizard.class);
		
		return wizard;
	}

}
