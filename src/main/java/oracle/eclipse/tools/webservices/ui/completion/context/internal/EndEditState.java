package oracle.eclipse.tools.webservices.ui.completion.context.internal;

import oracle.eclipse.tools.webservices.ui.completion.context.ASTInvocationContext;

public final class EndEditState implements EditState {

	private ASTInvocationContext astInvocationContext;
	
	public EndEditState(ASTInvocationContext astInvocationContext) {
		this.astInvocationContext = astInvocationContext;
	}
	
	/**
	 * Leaving the ended state moves to the start state. A new edit context is created, so nothing
	 * from a previous edit carries over.
	 */
	public void startEdit() {
		astInvocationContext.setCurrentEditState(astInvocationContext.getStartEditState());
		//Create a new context so that no values from previous edits are present
		astInvocationContext.initializeEditContext();
	}

	/**
	 * There is nothing to commit or end once editing has ended.
	 */
	public void commitEdit() {
		/** No-Op */
	}

	public void endEdit() {
		/** No-Op */
	}

}
