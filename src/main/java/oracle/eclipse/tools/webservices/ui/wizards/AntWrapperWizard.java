/*
 * Base for wizards whose finish runs a WlsAntScript built by the subclass. It records added pages
 * that implement IAntWrapperPage, so updatePages can have each recompute its arguments.
 * performFinish hands the script, the wizard container and the process title to
 * AntScriptBackedWizardFinisher.
 */
package oracle.eclipse.tools.webservices.ui.wizards;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.ant.WlsAntScript;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.wizards.common.AntScriptBackedWizardFinisher;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public abstract class AntWrapperWizard extends Wizard implements INewWizard {

    private final List<IAntWrapperPage> pages = new ArrayList<IAntWrapperPage>();
    private final String title;

    public AntWrapperWizard( final String wizardTitle, final String processTitle )
    {
        super();
        setDialogSettings( WebServicesUIPlugin.getDefault().getDialogSettings() );
        setWindowTitle( wizardTitle );
        setNeedsProgressMonitor( true );
        this.title = processTitle;
    }


    /**
     * Calls updateArguments on the tracked pages in the order they were added; an AntArtifactsPage
     * must already have created its controls.
     */
    protected void updatePages()
    {
        for( IAntWrapperPage p : this.pages )
        {
            p.updateArguments();

        }
    }

    @Override
    public void addPage( final IWizardPage page )
    {
        // Other pages are still added to the wizard but are not updated by updatePages.
        if( page instanceof IAntWrapperPage )
        {
            this.pages.add( (IAntWrapperPage)page );
        }

        super.addPage( page );
    }

    @Override
    public boolean performFinish()
    {
        // The script is created fresh on each finish, and the finisher's result becomes the
        // wizard's finish result.
        WlsAntScript script = createWlsAntScript();
        return new AntScriptBackedWizardFinisher(getContainer(), script, this.title).performFinish();
    }

    protected abstract WlsAntScript createWlsAntScript();

    public void init ( IWorkbench workbench, IStructuredSelection selection ) {
    }
}
