/*
 * Callback told which completion proposal was applied; ProposalAppliedListenerProcessor passes it
 * on to every registered listener.
 */
package oracle.eclipse.tools.webservices.ui.completion.proposal;

import org.eclipse.jface.text.contentassist.ICompletionProposal;

public interface ICompletionProposalAppliedListener {
	public void proposalApplied(ICompletionProposal proposal);
}
