/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.forms;

/**
 * The jump of a property editor: its label becomes a link; run() returns what to show (an element
 * returned is brought into view by the enclosing parts). Enabled while the property holds a value.
 */
public abstract class JumpActionHandler extends PropertyEditorActionHandler {

	@Override
	protected boolean computeEnablementState() {
		return property() != null && !property().disposed() && !property().empty();
	}

}
