package oracle.eclipse.tools.webservices.ui.completion.proposal;

import java.util.Collection;
import java.util.Vector;

import org.eclipse.jface.text.contentassist.ICompletionProposal;

/**
 * Events which are needed to be fired back to the UI following an action 
 * should expose this abstract class 
 *
 */
public abstract class ProposalAppliedListenerProcessor {
	/**
	 * Duplicates are allowed, so a listener added twice is notified twice.
	 */
	private Collection<ICompletionProposalAppliedListener> _applyListeners = new Vector<ICompletionProposalAppliedListener>();
	
	/**
	 * Default Constructor
	 */
	public ProposalAppliedListenerProcessor() {
		super();
	}

	/**
	 * Adds a completion proposal applied listener to this processor.
	 * 
	 * @param listener
	 *            the listener to add
	 */
	public void addProposalAppliedListener(ICompletionProposalAppliedListener listener) {
		_applyListeners.add(listener);
	}

	/**
	 * Fires a notification of a proposal being applied, such that all
	 * listeners get notified.
	 * 
	 * @param proposal
	 *            the <code>ICompletionProposal</code> that was applied
	 */
	public void proposalApplied(ICompletionProposal proposal) {
		// Adding or removing listeners from inside a notification breaks this iteration. The
		// Vector iterator fails fast with ConcurrentModificationException.
		for (ICompletionProposalAppliedListener nextListener : _applyListeners) {
			nextListener.proposalApplied(proposal);
		}
	}

	/**
	 * Method called each time the position needs its associated choices
	 * this processor is encapsulating.
	 * 
	 * @return the list of proposals as returned by
	 *         {@link DependentProposalPosition#getChoices()}
	 */
	public abstract ICompletionProposal[] generateProposals();

	/**
	 * Hook called when proposals are requested; does nothing by default.
	 */
	public void proposalsRequested() {

	}

	/**
	 * Removes a completion proposal applied listener in this processor.
	 * Has no effect if an identical listener is not registered.
	 * 
	 * @param listener
	 *            the listener to remove
	 * @return <code>true</code> if the listener was registered
	 */
	public boolean  removeProposalAppliedListener(ICompletionProposalAppliedListener listener) {
		// Removes only one occurrence. A listener added twice stays registered once.
		return _applyListeners.remove(listener);
	}

	

}
