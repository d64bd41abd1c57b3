package oracle.eclipse.tools.webservices.ui.wizards.jaxb;

import oracle.eclipse.tools.webservices.jaxb.JaxbXJCArguments;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.wizards.JarFromAntArtifactsPage;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;

/**
 * WizardPage used to display and obtain any required (or possible) data that
 * are always needed for XJC to work. This page follows the schema selection
 * page in the wizard.
 * 
 */
public class JaxbXJCRequiredPage
  extends JarFromAntArtifactsPage
{
  private static final String PAGE_NAME = JaxbXJCRequiredPage.class.getSimpleName();
  private JaxbXJCArguments arguments;

  /**
   * create instance.
   */
  public JaxbXJCRequiredPage(JaxbXJCArguments arguments, String helpContextId)
  {
    super( arguments, PAGE_NAME,
      Messages.jaxb_xjc_required_title, Messages.jaxb_xjc_required_description,
      Messages.jaxb_xjc_select_jar_dir, 
      "xjc_build.xml", helpContextId);
    this.arguments = arguments;
  }

  /**
   * Returns null whenever the arguments have no project.
   */
  @Override
  protected IFile getDefaultDestFile()
  {
    // the default destination is named after the first schema, else the
    // first XSD folder, else the project.
    IFile defaultDestFile = null;
    final IProject project = arguments.getProject();
    //if project is null, the default File will stay null.
    if (project != null)
    {
      // With neither schemas nor XSD folders, the project-only default is used; when both exist,
      // the first schema's name wins.
      if ((arguments.getSchemas().size() + arguments.getXsdFolders().size()) == 0)
        defaultDestFile = getDefaultDestFile(project);
      else if (arguments.getSchemas().size() > 0)
        defaultDestFile = getDefaultDestFile(project, arguments.getFirstSchema().getName());
      else if (arguments.getXsdFolders().size() > 0)
        defaultDestFile = getDefaultDestFile(project, ((IFolder) arguments.getXsdFolders().get(0)).getName());
    }
    return defaultDestFile;
  }
}
