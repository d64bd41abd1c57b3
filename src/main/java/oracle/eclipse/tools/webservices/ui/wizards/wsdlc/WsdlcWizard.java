/*
 * Drives the wsdlc Ant-script wizard on top of WsdlBasedAntWizard, sharing one WsdlcArguments
 * instance with the WSDL location page, the artifacts page and the options page. If a WSDL model
 * is already set, the wizard starts on the artifacts page. As a page-change listener, it drops
 * that model when a page whose name starts with "new" is shown. On finish it first tries to take a
 * package name from the bindings files, asking the user whether to continue if reading them fails.
 * It then defers to the base finish and, when Ant execution was requested, formats and opens the
 * generated service implementation file asynchronously.
 */
package oracle.eclipse.tools.webservices.ui.wizards.wsdlc;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import oracle.eclipse.tools.common.ui.dialogs.DialogService;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.ant.WsdlBasedAntTaskArguments;
import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.model.bindings.IBindingsSet;
import oracle.eclipse.tools.webservices.model.bindings.IDefinitions;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.wizards.WsdlBasedAntWizard;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.WebServiceProjectWsdlLocatorContentProvider;
import oracle.eclipse.tools.webservices.ui.wizards.common.UiWsdlModelValidator;
import oracle.eclipse.tools.webservices.ui.wizards.common.WsdlLocationPage;
import oracle.eclipse.tools.webservices.wsdlc.WsdlcAntScript;
import oracle.eclipse.tools.webservices.wsdlc.WsdlcArguments;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.actions.FormatAllAction;
import org.eclipse.jface.dialogs.IPageChangeProvider;
import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.sapphire.modeling.xml.RootXmlResource;
import org.eclipse.sapphire.modeling.xml.XmlResourceStore;
import org.eclipse.sapphire.workspace.WorkspaceFileResourceStore;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * A wizard that allows the user to generate "wsdlc" Ant script.
 */
@SuppressWarnings("restriction")
public final class WsdlcWizard extends WsdlBasedAntWizard<WsdlcArguments> implements IPageChangedListener
{
    private static final String HELP_CONTEXT_ID = "oracle.eclipse.tools.webservices.ui.WsdlcWizard";

    /**
     * Kept as a field because getStartingPage may return it; it stays null until addPages runs.
     */
    private WsdlcArtifactsPage artifactsPage;

    /**
     * Creates the wizard with empty arguments.
     */
    public WsdlcWizard()
    {
        // Starts from a fresh WsdlcArguments that every page added later shares.
        super( Messages.wsdlc_wizard_title, Messages.wsdlc_process_title, new WsdlcArguments(), HELP_CONTEXT_ID );
        
        setDefaultPageImageDescriptor( WebServicesUIPlugin.Images.WS_BANNER.getImageDescriptor() );
    }

    /**
     * Constructor that takes a list of binding files provided by the user.
     * 
     * @param bindingsFiles
     */
    public WsdlcWizard( final List<IFile> bindingsFiles )
    {
        this();
        // The no-arg constructor runs first, so the arguments exist before the user's bindings
        // files are stored on them.
        getArguments().setBindings( bindingsFiles );
    }


    @Override
    public boolean performFinish()
    {
        // take the package name from the bindings files; if that fails
        // the user decides whether to go on.
        try
        {
            setPackageNameFromBindings();
        }
        catch( final Exception e )
        {
            // A failure here is reported to the user and logged. If the user declines, returning
            // false keeps the wizard open.
            final boolean continueProcessing =
                DialogService.showConfirmDialog( Messages.wsdlc_wizard_title,
                                                 Messages.wsdlc_bindings_package_name_error );

            LoggingService.logException( WebServicesUIPlugin.getDefault(), e );

            if( !continueProcessing )
            {
                return false;
            }
        }

        // Post-processing happens only when the base finish succeeds; otherwise false is returned.
        if( super.performFinish() )
        {
            // The implementation file is opened and formatted only when Ant execution was
            // requested.
            if( getArguments().getExecuteAnt() )
            {
                openAndFormatFile();
            }

            return true;
        }

        return false;
    }

    /**
     * Open and format the generated implementation file.
     */
    private void openAndFormatFile()
    {
        // Queued on the UI thread to run after performFinish has returned, rather than inside it.
        getShell().getDisplay().asyncExec( new Runnable()
        {
            public void run()
            {
                try
                {
                    final IFile file = getArguments().getServiceImplementationIFile();

                    // If no implementation file is known or it is not on disk, nothing is
                    // formatted or opened.
                    if( file == null || !file.exists() )
                    {
                        return;
                    }

                    ICompilationUnit cu = JavaCore.createCompilationUnitFrom( file );

                    // The action is built from the site of the active part, so it needs an active
                    // window, page and part at run time.
                    final FormatAllAction action =
                        new FormatAllAction( PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                            .getActivePart().getSite() );

                    // Formats the unit, then turns it into a working copy and commits it with
                    // force set to true before discarding it, so the formatted contents are
                    // written to the file.
                    action.runOnMultiple( new ICompilationUnit[] { cu } );
                    cu.becomeWorkingCopy( null );
                    cu.commitWorkingCopy( true, null );
                    cu.discardWorkingCopy();

                    IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
                    // Opens the file in the active page using the workbench's default editor for
                    // it.
                    IDE.openEditor( page, file );
                }
                catch( JavaModelException e )
                {
                    // Errors from formatting or opening the file are logged only; the user is not
                    // told.
                    LoggingService.logException( WebServicesUIPlugin.getDefault(), e );
                }
                catch( PartInitException e )
                {
                    LoggingService.logException( WebServicesUIPlugin.getDefault(), e );
                }
            }
        } );
    }

    @Override
    public boolean validateModel( LightweightWsdlModel model )
    {
       return UiWsdlModelValidator.validateModel( model );
    }

    @Override
    public void addPages()
    {
        // The base pages are added first, so the artifacts page and then the options page follow
        // them.
        super.addPages();

        this.artifactsPage = new WsdlcArtifactsPage( getArguments(), HELP_CONTEXT_ID );
        addPage( this.artifactsPage );
        addPage( new WsdlcOptionsPage( getArguments() ) );
    }

    public void setContainer( final IWizardContainer wizardContainer )
    {
        // getContainer still returns the previous container here, because super.setContainer runs
        // last.
        IWizardContainer container = getContainer();

        if( container instanceof IPageChangeProvider )
        {
            // de-coupling the "old" container from this wizard.
            IPageChangeProvider pageProvider = (IPageChangeProvider) container;
            // Stops the old container from notifying this wizard about page changes.
            pageProvider.removePageChangedListener( this );
        }

        if( wizardContainer instanceof IPageChangeProvider )
        {
            // hooking myself listening to page changes.
            IPageChangeProvider pageProvider = (IPageChangeProvider) wizardContainer;
            // Registers for page changes so that pageChanged can clear a prepopulated model.
            pageProvider.addPageChangedListener( this );
        }

        super.setContainer( wizardContainer );
    }
    
    @Override
    protected WsdlLocationPage createWsdlLocationPage( final WsdlBasedAntTaskArguments args, final String helpContextId )
    {
        // The location page's content provider accepts only projects for which
        // WebServiceProject.isWebServiceProject returns true.
        return new WsdlLocationPage(
                                   args,
                                   new WebServiceProjectWsdlLocatorContentProvider()
                                   {
                                       @Override
                                       protected boolean isAcceptableProject( final IProject project )
                                       {
                                           return WebServiceProject.isWebServiceProject( project );
                                       }
                                   },
                                   getWsdlSelectionChangedListener(),
                                   Messages.wsdlc_wsdl_location_page_description,
                                   helpContextId );
    }
    
    @Override
    public IWizardPage getStartingPage()
    {
        // With a model already present, the WSDL location step is skipped and the wizard opens on
        // the artifacts page.
        return this.getArguments().getWsdlModel() == null
                        ? super.getStartingPage() : this.artifactsPage;
    }
    
    @Override
    protected WsdlcAntScript createWlsAntScript()
    {
        // The script is built from the same arguments the pages edit.
        return new WsdlcAntScript( getArguments() );
    }

    public void pageChanged( final PageChangedEvent event )
    {
        // Discard the "prepopulated" WSDL model whenever a page whose
        // name starts with "new" is revealed.
        final IWizardPage selectedPage = (IWizardPage) event.getSelectedPage();
        // Assumes every selected page is an IWizardPage.
        final String pageName = selectedPage.getName();

        if( pageName.startsWith( "new" ) )
        {
            getArguments().setWsdlModel( null );
        }
    }

    /**
     * Sets the value for the package from the information available on
     * binding files selected.
     * 
     * @throws IOException
     * @throws ResourceStoreException
     */
    private void setPackageNameFromBindings() throws IOException, ResourceStoreException
    {
        // getBindings must not return null here, because iterator() is called on it directly.
        final List<IFile> bindings = getArguments().getBindings();

        String packageName = null;

        // The loop stops after the first file that yields a package name; later files are not
        // opened.
        for( final Iterator<IFile> iterator = bindings.iterator(); packageName == null && iterator.hasNext(); )
        {
            final IFile binding = iterator.next();
            final XmlResourceStore store = openModelStore( binding );
            // Builds a bindings model over the file's root XML element.
            final IBindingsSet bindingsModel = (IBindingsSet) IBindingsSet.TYPE.instantiate( new RootXmlResource( store ) );
            try
            {
                final List<IDefinitions> definitions = bindingsModel.getDefinitions();

                // Within one file, each non-empty package name replaces the previous one. For
                // example, definitions "a.b" then "c.d" leave "c.d".
                for( IDefinitions def : definitions )
                {
                    final String value = def.getPackageName().text( false );
                    
                    if( value != null && !value.isEmpty() )
                    {
                        packageName = value;
                    }
                }
            }
            finally
            {
                // Disposed in finally, so the model is released even if reading its definitions
                // throws.
                bindingsModel.dispose();
            }
        }

        // If no file gives a package name, the existing package name in the arguments stays
        // unchanged.
        if( packageName != null )
        {
            getArguments().setPackageName( packageName );
        }
    }

    private XmlResourceStore openModelStore( final IFile file )
        throws IOException, ResourceStoreException
    {
        // Wraps the workspace file in an XML store so that a Sapphire model can read it.
        XmlResourceStore store = new XmlResourceStore( new WorkspaceFileResourceStore( file ) );
        return store;
    }
}
