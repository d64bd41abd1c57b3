/*
 * Wizard page that lets the user choose whether a generated Ant script is executed, kept on disk,
 * and where it is written. Two checkboxes are bound to the executeAnt and generateAntScript
 * properties of the shared arguments bean through a validator that demands at least one be
 * checked. A LabeledIFileSelector binds the script path. updateArguments, called through the
 * wizard's updatePages, resets these choices depending on whether the arguments' project adapts to
 * WSRuntime, and subclasses can use getBestJarFolderForProject to pick a jar folder.
 */
package oracle.eclipse.tools.webservices.ui.wizards;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.eclipse.tools.common.util.wtp.WtpProjectUtil;
import oracle.eclipse.tools.weblogic.facets.WlsEarFacet;
import oracle.eclipse.tools.webservices.ant.CommonWebServiceAntTaskArguments;
import oracle.eclipse.tools.webservices.runtimes.WSRuntime;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.wizards.common.IFieldValidator;
import oracle.eclipse.tools.webservices.ui.wizards.common.LabeledIFileSelector;
import oracle.eclipse.tools.webservices.ui.wizards.common.NeverUpdateStrategy;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.ui.wizards.NewContainerWizardPage;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualFolder;
import org.eclipse.wst.common.componentcore.resources.IVirtualResource;

public abstract class AntArtifactsPage extends NewContainerWizardPage implements IAntWrapperPage {

    private String helpContextId;
    /**
     * A single binding context is shared by the page support, the selector and both checkbox
     * bindings. updateModels and updateTargets on it move values between the widgets and the
     * arguments bean.
     */
    private final DataBindingContext context = new DataBindingContext();
    private final CommonWebServiceAntTaskArguments arguments;
    private Button keepAntFileButton;
    /**
     * The observables are created only in bindToContext, so updateArguments must not run before
     * createControl.
     */
    private ISWTObservableValue keepAntFileObservable;
    private Button executeAntButton;
    private ISWTObservableValue executeAntObservable;
    private final LabeledIFileSelector destination;
    private final CheckboxGroupValidator validator;

    public AntArtifactsPage( final CommonWebServiceAntTaskArguments arguments,
                             final String pagename,
                             final String title,
                             final String description,
                             final IPath defaultBuildFileName,
                             final String helpContextId) {
        super(pagename);

        this.helpContextId = helpContextId;
        this.arguments = arguments;
        setTitle(title);
        setDescription(description);

        // Destination selector bound to the arguments' antScript property, checked by the XML-file
        // field validator and seeded with the default build file path.
        this.destination = new LabeledIFileSelector( Messages.ant_artifacts_page_ant_script,
                                                    Messages.ant_artifacts_page_ant_script_generate,
                                                    Messages.ant_artifacts_page_ant_script_location,
                                                    this.arguments,
                                                    "antScript",
                                                    false,
                                                    defaultBuildFileName,
                                                    false,
                                                    new IFieldValidator[]{IFieldValidator.xmlFile} );

        // Requires at least one checkbox registered through createCheckBox to be checked. Once
        // that holds, the no-runtime message becomes a warning.
        this.validator = new CheckboxGroupValidator( Messages.ant_artifacts_page_noruntime, 1, Messages.ant_artifacts_page_checkbox_select );
    }

    @Override
    public void updateArguments()
    {
        // With a runtime, the script is executed and not kept, so the destination is disabled and
        // reset. Without one, executing is impossible, so keeping the script is forced and its
        // location becomes editable.
        if( hasRuntime() ) {
            executeAntObservable.setValue( true );
            executeAntButton.setEnabled( true );
            executeAntButton.setText( Messages.ant_artifacts_page_ant_script_execute );
            keepAntFileObservable.setValue( false );
            destination.setEnabled( false );
            destination.resetDefaults();
            // Severity 0 is IStatus.OK, which clears any earlier no-runtime warning.
            updateStatus( new Status(  0, "oracle.eclipse.tools.webservices.ui", "" ) );
        } else {
            executeAntObservable.setValue( false );
            executeAntButton.setEnabled( false );
            executeAntButton.setText( Messages.ant_artifacts_page_ant_script_execute_noruntime );
            keepAntFileObservable.setValue( true );
            destination.setEnabled( true );
            updateStatus( new Status( IStatus.WARNING, "oracle.eclipse.tools.webservices.ui", Messages.ant_artifacts_page_noruntime ) );
        }
        // The observables were just set, so updateModels pushes them through the checkbox
        // validator into the arguments bean. updateTargets then refreshes all widgets from the
        // model.
        context.updateModels();
        context.updateTargets();
    }
    
    @Override
    public final void createControl( final Composite parent )
    {
        // setupVisualElements must run before bindToContext, which observes the buttons it
        // creates; binding first would dereference null buttons.
        initializeDialogUnits( parent );

        WizardPageSupport.create( this, this.context );

        final Composite composite = new Composite( parent, SWT.NONE );
        composite.setFont( parent.getFont() );

        final GridLayout gl = new GridLayout( 3, false );
        composite.setLayout( gl );

        setupVisualElements( composite );

        bindToContext( this.context );

        setControl( composite );
        Dialog.applyDialogFont( composite );
    }

    protected void bindToContext( final DataBindingContext context )
    {
        this.destination.bindToContext( context );

        SelectionAdapter adapter = new UpdateModelsSelectionAdatper();
        // This extra listener only toggles the destination selector; the validator also listens on
        // this button.
        this.keepAntFileButton.addSelectionListener( adapter );

        // One strategy object serves both bindings, and its validator checks both buttons at once.
        // A change on either button therefore revalidates the pair before a value is set on the
        // bean.
        UpdateValueStrategy strategy = new UpdateValueStrategy().setBeforeSetValidator( this.validator );
        this.keepAntFileObservable = SWTObservables.observeSelection( this.keepAntFileButton );
        context.bindValue( this.keepAntFileObservable, BeansObservables.observeValue( this.arguments, "generateAntScript" ) , strategy, NeverUpdateStrategy.instance );

        this.executeAntObservable = SWTObservables.observeSelection( this.executeAntButton );
        context.bindValue( this.executeAntObservable, BeansObservables.observeValue( this.arguments, "executeAnt" ), strategy, NeverUpdateStrategy.instance );
    }

    protected void setupVisualElements( final Composite parent )
    {
        // generate scripts field-set
        final Group group = new Group( parent, SWT.NONE );
        final GridData gd = new GridData( SWT.FILL, SWT.FILL, true, false, 3, 1 );
        group.setLayoutData( gd );
        group.setText( Messages.ant_artifacts_page_ant_script_generate );
        group.setLayout( new GridLayout( 3, false ) );

        // createCheckBox registers each button with the validator, so these two buttons are the
        // ones the validator counts.
        executeAntButton = createCheckBox( group, Messages.ant_artifacts_page_ant_script_execute, 3 );
        keepAntFileButton = createCheckBox( group, Messages.ant_artifacts_page_ant_script_keep, 3 );
        destination.createControl( group );
    }

    protected void setDefaultAntFile( final IPath projectRelativeDefault )
    {
        this.destination.setDefaultPath( projectRelativeDefault );
    }

    /**
     * Picks a folder for jars: an EAR's APP-INF/lib, or a web project's WEB-INF/lib. Otherwise it
     * uses the result for a referencing EAR carrying WlsEarFacet.FACET, or failing that for a
     * referencing web project. The fallback is the project being examined, so a recursive call can
     * return the EAR or web project itself.
     */
    protected static IContainer getBestJarFolderForProject( final IProject project )
    {
        IVirtualComponent component = ComponentCore.createComponent( project );
        if( component != null ) {
            if (WtpProjectUtil.isEarProject(project)) {
                IContainer appInfLib = getMemberFromComponent(component, "APP-INF/lib" );  //$NON-NLS-1$
                if( appInfLib != null ) {
                    return appInfLib;
                }
            } else if (WtpProjectUtil.isDynamicWebProject(project)) {
                IContainer webInfLib = getMemberFromComponent(component, "WEB-INF/lib" );  //$NON-NLS-1$
                if( webInfLib != null ) {
                    return webInfLib;
                }
            } else {
                // For example, a utility project used by an EAR without the facet and by web
                // project W gets W's WEB-INF/lib.
                for( IProject earProject : WtpProjectUtil.findReferencingEarProjects( project ) ) {
                    if( WtpProjectUtil.hasProjectFacet( earProject, WlsEarFacet.FACET ) ) {
                        return getBestJarFolderForProject(earProject);
                    }
                }
                Set<IProject> warProjects = findReferencingWarProjects(project);
                if( warProjects.size() > 0) {
                    // HashSet order is unspecified, so with several referencing web projects the
                    // chosen one is not predictable.
                    return getBestJarFolderForProject( warProjects.iterator().next() );
                }
            }
        }
          
        return project;
    }
    
    /**
     * Resolves a runtime path in the component's virtual tree and returns its first underlying
     * folder that is not derived. It returns null when the path is unmapped or only derived or
     * non-folder resources back it.
     */
    private static IContainer getMemberFromComponent(IVirtualComponent component, String dir) { 
        IVirtualFolder earRoot = component.getRootFolder();
        IVirtualResource virtualWebinflib = earRoot.findMember(dir); //$NON-NLS-1$
        if (virtualWebinflib == null) {
            return null;
        }
        for( IResource appinflib : virtualWebinflib.getUnderlyingResources() ) {
            if( !appinflib.isDerived() && appinflib instanceof IFolder ) {
                return (IFolder)appinflib;
            }
        }
        return null;
    }

    private static final Set<IProject> findReferencingWarProjects( final IProject project )
    {
        // Scans every dynamic web project in the workspace and keeps those whose referenced
        // projects include the given one; the result is read-only.
        final Set<IProject> referencing = new HashSet<IProject>();

        for( IProject war : WtpProjectUtil.findDynamicWebProjects() )
        {
            if( WtpProjectUtil.findReferencedProjects( war ).contains( project ) )
            {
                referencing.add( war );
            }
        }

        return Collections.unmodifiableSet( referencing );
    }
    
    /**
     * Reports a runtime only when the arguments name a project that adapts to WSRuntime. A null
     * project, or any throwable from the adapter lookup, yields false.
     */
    private boolean hasRuntime() {
        final IProject project = this.arguments.getProject();
        if( project != null ) {
            try {
                if (project.getAdapter(WSRuntime.class) != null) {
                    return true;
                }
            } catch (Throwable t) {}
        }
        return false;
    }

    /**
     * Each checkbox spans the given number of grid columns and is registered with the group
     * validator.
     */
    private Button createCheckBox( final Composite parent, final String label, final int horizontalSpan )
    {
        final Button b = new Button( parent, SWT.CHECK );
        b.setText( label );
        final GridData gd = new GridData();
        gd.horizontalSpan = horizontalSpan;
        b.setLayoutData( gd );
        this.validator.addCheckbox( b );
        return b;
    }

    /**
     * Validator and selection listener for a checkbox group. It ignores the value being validated
     * and reads the registered buttons' selection directly.
     */
    private class CheckboxGroupValidator extends SelectionAdapter implements IValidator
    {
        private final List<Button> checkboxes;
        private final int minimum;
        private final String msgMin;
        private final String msgNoRuntime;

        public CheckboxGroupValidator( final String errMsgNoRuntime, final int minimumSelected, final String errorMessageMinSelected )
        {
            this.checkboxes = new ArrayList<Button>();
            this.minimum = minimumSelected;
            this.msgMin = errorMessageMinSelected;
            this.msgNoRuntime = errMsgNoRuntime;
        }

        public IStatus validate( final Object value )
        {
            // Counting stops as soon as the minimum is reached. For example, with minimum 1,
            // execute unchecked and keep checked gives 1, which passes; both unchecked gives 0 and
            // an error.
            int selected = 0;

            for( Button b : this.checkboxes )
            {
                if( b.getSelection() )
                {
                    selected++;
                }

                if( selected >= this.minimum )
                {
                    break;
                }
            }

            if( selected < this.minimum )
            {
                return new Status( IStatus.ERROR, "oracle.eclipse.tools.webservices.ui", this.msgMin );
            }
            else
            {
                // This check runs only once the minimum is met, so an unmet minimum reports the
                // error rather than the runtime warning.
                if ( !hasRuntime() ) {
                    return new Status( IStatus.WARNING, "oracle.eclipse.tools.webservices.ui", this.msgNoRuntime );  
                }
            }

            return Status.OK_STATUS;
        }

        public void addCheckbox( final Button b )
        {
            this.checkboxes.add( b );
            b.addSelectionListener( this );
        }

        /**
         * Each click on a registered checkbox pushes the current widget values to the model, which
         * runs this validator.
         */
        public void widgetSelected( final SelectionEvent e )
        {
            AntArtifactsPage.this.context.updateModels();
        }
    }

    private class UpdateModelsSelectionAdatper extends SelectionAdapter
    {
        public UpdateModelsSelectionAdatper()
        {
            super();
        }

        public void widgetSelected( final SelectionEvent e )
        {
            // Only the keep checkbox is handled here; the destination can be edited only while the
            // script is being kept.
            if( e.getSource() == AntArtifactsPage.this.keepAntFileButton )
            {
                AntArtifactsPage.this.destination.setEnabled( AntArtifactsPage.this.keepAntFileButton.getSelection() );
            }
        }
    }

    @Override
    public void setVisible( final boolean visible )
    {
        if( visible )
        {
            // Each time the page becomes visible, its widgets are refreshed from the arguments
            // bean; hiding the page does not refresh them.
            this.context.updateTargets();
        }

        super.setVisible( visible );
    }

    public final void performHelp()
    {
        // Without a help context id, a help request does nothing.
        if( this.helpContextId != null )
        {
            PlatformUI.getWorkbench().getHelpSystem().displayHelp( this.helpContextId );
        }
    }
}
