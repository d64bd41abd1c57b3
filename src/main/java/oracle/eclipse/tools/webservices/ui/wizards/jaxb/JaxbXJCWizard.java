/*
 * Drives the JAXB XJC wizard, where three pages edit one shared JaxbXJCArguments object that
 * JaxbXJCAntScript is then built from. init reads the workbench selection: its first file's
 * project becomes the argument project, and if that file is an XSD the selected files become the
 * schemas and the wizard starts at the required page. createPageControls then refreshes the pages.
 * On finish, a fresh "jaxb_xjc" folder in the core plugin's state location is set as the target
 * directory before the superclass finish runs.
 */
package oracle.eclipse.tools.webservices.ui.wizards.jaxb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.common.ui.dialogs.DialogService;
import oracle.eclipse.tools.util.EclipseFileUtil;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.jaxb.JaxbXJCAntScript;
import oracle.eclipse.tools.webservices.jaxb.JaxbXJCArguments;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.wizards.AntWrapperWizard;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * The Jaxb Wizard itself, consisting of three pages and Ant wrapping goodness for the real work.
 * 
 */
public class JaxbXJCWizard extends AntWrapperWizard
{
	private static final String HELP_CONTEXT_ID = "oracle.eclipse.tools.webservices.ui.JaxbWizard";
	private static final String XSD_CONTENT_TYPE = "org.eclipse.wst.xsd.core.xsdsource";
  private JaxbXJCArguments arguments = new JaxbXJCArguments();
  private JaxbXJCRequiredPage requiredPage;
  private JaxbArtifactLocationPage xsdSelectionPage;
  private JaxbXJCOptionsPage xsdOptionsPage;
  
  /**
   * True only when init found an XSD as the first selected file; it picks the starting page and
   * whether the pages are refreshed after their controls exist.
   */
  private boolean schemasSelected;
  
  
  public JaxbXJCWizard()
  {
    super(Messages.jaxb_xjc_wizard_title, Messages.jaxb_xjc_wizard_process_title);
    setDefaultPageImageDescriptor( WebServicesUIPlugin.Images.WS_JAXB_BANNER.getImageDescriptor());
    setDialogSettings(WebServicesUIPlugin.getDefault().getDialogSettings());
  }
 
  @Override
  public void init( final IWorkbench workbench, final IStructuredSelection selection)
  {
		super.init( workbench, selection);
		
		final List<IFile> xsds = getFilesAsList( selection);
		// An adaptable element that yields no IFile is added as null by getFilesAsList, so a null
		// first element ends init here with nothing set.
		if ( xsds == null || xsds.isEmpty() || xsds.get( 0) == null )
	  {
			return;
		} 

		// The project is taken even when the file is not an XSD, so the selection page's project
		// combo can preselect it.
		IProject project = xsds.get( 0).getProject();
		if ( project != null)
			arguments.setProject( project);
		
  	if ( ! EclipseFileUtil.isContentType( xsds.get( 0), XSD_CONTENT_TYPE))
  	{
  	  // not an XSD file.
  	  return;
  	}

    // Reaching this line means the list is non-empty, so the flag becomes true; only the first
    // file's content type was checked, yet every selected file becomes a schema.
    schemasSelected = (xsds != null && !xsds.isEmpty());
    setNeedsProgressMonitor(true);
    if (schemasSelected)
    {
      assert (project == xsds.get( 0).getProject()): Messages.jaxb_xjc_xsd_project_match;
      arguments.setSchemas(xsds);
    }
  }

  /**
   * IFiles are kept directly and other IAdaptable elements go through getAdapter; elements that
   * are neither are dropped.
   */
  private List<IFile> getFilesAsList(IStructuredSelection selection) {
  	final List<IFile> files = new ArrayList<IFile>( selection.size());
  	for (Object obj : selection.toArray())
  	{
  		if (obj instanceof IFile)
  		{
      	files.add((IFile)obj);
  		}
  		else if (obj instanceof IAdaptable)
  		{
  	  	IAdaptable adaptable = (IAdaptable)obj;
  	  	files.add((IFile)adaptable.getAdapter(IFile.class));
  		}
  	}
  	return files;
  }
  
	@Override
	public void createPageControls( Composite pageContainer)
	{
		super.createPageControls( pageContainer);
		IWorkbenchHelpSystem help = PlatformUI.getWorkbench().getHelpSystem();
	  help.setHelp(getShell(), HELP_CONTEXT_ID);
		// Runs after the page controls exist so the preselected schemas show up in them.
		if (schemasSelected)
			updatePages();
	}

	

	@Override
	public void addPages()
	{
	  // Pages are shown in addPage order (selection, required, options), not in the order they are
	  // built.
	  requiredPage = new JaxbXJCRequiredPage(arguments, HELP_CONTEXT_ID);
	  // options Page includes selections for catalog file, bindings, etc to pass to "super-xjc" 
		xsdOptionsPage = new JaxbXJCOptionsPage(arguments, HELP_CONTEXT_ID);
		xsdSelectionPage = new JaxbArtifactLocationPage(arguments, HELP_CONTEXT_ID);

		addPage( xsdSelectionPage);
		addPage(requiredPage);
		addPage(xsdOptionsPage);
	}
  
	@Override
	public IWizardPage getStartingPage() 
	{
		// With schemas already chosen, the schema selection page is skipped.
		return (schemasSelected) ? requiredPage : xsdSelectionPage;
	}

	public void setInitializationData(final IConfigurationElement config, final String propertyName, final Object data)
  throws CoreException
  {
    // not needed.
  }

  /**
   * @return whether the working directory was created and assigned
   */
  private boolean assignTempDirectory()
  {
    // Get a valid temporary directory in which to do our work.
    final File jaxb_xjcWorkingDir = new File( WebServicesCorePlugin.getDefault().getStateLocation().toFile(), "jaxb_xjc");
    try
    {
      // Any earlier folder is deleted so each run starts empty; a failed mkdirs or any exception
      // shows an error and returns false.
      if (jaxb_xjcWorkingDir.exists())
        EclipseFileUtil.deleteFile( jaxb_xjcWorkingDir);
      
      if (!jaxb_xjcWorkingDir.mkdirs())
      {
        DialogService.showErrorDialog( Messages.bind( Messages.jaxb_xjc_wizard_cannot_create_tmpdir, jaxb_xjcWorkingDir.getAbsolutePath()));
        return false;
      }
    }
    catch (Exception e)
    {
      DialogService.showErrorDialog( Messages.bind( Messages.jaxb_xjc_wizard_cannot_create_tmpdir, jaxb_xjcWorkingDir.getAbsolutePath()));
      return false;
    }

    // this is the 'jaxb_xjc' folder in the meta data for the plugin.
    arguments.setTargetDir(jaxb_xjcWorkingDir);

    return true;
  }
  
  @Override
	public boolean performFinish()
  {
    // A false result keeps the wizard open, and the superclass finish runs only once the target
    // directory is set.
    return (assignTempDirectory()) ? super.performFinish() : false;
  }
	
  @Override
	 protected JaxbXJCAntScript createWlsAntScript()
  {
    // Built from the same arguments instance that the pages edit.
    return new JaxbXJCAntScript(arguments);
  }
  
  /**
   * Update all pages of the wizard.
   */
  @Override
  protected void updatePages()
  {
    // Widened from the superclass only by override; JaxbArtifactLocationPage calls it whenever its
    // schema list changes.
    super.updatePages();
  }

}
