/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.def;

import java.util.ArrayList;
import java.util.List;

/**
 * An editor page: &lt;editor-page id=".." label=".."&gt; with an optional &lt;outline&gt; (filters and
 * actions of the outline) and &lt;node type=".." label-property=".." children=".."&gt; elements: the
 * details shown for the elements of each type, and the list properties whose elements are that
 * node's children in the outline.
 */
public class EditorPageDef extends FormDef {

	EditorPageDef( final Definition definition, final PartDef parent, final String tag ) {
		super( definition, parent, tag );
	}

	public PartDef getOutline() {
		return child( "outline" );
	}

	public List<PartDef> getNodes() {
		return new ArrayList<PartDef>( children( "node" ) );
	}

}
