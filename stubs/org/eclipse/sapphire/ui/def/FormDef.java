/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.def;

/** A form: &lt;form id=".."&gt; with its content parts. Rendered by SapphireForm or SapphirePreferencePage. */
public class FormDef extends PartDef {

	FormDef( final Definition definition, final PartDef parent, final String tag ) {
		super( definition, parent, tag );
	}

}
