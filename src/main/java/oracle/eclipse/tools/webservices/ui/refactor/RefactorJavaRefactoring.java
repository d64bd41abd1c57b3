/*
 * Wraps a RefactoringProcessor in a processor-based refactoring and keeps its own reference, so
 * getProcessor returns exactly the instance it was built with.
 */
package oracle.eclipse.tools.webservices.ui.refactor;

import org.eclipse.ltk.core.refactoring.participants.ProcessorBasedRefactoring;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;

/**
 * This will be invoked through the ui
 */
public class RefactorJavaRefactoring extends ProcessorBasedRefactoring {

	private final RefactoringProcessor processor;

	public RefactorJavaRefactoring(final RefactoringProcessor processor) {
		super(processor);
		this.processor = processor;
	}

	@Override
	public RefactoringProcessor getProcessor() {
		return this.processor;
	}
}
