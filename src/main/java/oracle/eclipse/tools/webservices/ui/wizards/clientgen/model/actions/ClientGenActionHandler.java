/*
 * Opens the client generation wizard in a dialog when this Sapphire action runs, and enables the
 * action once at initialization.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.actions;

import oracle.eclipse.tools.webservices.ui.wizards.clientgen.ClientGenWizard;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.sapphire.ui.Presentation;
import org.eclipse.sapphire.ui.SapphireAction;
import org.eclipse.sapphire.ui.SapphireActionHandler;
import org.eclipse.sapphire.ui.def.ActionHandlerDef;
import org.eclipse.sapphire.ui.forms.swt.SwtPresentation;

public class ClientGenActionHandler extends SapphireActionHandler {

    @Override
    public void init(final SapphireAction action, final ActionHandlerDef def) {
        super.init(action, def);
        setEnabled(true);
    }
    
    @Override
    protected Object run(final Presentation context) {
        final ClientGenWizard wizard = new ClientGenWizard();
        // The presentation is cast to SWT so its shell can parent the dialog, and create() builds
        // the dialog's controls before open() shows it.
        final WizardDialog dialog = new WizardDialog(((SwtPresentation)context).shell(), wizard);
        dialog.create();
        dialog.open();
        return null;
    }

}
