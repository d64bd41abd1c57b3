/*
 * Turns one template variable's values into completion proposals at a fixed position. When a
 * proposal is applied, its display string becomes the variable's current value before the
 * listeners are notified.
 */
package oracle.eclipse.tools.webservices.ui.completion.proposal;

import oracle.eclipse.tools.webservices.ui.completion.variables.WebServiceJavaVariable;
import oracle.eclipse.tools.webservices.ui.completion.variables.WebServiceVariableFactory;

import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.templates.TemplateVariable;

/**
 * Wrapper class the variables being resolved within a template or code completion.
 * Notifies the variable of the resolved value when the proposal is applied.
 *
 */
public class VariableProposalProcessor extends ProposalAppliedListenerProcessor {
	
	private final TemplateVariable variable;
	private final Position position;
	
	public VariableProposalProcessor(TemplateVariable variable, Position position) {
		this.variable = variable;
		this.position = position;
	}
	
	@Override
	public ICompletionProposal[] generateProposals() {
		String[] values = variable.getValues();
		// Every proposal shares the description of the variable's type, looked up from the
		// variable type name.
		String additionalProposalInfo = WebServiceVariableFactory.WebServiceVariableType.getVariableType(variable.getVariableType()).getDescription();
		ICompletionProposal[] proposals = new ICompletionProposal[values.length];
		for (int j = 0; j < values.length; j++) {
			// One proposal per value, in value order, so an empty values array yields no
			// proposals.
			proposals[j] = new PositionCompletionProposal(values[j], position, 0, this, null, null, null, additionalProposalInfo);
		}
		return proposals;
		
	}
	
	@Override
	public void proposalApplied(ICompletionProposal proposal) {
		// Only a WebServiceJavaVariable stores the chosen value; other variables are left
		// unchanged, but the listeners are notified either way.
		if (variable instanceof WebServiceJavaVariable)
			((WebServiceJavaVariable)variable).setCurrentValue(proposal.getDisplayString());
		
		super.proposalApplied(proposal);
	}

}
