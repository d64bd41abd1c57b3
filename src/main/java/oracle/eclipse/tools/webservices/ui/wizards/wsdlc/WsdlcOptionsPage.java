/*
 * Builds the wizard page where the user reviews the optional wsdlc settings: an XML catalog file
 * and a list of bindings files, both tied to the shared WsdlcArguments. The constructor prepares
 * the catalog selector and its validators, and createControl then lays out both controls in one
 * composite. It also binds the catalog selector to the page's DataBindingContext, which
 * WizardPageSupport links to the page's messages and completion state. Each time the page is
 * shown, the binding targets are refreshed from the arguments.
 */
package oracle.eclipse.tools.webservices.ui.wizards.wsdlc;

import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.wizards.IAntWrapperPage;
import oracle.eclipse.tools.webservices.ui.wizards.common.IFieldValidator;
import oracle.eclipse.tools.webservices.ui.wizards.common.InProjectValidator;
import oracle.eclipse.tools.webservices.ui.wizards.common.LabeledIFileSelector;
import oracle.eclipse.tools.webservices.ui.wizards.common.ListOfFilesLocationGroup;
import oracle.eclipse.tools.webservices.wsdlc.WsdlcArguments;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * An option page that allows for user to verify the values used
 * to generate the WSDLC Ant script.
 */
public final class WsdlcOptionsPage extends WizardPage implements IAntWrapperPage
{
    /**
     * The page name is the simple class name. WsdlcWizard.pageChanged clears the WSDL model only
     * for pages whose name starts with "new", so showing this page keeps the model.
     */
    private static final String PAGE_NAME = WsdlcOptionsPage.class.getSimpleName();

    private final WsdlcArguments arguments;
    /**
     * Created with the field rather than in createControl, so it is never null when setVisible
     * calls updateTargets on it.
     */
    private final DataBindingContext dataBindingContext = new DataBindingContext();

    private LabeledIFileSelector xmlCatalog;

    /**
     * Creates the wizard page and its XML catalog selector.
     * 
     * @param args
     */
    public WsdlcOptionsPage( final WsdlcArguments args )
    {
        super( PAGE_NAME );

        this.arguments = args;
        setTitle( Messages.wsdlc_options_page_title );
        setDescription( Messages.wsdlc_options_page_desc );
        // The validators cover an optional value, the xmlCatalogFile check and an
        // InProjectValidator built on the same arguments. The arguments are passed together with
        // the name "xmlCatalog".
        xmlCatalog = new LabeledIFileSelector( Messages.wsdlc_options_page_xmlcatalog_label,
                                               Messages.wsdlc_options_page_xmlcatalog_title,
                                               Messages.wsdlc_options_page_xmlcatalog_msg,
                                               args,
                                               "xmlCatalog",
                                               null,
                                               true,
                                               new IFieldValidator[] { IFieldValidator.optional,
                                                                      IFieldValidator.xmlCatalogFile,
                                                                      new InProjectValidator( args ) } );
    }

    @Override
    public void createControl( Composite parent )
    {
        initializeDialogUnits( parent );
        setupVisualElements( parent );
    }

    @Override
    public void updateArguments()
    {
    }
    
    private void setupVisualElements( final Composite parent )
    {
        // WizardPageSupport is attached before any binding exists, so validation status from
        // bindings added later still reaches the page's messages.
        WizardPageSupport.create( this, dataBindingContext );

        final Composite group = new Composite( parent, SWT.FILL );
        // A three-column grid, with columns not forced to equal width, shared by both the catalog
        // selector and the bindings group.
        final GridLayout layout = new GridLayout( 3, false );
        group.setLayout( layout );

        GridData gd = new GridData( GridData.FILL_HORIZONTAL );
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalAlignment = GridData.FILL;
        group.setLayoutData( gd );

        xmlCatalog.createControl( group );

        ListOfFilesLocationGroup bindingsFiles =
            new ListOfFilesLocationGroup( this.arguments, "bindings", Messages.wsdlc_options_page_bindings,
                                          Messages.wsdlc_options_page_bindings_title,
                                          Messages.wsdlc_options_page_bindings_msg, IFieldValidator.xmlBindings );

        bindingsFiles. createControl( group );
        // Runs after createControl so that the list widget exists when it is filled.
        bindingsFiles.updateList();

        // Binding happens only after the selector's widgets exist, since binding targets them.
        this.xmlCatalog.bindToContext( this.dataBindingContext );

        // The group, not the parent, becomes this page's control.
        setControl( group );
        
        Dialog.applyDialogFont( group );
    }
    
    @Override
    public void setVisible( boolean visible )
    {
        if( visible )
        {
            // Pushes the current argument values into the widgets, so values changed on earlier
            // pages show when the page appears.
            this.dataBindingContext.updateTargets();
        }

        super.setVisible( visible );
    }

    @Override
    public void performHelp()
    {
        // Uses the same help id as the wizard's HELP_CONTEXT_ID.
        PlatformUI.getWorkbench().getHelpSystem().displayHelp( "oracle.eclipse.tools.webservices.ui.WsdlcWizard" );
    }
}
