/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.def;

/**
 * An action and its handler: &lt;action id=".." label=".." handler="fully.qualified.Class"
 * image=".." toggle="true" checked="false" tooltip=".."/&gt;. Any other attribute is a parameter
 * of the handler (getParam).
 */
public class ActionHandlerDef extends PartDef {

	ActionHandlerDef( final Definition definition, final PartDef parent, final String tag ) {
		super( definition, parent, tag );
	}

	public String getHandlerClassName() {
		return attribute( "handler" );
	}

	public String getParam( final String name ) {
		return attribute( name );
	}

	public boolean isToggle() {
		return flag( "toggle", false );
	}

}
