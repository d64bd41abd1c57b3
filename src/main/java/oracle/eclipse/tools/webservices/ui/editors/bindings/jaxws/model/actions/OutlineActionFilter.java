/*
 * Hides outline actions whose ids start with Sapphire.Add or with any of the four outline prefixes
 * below (delete, move up, move down, show in source), and lets every other handler through.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.actions;

import org.eclipse.sapphire.ui.SapphireActionHandler;
import org.eclipse.sapphire.ui.SapphireActionHandlerFilter;

/**
 * A filter to prevent unwanted actions from appearing in the outline.
 *
 */
public class OutlineActionFilter extends SapphireActionHandlerFilter {

	private static final String SAPPHIRE_OUTLINE_DELETE = "Sapphire.Outline.Delete"; //$NON-NLS-1$
	private static final String SAPPHIRE_OUTLINE_MOVE_UP = "Sapphire.Outline.Move.Up"; //$NON-NLS-1$
	private static final String SAPPHIRE_OUTLINE_MOVE_DOWN = "Sapphire.Outline.Move.Down"; //$NON-NLS-1$
	private static final String SAPPHIRE_OUTLINE_SHOWINSOURCE = "Sapphire.Outline.ShowInSource"; //$NON-NLS-1$

 	public boolean check(SapphireActionHandler actionHandler) {

		// Handlers with no id are kept; matching is by prefix, so an id such as Sapphire.AddChild
		// is hidden too.
		String id = actionHandler.getId();
		if (id == null) {
			return true;
		}

		if (id.startsWith("Sapphire.Add")) { //$NON-NLS-1$
			return false;
		}
		
		if (id.startsWith(SAPPHIRE_OUTLINE_DELETE)) {
			return false;
		}
		
 		if (id.startsWith(SAPPHIRE_OUTLINE_MOVE_UP)) {
 			return false;
 		}
 		
 		if (id.startsWith(SAPPHIRE_OUTLINE_MOVE_DOWN)) {
 			return false;
 		}
 		
 		if (id.startsWith(SAPPHIRE_OUTLINE_SHOWINSOURCE)) {
			return false;
		}

		return true;

	}
}
