/*
 * Fixes the run sequence for WSDL-driven Ant wizards: build a model with createModel, create the
 * subclass's wizard, hand it the model and open it.
 */
package oracle.eclipse.tools.webservices.ui.actions;

import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.ui.wizards.WsdlBasedAntWizard;

import org.eclipse.jface.action.IAction;

public abstract class AntBasedWsdlAction extends SingleWsdlAction
{

    @Override
    public final void run(final IAction action)
    {
        final LightweightWsdlModel model = createModel();

        if (model != null)
        {
            final WsdlBasedAntWizard wizard = createWizard();

            // The wizard opens only if updateModel accepts the model; a null wizard or a null
            // model ends the action silently.
            if ((wizard != null) && wizard.updateModel(model))
            {
                openWizard(wizard);
            }
        }
    }

    protected abstract WsdlBasedAntWizard createWizard();

}
