package oracle.eclipse.tools.webservices.ui.wizards.jaxb;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.eclipse.tools.webservices.jaxb.JaxbXJCArguments;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.wizards.IAntWrapperPage;
import oracle.eclipse.tools.webservices.ui.wizards.common.IFieldValidator;
import oracle.eclipse.tools.webservices.ui.wizards.common.InProjectValidator;
import oracle.eclipse.tools.webservices.ui.wizards.common.LabeledIFileSelector;
import oracle.eclipse.tools.webservices.ui.wizards.common.LabeledPackageSelector;
import oracle.eclipse.tools.webservices.ui.wizards.common.ListOfFilesLocationGroup;
import oracle.eclipse.tools.webservices.ui.wizards.common.NeverUpdateStrategy;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * The Jaxb WizardPage allowing the user to specify all the options required for
 * the xjc command.
 */
public class JaxbXJCOptionsPage
  extends WizardPage
  implements IAntWrapperPage
{
  private static final String PAGE_NAME = JaxbXJCOptionsPage.class.getSimpleName();
  private String helpContextId;

  /**
   * Extensions accepted by the browse dialog's filter and listed under its tree, taken from the
   * XML catalog validator.
   */
  private Set<String> acceptableExtensions = new HashSet<String>();

  private JaxbXJCArguments arguments;

  private Composite composite;

  /**
   * DataBindingContext for simple values so we don't have to manually set/query the values from the
   * arguments. We have to do this for anything we want to pass to the wizard to deal with per the Ant Wrapper.
   */
  private DataBindingContext dataBindingContext = new DataBindingContext();

  private ListOfFilesLocationGroup bindingFiles;

  private final LabeledPackageSelector packageSelector;

  private LabeledIFileSelector xmlCatalog;

  private Button looseValidationBtn; // looseValidation
  private Button headerBtn; // header
  private ISWTObservableValue headerObservable;

  private Button includeSourceInJarBtn; // includeSourceInJar
  private ISWTObservableValue includeSourceInJarObservable;

  /**
   * Only the package selector is built here; all other widgets are created in createControl.
   */
  public JaxbXJCOptionsPage( final JaxbXJCArguments arguments, String helpContextId)
  {
    super(PAGE_NAME);
    this.arguments = arguments;
    this.helpContextId = helpContextId;
    setTitle(Messages.jaxb_xjc_options_page_title);
    setDescription(Messages.jaxb_xjc_options_page_desc);

    // XML catalog files will have multiple file types.
    acceptableExtensions.addAll(IFieldValidator.xmlCatalogFile.getExtensions());
    packageSelector = new LabeledPackageSelector(
        Messages.jaxb_xjc_options_package_label, 
          Messages.jaxb_xjc_options_package_tooltip, 
          Messages.jaxb_xjc_options_package_title, 
          Messages.jaxb_xjc_options_package_msg, 
          arguments, "packageName");
  }

  /**
   * Order matters: dialog units before the widgets that use them, and bindings only after the
   * widgets exist.
   */
  public void createControl(final Composite parent)
  {
    initializeDialogUnits(parent);
    setupVisualElements(parent);
    setupDataBindingAndValidation();
  }

  /**
   * Create the various labels and selection widgets, and layout them in the UX.
   * @param parent
   */
  private void setupVisualElements(final Composite parent)
  {
    // Main composite, and set the layout.
    composite = new Composite(parent, SWT.NONE);
    composite.setFont(parent.getFont());
    final GridLayout layout = new GridLayout();
    layout.numColumns = 3;
    composite.setLayout(layout);

    // package for the generated classes
    packageSelector.createControl(composite);

    // Add a catalog
    xmlCatalog = new LabeledIFileSelector( 
        Messages.jaxb_xjc_option_catalog_label,
        Messages.jaxb_xjc_option_catalog_browse_dialog_title, 
        Messages.jaxb_xjc_option_catalog_browse_dialog_desc, 
        arguments, "catalog",
        null, true,
        new IFieldValidator[] {
            IFieldValidator.optional,  // can be empty
            IFieldValidator.xmlCatalogFile,  // and if it *has* a value its an xml catalog.
            new InProjectValidator( arguments) // if it has a value, its in the project
        });
    xmlCatalog.createControl( composite);


    // add external bindings file(s)
    bindingFiles = new ListOfFilesLocationGroup( arguments, "bindings",
        Messages.jaxb_xjc_options_binding_label, 
        Messages.jaxb_xjc_options_bindings_dialog_title, 
        Messages.jaxb_xjc_options_bindings_dialog_msg, 
        IFieldValidator.xmlJaxbBindings);
    bindingFiles.createControl( composite);

    // include the generated sources in the JAR
    new Label(composite, SWT.NULL);
    // The empty label before each checkbox fills the first of the three columns, and the checkbox
    // spans the other two.
    includeSourceInJarBtn = new Button(composite, SWT.CHECK);
    includeSourceInJarBtn.setText(Messages.jaxb_xjc_options_include_src_in_jar_desc);
    includeSourceInJarBtn.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER,false, false, 2, 1));
    includeSourceInJarBtn.setToolTipText( Messages.jaxb_xjc_options_include_src_in_jar_tooltip);
    
    // set loose validation
    new Label(composite, SWT.NULL);
    looseValidationBtn = new Button(composite, SWT.CHECK);
    looseValidationBtn.setText(Messages.jaxb_xjc_options_nv_name);
    looseValidationBtn.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER,false, false, 2, 1));
    looseValidationBtn.setToolTipText( Messages.jaxb_xjc_options_nv_tooltip);
    
    // Generate header in generated sources
    new Label(composite, SWT.NULL);
    headerBtn = new Button(composite, SWT.CHECK);
    headerBtn.setText(Messages.jaxb_xjc_options_header_desc);
    headerBtn.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER,false, false, 2, 1));
    headerBtn.setToolTipText( Messages.jaxb_xjc_options_header_tooltip);

    // Set the page control of this UX.
    setControl(composite);
    Dialog.applyDialogFont(composite);

  }

  /**
   * Needs the widgets from setupVisualElements, so it must run after it.
   */
  private void setupDataBindingAndValidation()
  {
    // allows us to put error messages next to the wizard widgets that have problems with user data.
    WizardPageSupport.create( this, dataBindingContext);

    packageSelector.bindToContext( dataBindingContext);

    // Values flow from the checkbox to the arguments only, never back.
    dataBindingContext.bindValue(
        SWTObservables.observeSelection( looseValidationBtn ),
        BeansObservables.observeValue( arguments,"looseValidation"),
        new UpdateValueStrategy(false, UpdateValueStrategy.POLICY_UPDATE),
        NeverUpdateStrategy.instance); 
    
    // The checkbox is seeded from the arguments before binding, because values only flow from
    // widget to model; without it the updateModels call below would overwrite the stored header
    // flag with an unchecked box.
    headerObservable = SWTObservables.observeSelection( headerBtn );
    headerObservable.setValue(arguments.getHeader());
    dataBindingContext.bindValue( headerObservable,
        BeansObservables.observeValue( arguments,"header"),
        new UpdateValueStrategy(false, UpdateValueStrategy.POLICY_UPDATE),
        NeverUpdateStrategy.instance); 
    
    includeSourceInJarObservable = SWTObservables.observeSelection(includeSourceInJarBtn);
    // Seeded for the same reason as the header checkbox.
    includeSourceInJarObservable.setValue(arguments.getIncludeSourceInJar());
    dataBindingContext.bindValue( includeSourceInJarObservable,
        BeansObservables.observeValue( arguments,"includeSourceInJar"),
              new UpdateValueStrategy(false, UpdateValueStrategy.POLICY_UPDATE),
              NeverUpdateStrategy.instance); 

    xmlCatalog.bindToContext(dataBindingContext);

    // push the initial widget values into the arguments and sync the binding files.
    updateArguments();

  }
  
  /**
   * Copies widget values into the arguments, then rebuilds the binding file rows from the
   * arguments' list. Only the sizes are compared, so a list of the same length with different
   * files leaves the rows as they are. Before createControl, bindingFiles is null and only the
   * model update runs.
   */
  public void updateArguments()
  {
    // update the values *we* may have changed
    dataBindingContext.updateModels();

    // keep the binding file controls in sync with the bindings held by the arguments.
    if (bindingFiles != null)
    {
      // The list from getBindings is used as a list of IFile.
      @SuppressWarnings("unchecked")
      final List<IFile> files = arguments.getBindings();
      // was there a change to the list?
      if (files.size() != bindingFiles.getFiles().size())
      {
        // for now, blow away the 'filecontrols'
        bindingFiles.removeAllFiles();
        // and recreate them according to what the wizard knows
        for (int i = 0; i < files.size(); i++)
        {
          bindingFiles.addFiles( files.get( i));
        }
      }
    }

  }
  
  /**
   * Opens a tree rooted at the arguments' project, or at the whole workspace when no project is
   * set. On OK with a resource chosen, the text gets its project-relative path in portable form,
   * such as "xml/catalog.xml"; on cancel the text is left unchanged.
   */
  protected void handleBrowse( final Text text, String fileBrowseTitle, String fileBrowseMessage)
  {
    final IProject project = arguments.getProject();

    final ITreeContentProvider contentProvider = new WorkbenchContentProvider();
    final ILabelProvider labelProvider = new DecoratingLabelProvider( new WorkbenchLabelProvider(), 
        PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator());
    final ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(text.getShell(), labelProvider, contentProvider)
    {
     @Override
      protected Control createDialogArea(Composite parent)
      {
        final Composite composite = (Composite) super.createDialogArea( parent);
       
        // list the accepted file extensions below the tree.
        final StringBuilder msg = new StringBuilder( 
            Messages.jaxb_xjc_option_catalog_browse_dialog_filter_txt);
       
        // Joins the extensions with ", " and no trailing separator; the set is a HashSet, so the
        // order can vary between runs.
        for (final Iterator<String> iter = acceptableExtensions.iterator(); iter.hasNext();)
        {
          msg.append( iter.next());
          if (iter.hasNext())
            msg.append( ", ");
        }
       
        final Label label = new Label( composite, SWT.NONE);
        label.setText(msg.toString());
       
        return composite;
      }
    };

    // Only show non-hidden, non-derived resources; files must have an accepted extension.
    dialog.addFilter( new ViewerFilter() {
      @Override
      public boolean select( Viewer viewer, Object parentElement, Object element)
      {
        if ( element instanceof IResource)
        {
          IResource r = (IResource) element;
          // Derived resources and names starting with "." are hidden, together with everything
          // below them.
          if (r.isDerived() || r.getName().startsWith( "."))
            return false;

          // Folders and projects pass so the user can navigate; only files are checked by
          // extension.
          if (r instanceof IFile)
          {
            IFile f = (IFile) element;
            String ext = f.getFileExtension();
            // getFileExtension has no leading dot, and the set lookup is case-sensitive, so "XML"
            // does not match "xml".
            if ( ext == null || !acceptableExtensions.contains( ext))
              return false;
          }
          return true;
        }
        // Elements that are not workspace resources are never shown.
        return false;
      }
    });

    
    final IResource initElement = project;
    dialog.setInput( (initElement != null) ? initElement : ResourcesPlugin.getWorkspace());
    dialog.setInitialSelection(initElement);
    dialog.setTitle( fileBrowseTitle);
    dialog.setMessage( fileBrowseMessage);

    int resultCode = dialog.open();
    if (resultCode != Window.OK)
    {
      return;
    }

    if (dialog.getReturnCode() == Window.OK)
    {
      Object result = dialog.getFirstResult();
      if( result == null || !(result instanceof IResource))
        return;
      
      IResource res = (IResource)dialog.getFirstResult();
      
      text.setText(res.getProjectRelativePath().toPortableString());
    }
    
    
  }
  
  /**
   * Display help context that is associated with this page.
   */
  public final void performHelp()
  {
    if (helpContextId != null)
      PlatformUI.getWorkbench().getHelpSystem().displayHelp(helpContextId);
  }

}
