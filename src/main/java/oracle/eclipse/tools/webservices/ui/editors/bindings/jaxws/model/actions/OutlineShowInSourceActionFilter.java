/*
 * Hides only the outline show-in-source action, matched by id prefix, and keeps all other
 * handlers, including those without an id.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.actions;

import org.eclipse.sapphire.ui.SapphireActionHandler;
import org.eclipse.sapphire.ui.SapphireActionHandlerFilter;

/**
 * A filter to prevent unwanted actions from appearing in the outline.
 *
 */
public class OutlineShowInSourceActionFilter extends SapphireActionHandlerFilter {

	private static final String SAPPHIRE_OUTLINE_SHOWINSOURCE = "Sapphire.Outline.ShowInSource"; //$NON-NLS-1$
 	
 	public boolean check(SapphireActionHandler actionHandler) {

		String id = actionHandler.getId();
		if (id == null) {
			return true;
		}

 		// This is a prefix test, so any id that extends Sapphire.Outline.ShowInSource is filtered
 		// as well.
 		if (id.startsWith(SAPPHIRE_OUTLINE_SHOWINSOURCE)) {
			return false;
		}

		return true;

	}
}
