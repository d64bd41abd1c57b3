/*
 * A yes-or-no choice for the UI; the & in each label marks the mnemonic letter.
 */
package oracle.eclipse.tools.webservices.ui.policy.model;

import org.eclipse.sapphire.modeling.annotations.Label;

@Label( standard = "yes no answer" )
public enum YesNoEnum {
	@Label( standard = "&yes" )
	YES,
	
	@Label( standard = "n&o" )
	NO
	;

	
}
