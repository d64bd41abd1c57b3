/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.def;

import java.util.ArrayList;
import java.util.List;

/** A wizard: &lt;wizard id=".." label=".." image=".."&gt; holding &lt;page&gt; elements. */
public class WizardDef extends PartDef {

	WizardDef( final Definition definition, final PartDef parent, final String tag ) {
		super( definition, parent, tag );
	}

	public List<WizardPageDef> getPages() {
		final List<WizardPageDef> pages = new ArrayList<WizardPageDef>();
		for( PartDef child : children( "page" ) ) {
			pages.add( (WizardPageDef) child );
		}
		return pages;
	}

	/** Path of the banner image, relative to the class the definition was loaded for. */
	public String getImage() {
		return attribute( "image" );
	}

}
