package oracle.eclipse.tools.webservices.ui.wizards.jaxb;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.jaxb.JaxbXJCArguments;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.wizards.IAntWrapperPage;
import oracle.eclipse.tools.webservices.ui.wizards.common.IFieldValidator;
import oracle.eclipse.tools.webservices.ui.wizards.common.ListOfFilesLocationGroup;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

/**
 * UX for defining the artifacts to be used for an XJC operation. This includes a project selection widget
 * ({@link #projectCombo}) and a group for selecting the schema files ({@link #schemasGroup}). The page is
 * complete only while at least one schema is selected.
 */
public class JaxbArtifactLocationPage 
extends WizardPage 
implements IAntWrapperPage, 
SelectionListener
{
	public static final String PAGE_NAME = "JaxbArtifactLocationPage";
	private final  ListOfFilesLocationGroup schemasGroup; 
	private final JaxbXJCArguments arguments;
	private Combo projectCombo;
	private String helpContextId;
	
	public JaxbArtifactLocationPage( JaxbXJCArguments args, final String helpContextId)
	{
	  super( PAGE_NAME, Messages.jaxb_artifact_location_page_title, null);
	  setDescription(Messages.jaxb_artifact_location_page_description);
	  
	  arguments = args;
	  this.helpContextId = helpContextId;
	  // Runs on every change to the schema list: the other pages are refreshed first, then
	  // completeness is recomputed from the arguments rather than from the widgets.
	  ListOfFilesLocationGroup.IContentChangeListener listener = new ListOfFilesLocationGroup.IContentChangeListener()
    {	
	    public void contentChanged()
	    {
	      ( (JaxbXJCWizard) getWizard()).updatePages();
	      // Page is complete when at least one schema has been specified.
	      setPageComplete (( !arguments.getSchemas().isEmpty()));
	    }
    };
    
	  // The group is given the arguments and the property name "schemas", and each chosen file is
	  // checked with the schema-file validator; its changes reach this page through the listener
	  // above.
	  schemasGroup = new ListOfFilesLocationGroup( arguments, "schemas", 
	    Messages.jaxb_artifact_location_page_schema_label, Messages.jaxb_artifact_location_page_schema_dialog_title,
	    Messages.jaxb_artifact_location_page_schema_dialog_msg, 
	    listener, IFieldValidator.schemaFile);
	  
	  // Page is complete when the arguments already hold at least one schema.
	  setPageComplete(!arguments.getSchemas().isEmpty());
	}

	public void createControl(final Composite parent)
	{
	  // Main composite, and set the layout.
    final Composite main = new Composite(parent, SWT.FILL);
    // Three columns: label, combo and spacer, so the schema group's controls that follow line up
    // in the same grid.
    final GridLayout gl = new GridLayout(3, false);
    main.setLayout(gl);

    // Add the project label and combo box for the projects available in the
    // workspace.
    final Label label = new Label(main, SWT.NONE);
    label.setText(Messages.jaxb_artifact_location_page_project);
    label.setLayoutData(new GridData(SWT.FILL, SWT.NONE, false, false));

    projectCombo = new Combo( main, SWT.DROP_DOWN | SWT.READ_ONLY);
    projectCombo.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
    projectCombo.addSelectionListener(this);

    // Create a spacer label so that the Schema group is across the page.
    final Label spacer = new Label(main, SWT.NONE);
    spacer.setText("");
    spacer.setVisible(false);
    spacer.setLayoutData(new GridData( SWT.END, SWT.NONE, false, false));
			
    // Add the group to browse the list of Schema files.
    schemasGroup.createControl ( main );
    
    setControl(main);
    
    // Runs after setControl so the combo exists when it is filled and a project is selected.
    updateProjectCombo();
	}
	
	/**
	 * Lists only web service projects and selects the arguments' project, matched by identity;
	 * with no match the first item is selected. If the arguments have no project yet, the first
	 * listed project is stored into them.
	 */
	private void updateProjectCombo()
	{
		final IProject currentProject = arguments.getProject();
		int selected = 0;		
		
		final List<String> items = new ArrayList<String>();
		IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
		for ( final IProject project : workspaceRoot.getProjects() ) 
		{
			//only add WebServiceProjects.
			if( WebServiceProject.isWebServiceProject( project ) )
			{
				items.add( project.getName() );
				if (project == currentProject)	selected = items.size() - 1;
			}
		}
		
		projectCombo.setItems(items.toArray( new String[items.size()]));
		
		// selected stays 0 unless a match was found, so this only fails when no web service
		// project exists; the combo is then left empty with nothing selected.
		if (selected < projectCombo.getItemCount()) 
		{
			projectCombo.select(selected);
			if (currentProject == null)
				arguments.setProject(ResourcesPlugin.getWorkspace().getRoot().getProject(projectCombo.getItem(selected)));
		} 
	}
	
	
	public void widgetDefaultSelected(SelectionEvent e)
	{
		widgetSelected(e);
	}

	/**
	 * Choosing a project stores it and drops every schema file, leaving the page incomplete until
	 * a schema is added again.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		final Combo c = (Combo) e.getSource();
		final int index = c.getSelectionIndex();

		final String[] items = c.getItems();
		final String selected = items[index];

		final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(selected);
		arguments.setProject(project);
		schemasGroup.removeAllFiles();  
		setPageComplete(false);
	}
	
	/**
	 * Re-reads both the project list and the schema list from the arguments.
	 */
	public void updateArguments()
	{
		updateProjectCombo();
		schemasGroup.updateList();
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
