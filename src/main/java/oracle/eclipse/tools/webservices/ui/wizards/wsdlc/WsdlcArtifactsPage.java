/*
 * Wizard page where the user picks a WSDL service and port plus the folders for generated source,
 * JWS output and optional javadoc, all tied to the wsdlc arguments bean. setupVisualElements
 * builds the controls, bindToContext binds them to bean properties, and updateArguments refills
 * the service/port list from the WSDL model and resets defaults each time it runs. The combo holds
 * service.port strings that two converters split into serviceName and portName. When javadoc
 * generation is on and the chosen javadoc folder already exists, a warning is shown; it is cleared
 * only while it is still the page's message.
 */
package oracle.eclipse.tools.webservices.ui.wizards.wsdlc;

import java.io.File;
import java.util.Collection;
import java.util.Map;

import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.wizards.AntArtifactsPage;
import oracle.eclipse.tools.webservices.ui.wizards.common.IFieldValidator;
import oracle.eclipse.tools.webservices.ui.wizards.common.LabeledIContainerSelector;
import oracle.eclipse.tools.webservices.ui.wizards.common.LabeledSrcRootSelector;
import oracle.eclipse.tools.webservices.ui.wizards.common.LabeledTextSelector;
import oracle.eclipse.tools.webservices.ui.wizards.common.NeverUpdateStrategy;
import oracle.eclipse.tools.webservices.wsdlc.WsdlcArguments;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public final class WsdlcArtifactsPage extends AntArtifactsPage
{
    /**
     * Relative default for the javadoc folder, passed to the javadoc selector in the constructor.
     * updateArguments sets the same literal again when a javadoc tool is found.
     */
    private static final String DEFAULT_JAVADOC_LOC = "javadoc";
    private final WsdlcArguments arguments;
    private static final String PAGE_NAME = WsdlcArtifactsPage.class.getSimpleName();
    
    private Combo serviceAndPortNames;
    /**
     * Observes the combo's selected text. The serviceName and portName bindings both read from it,
     * and updateArguments sets it to select the first entry.
     */
    ISWTObservableValue serviceAndPortNamesObservable;
    
    private final LabeledSrcRootSelector srcRootSelector;
    private Button createJavadocButton;
    private ISWTObservableValue createJavadocObservable;
    private final LabeledIContainerSelector jdocDirSelector;
    private final LabeledIContainerSelector jwsDirSelector; 
    
    /*
     * Set when the warning about an already existing javadoc folder has been displayed,
     * so that only that warning gets cleared again.
     */
    private boolean javadocLocationDeleteMessageSet = false;
    
    
    /**
     * Only the selectors are created here. updateArguments relies on the combo and the observables
     * that setupVisualElements and bindToContext create later.
     */
    public WsdlcArtifactsPage(final WsdlcArguments args, final String helpContextId)
    {
        super(args, PAGE_NAME, Messages.wsdlc_artifacts_page_wizard_title, Messages.wsdlc_artifacts_page_wizard_desc, 
                new Path("wsdlc_build.xml"), helpContextId);
        
        this.arguments = args;
        
        this.srcRootSelector = new LabeledSrcRootSelector(
            Messages.wsdlc_artifacts_page_src_label, Messages.wsdlc_artifacts_page_src_title,
            Messages.wsdlc_artifacts_page_src_msg, this.arguments, "implDestination");
        
        // Unlike the other two selectors, the javadoc selector gets a default path plus the
        // optional and directory validators.
        this.jdocDirSelector = new LabeledIContainerSelector(
            Messages.wsdlc_artifacts_page_jdoc_label, Messages.wsdlc_artifacts_page_jdoc_title,
            Messages.wsdlc_artifacts_page_jdoc_msg, this.arguments, "javadocDestination", new Path(DEFAULT_JAVADOC_LOC),
            IFieldValidator.optional, IFieldValidator.directory);
        
        this.jwsDirSelector = new LabeledIContainerSelector(
            Messages.wsdlc_artifacts_page_jws_label, Messages.wsdlc_artifacts_page_jws_title,
            Messages.wsdlc_artifacts_page_jws_msg, this.arguments, "jwsDestination");
    }
    
    @Override
    protected void setupVisualElements(final Composite parent)
    {
        Label serviceLabel = new Label(parent, SWT.NONE);
        serviceLabel.setText(Messages.wsdlc_artifacts_page_port);
        // The spans, a label plus a two-column combo and then a three-column group, fill whole
        // rows of a three-column parent grid.
        GridData gd = new GridData(SWT.FILL, SWT.NONE, false, false);
        serviceLabel.setLayoutData(gd);
        
        this.serviceAndPortNames = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
        gd = new GridData(SWT.FILL, SWT.NONE, true, false, 2, 1);
        
        this.serviceAndPortNames.setLayoutData(gd);
        
        final Group group = new Group(parent, SWT.NONE);
        gd = new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1);
        group.setLayoutData(gd);
        group.setText(Messages.wsdlc_artifacts_page_generated);
        
        // The group has its own three-column grid. The check box spans all three columns, so it
        // sits on its own row between the JWS and javadoc selectors.
        GridLayout gl = new GridLayout(3, false);
        group.setLayout(gl);

        this.srcRootSelector.createControl(group);
        this.jwsDirSelector.createControl(group);
        
        this.createJavadocButton = createCheckBox(
            group, Messages.wsdlc_artifacts_page_generate_javadoc, 3);
        
        this.jdocDirSelector.createControl(group);
        // Every edit of the javadoc folder text reruns the existence check with the typed text.
        this.jdocDirSelector.addModifyListener(new LabeledTextSelector.ITextChangeListener()
        {
            public void textChanged(String text)
            {
                validateJavaDocLocation(text);
            }
          });
        
        // The base page's controls are added after this page's own.
        super.setupVisualElements(parent);
    }

    /**
     * Acts only while the page shows no message, information or a warning, so an error already on
     * the page is never replaced. The typed path is resolved as a folder inside the project; blank
     * text or a missing project means no folder and therefore no warning.
     */
    private void validateJavaDocLocation(String javadocLocationInTextBox)
    {
      int currentMsgType = getMessageType();
      if(currentMsgType == IMessageProvider.NONE || currentMsgType == IMessageProvider.INFORMATION
          || currentMsgType == IMessageProvider.WARNING)
      {
        IFolder javadocFolderLocation = null;
        if(javadocLocationInTextBox != null && javadocLocationInTextBox.trim().length() > 0)
        {
          IProject project = this.arguments.getProject();
          if(project != null)
          {
            javadocFolderLocation = project.getFolder(javadocLocationInTextBox.trim());
          }
        }
        
        // Warns only when generation is on and the folder exists, e.g. text javadoc in a project
        // that already has that folder.
        if(this.arguments.getGenerateJavadoc() && javadocFolderLocation != null && javadocFolderLocation.exists())
        {
            setMessage(Messages.wsdlc_artifacts_page_jdoc_destination_warning, IMessageProvider.WARNING);
            javadocLocationDeleteMessageSet = true;
        }
        else
        {
          // Clears only a warning this method set, and only if the page still shows that exact
          // text, so a different warning from elsewhere survives.
          if(javadocLocationDeleteMessageSet && (currentMsgType == IMessageProvider.WARNING))
          {
            if(Messages.wsdlc_artifacts_page_jdoc_destination_warning.equals(getMessage()))
            {
              setMessage(null);
              javadocLocationDeleteMessageSet = false;
            }
          }
        }
      }
    }

    @Override
    protected void bindToContext(final DataBindingContext context)
    {
        this.srcRootSelector.bindToContext(context);
        this.jdocDirSelector.bindToContext(context);
        this.jwsDirSelector.bindToContext(context);
        
        SelectionAdapter adapter = new UpdateModelsSelectionAdapter();
        this.createJavadocButton.addSelectionListener(adapter);
        this.createJavadocObservable = SWTObservables.observeSelection(this.createJavadocButton);
        
        // Check box to generateJavadoc: the strategy is built with provideDefaults false and
        // POLICY_UPDATE, so each toggle is written to the bean at once without default converters.
        context.bindValue(this.createJavadocObservable, BeansObservables
                .observeValue(this.arguments, "generateJavadoc"), new UpdateValueStrategy(false,
                UpdateValueStrategy.POLICY_UPDATE), NeverUpdateStrategy.instance);
        
        // Converter for serviceName: keeps the text before the first dot. Svc.Port gives Svc, a
        // value without a dot gives an empty string, and a non-string throws.
        final UpdateValueStrategy service = new UpdateValueStrategy().setConverter(new IConverter()
        {
            public Object convert(Object fromObject)
            {
                // Example string: WebServiceClientHelloWorldHttp2Client.WebServiceClientHelloWorldHttp2Port
                if(fromObject instanceof String)
                {
                    String s = (String) fromObject;
                    int index = s.indexOf('.');
                    return ( index < 0 ? "" : s.substring( 0, index ) );
                }
                else
                {
                    throw new RuntimeException("MUST BE A STRING");
                }
            }

            public Object getFromType()
            {
                return String.class;
            }

            public Object getToType()
            {
                return String.class;
            }
        });
        
        // Converter for portName: keeps the text after the first dot. Svc.Port gives Port and
        // a.b.c gives b.c; a value without a dot gives an empty string.
        final UpdateValueStrategy port = new UpdateValueStrategy().setConverter(new IConverter()
        {
            public Object convert(Object fromObject)
            {
                if(fromObject instanceof String)
                {
                    String s = (String) fromObject;
                    int index = s.indexOf('.');
                    return ( index < 0 ? "" : s.substring( index+1 ) );
                }
                else
                {
                    throw new RuntimeException("MUST BE A STRING");
                }
            }

            public Object getFromType()
            {
                return String.class;
            }

            public Object getToType()
            {
                return String.class;
            }
        });
        
        this.serviceAndPortNamesObservable = SWTObservables.observeSelection(serviceAndPortNames);
        
        // Both bindings share the combo observable, so one selection change updates serviceName
        // and portName through their own converters.
        context.bindValue(
            this.serviceAndPortNamesObservable, BeansObservables.observeValue( this.arguments, "serviceName" ), 
            service, NeverUpdateStrategy.instance);
        
        context.bindValue(
            this.serviceAndPortNamesObservable, BeansObservables.observeValue( this.arguments, "portName" ), 
            port, NeverUpdateStrategy.instance);
        
        super.bindToContext(context);
    }

    /**
     * Rebuilds the combo from the WSDL model's ports as service.port entries. Service S with ports
     * P1 and P2 gives S.P1 and S.P2. It then selects the first entry through the observable, so
     * the bindings push that entry's parts into the bean.
     */
    @Override
    public void updateArguments()
    {
        assert(this.serviceAndPortNames != null);

        this.serviceAndPortNames.removeAll();

        for(Map.Entry<String, Collection<String>> entry : this.arguments.getWsdlModel().getPorts().entrySet())
        {
            for(String port : entry.getValue())
            {
                this.serviceAndPortNames.add(new StringBuilder(String.valueOf(entry.getKey())).append('.')
                        .append(port).toString());
            }
        }
        // With no ports the combo is empty, and getItem(0) throws IllegalArgumentException.
        String item = this.serviceAndPortNames.getItem(0);
        this.serviceAndPortNamesObservable.setValue(item);

        // The JWS folder default is recomputed from the project on every call, and the source root
        // selector resets its own defaults.
        this.jwsDirSelector.setDefault(getBestJarFolderForProject(this.arguments.getProject()));
        this.srcRootSelector.resetDefaults();

        // When no javadoc tool is found, the check box is forced off through its observable, which
        // the binding writes through to generateJavadoc. The box is also disabled and relabelled,
        // and the folder default is cleared.
        if(jvmContainsJavadoc())
        {
            this.createJavadocButton.setEnabled(true);
            this.createJavadocButton.setText(Messages.wsdlc_artifacts_page_generate_javadoc);

            this.jdocDirSelector.setDefaultPath(new Path("javadoc"));
            // The folder field is enabled only if generateJavadoc is already true in the bean.
            this.jdocDirSelector.setEnabled(this.arguments.getGenerateJavadoc());
        }
        else
        {
            this.createJavadocObservable.setValue( false );
            this.createJavadocButton.setEnabled(false);
            this.createJavadocButton.setText(Messages.wsdlc_artifacts_page_generate_javadoc_not_present);

            this.jdocDirSelector.setDefaultPath(new Path(""));
            this.jdocDirSelector.setEnabled(false);
        }

        super.updateArguments();
    }

    /**
     * Looks for bin/javadoc.exe and then bin/javadoc under the project's Java home. A null
     * project, a null Java home or any exception during the lookup all count as no javadoc.
     */
    private boolean jvmContainsJavadoc()
    {
        IProject project = this.arguments.getProject();
        if(project == null)
        {
            return false;
        }

        try
        {
            String javaHome = WebServiceProject.getJavaHome(project);
            if(javaHome != null)
            {
                File f = new File(new StringBuilder(String.valueOf(javaHome)).append("/bin/javadoc.exe").toString());
                if(f.exists())
                    return true;

                f = new File(new StringBuilder(String.valueOf(javaHome)).append("/bin/javadoc").toString());
                if(f.exists())
                    return true;
            }
        }
        catch(Exception e)
        {
        }
        return false;
    }

    private Button createCheckBox(final Composite parent, final String label, final int horizontalSpan)
    {
        Button b = new Button(parent, SWT.CHECK);
        b.setText(label);
        GridData gd = new GridData();
        gd.horizontalSpan = horizontalSpan;
        b.setLayoutData(gd);
        return b;
    }

    /**
     * Attached in bindToContext. Toggling the check box enables or disables the folder field to
     * match, then rechecks the bean's current javadoc folder, since turning generation on can make
     * an existing folder trigger the warning.
     */
    private class UpdateModelsSelectionAdapter extends SelectionAdapter
    {
        @Override
        public void widgetSelected(SelectionEvent e)
        {
            if(e.getSource() == createJavadocButton)
            {
                jdocDirSelector.setEnabled(createJavadocButton.getSelection());
                validateJavaDocLocation(arguments.getJavadocDestinationAsString());
            }
        }
    }
}
