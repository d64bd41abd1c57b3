/*
 * A refactoring wizard with no user input pages, so the given refactoring goes straight to
 * condition checking and preview.
 */
package oracle.eclipse.tools.webservices.ui.refactor.compare;

import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;

public class CompareWizard extends RefactoringWizard {

    public CompareWizard( final Refactoring refactoring ) {
        super( refactoring, 4 );
    }


    @Override
    protected void addUserInputPages() {
        // Nothing.
    }

}
