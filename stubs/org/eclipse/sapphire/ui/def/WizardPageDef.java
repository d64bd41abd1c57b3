/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.def;

/** A page of a wizard: &lt;page id=".." label=".." description=".."&gt; with form content. */
public class WizardPageDef extends FormDef {

	WizardPageDef( final Definition definition, final PartDef parent, final String tag ) {
		super( definition, parent, tag );
	}

	public String getDescription() {
		return attribute( "description" );
	}

}
