/*
 * Edit state while an edit is open on an ASTInvocationContext: a second start is ignored, and
 * commit hands off to internalEndEdit. End switches the context to its end state and releases the
 * edit context.
 */
package oracle.eclipse.tools.webservices.ui.completion.context.internal;

import oracle.eclipse.tools.webservices.ui.completion.context.ASTInvocationContext;

public final class StartEditState implements EditState {

	private ASTInvocationContext astInvocationContext;
	
	public StartEditState(ASTInvocationContext astInvocationContext) {
		this.astInvocationContext = astInvocationContext;
	}
	
	public void startEdit() {
		/** No-Op */
	}

	public void commitEdit() {
		astInvocationContext.internalEndEdit();
	}

	public void endEdit() {
		astInvocationContext.setCurrentEditState(astInvocationContext.getEndEditState());
		//Free the context resources
		astInvocationContext.nullEditContext();
	}

}
