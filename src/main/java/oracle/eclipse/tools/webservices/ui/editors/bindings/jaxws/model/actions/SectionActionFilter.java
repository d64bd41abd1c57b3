package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.actions;

import org.eclipse.sapphire.ui.SapphireActionHandler;
import org.eclipse.sapphire.ui.SapphireActionHandlerFilter;

/**
 * A filter to prevent the restore defaults actions from appearing in sections.
 *
 */
public class SectionActionFilter extends SapphireActionHandlerFilter {

 	/**
 	 * Hides any handler whose id starts with the restore-defaults prefix. Handlers with no id are
 	 * always kept.
 	 */
 	public boolean check(SapphireActionHandler actionHandler) {

		String id = actionHandler.getId();
		if (id == null) {
			return true;
		}

		if (id.startsWith("Sapphire.Restore.Defaults")) { //$NON-NLS-1$
			return false;
		}

		return true;
	}
}
