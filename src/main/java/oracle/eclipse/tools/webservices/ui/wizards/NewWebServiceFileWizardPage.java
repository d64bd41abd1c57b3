/*
 * Lets the user name a new Java web service class inside a web service project and generates its
 * source from templates. createControl and validatePage check that the chosen container belongs to
 * a web service project. validateFile requires a non-default Java package, a .java name that is a
 * valid identifier and no case-variant clash, and flags a lowercase first letter as a warning
 * only. createAdvancedControls adds MTOM and SEI check boxes, and createNewFile reads them into
 * the shared template bean together with the package and class name. When the SEI box is ticked,
 * two files are generated: the interface into the chosen file, and an implementation with an
 * "Impl" suffix in the same container.
 */
package oracle.eclipse.tools.webservices.ui.wizards;

import com.bea.wlw.template.exceptions.GenerationFailedException;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import oracle.eclipse.tools.common.templating.filetemplate.FormattingService;
import oracle.eclipse.tools.common.templating.template.core.TemplateService;
import oracle.eclipse.tools.common.ui.wizards.AbstractContainerSelectionGroup;
import oracle.eclipse.tools.common.ui.wizards.ContainerContentProviderForJava;
import oracle.eclipse.tools.common.ui.wizards.NewFileWizardPage;
import oracle.eclipse.tools.common.ui.wizards.ResourceAndContainerGroup;
import oracle.eclipse.tools.common.util.StringUtil;
import oracle.eclipse.tools.common.util.fileio.FolderUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.util.EclipseFileUtil;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.template.WebServiceTemplateBean;
import oracle.eclipse.tools.webservices.ui.WebServicesUIMessages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class NewWebServiceFileWizardPage extends NewFileWizardPage
{
  private static final String HELP_CONTEXT_ID = "oracle.eclipse.tools.webservices.ui.NewWebLogicWebServiceWizard";
  
  /**
   * Reset to null at the start of each validatePage run and set by validateFile when the class
   * name starts lowercase; it is shown only when the whole page validates.
   */
  private String warningMsg = null;
  /**
   * Template model shared with the wizard; createNewFile fills it before any template is
   * generated.
   */
  private WebServiceTemplateBean bean;
  
  /**
   * Created in createAdvancedControls and null until then, so createNewFile can only run once the
   * page controls exist.
   */
  private Button _mtomButton;
  private Button _seiButton;
  
  public NewWebServiceFileWizardPage(String pageName,
    IStructuredSelection selection, WebServiceTemplateBean bean)
  {
    super(pageName, selection, HELP_CONTEXT_ID);
    this.bean = bean;
  }
  
  @Override
  protected boolean allowLinking()
  {
    return false; /* linking is not possible for webservices */
  }
  
  /**
   * Fills the bean from the chosen file's path and the two check boxes, then generates one or two
   * files and returns the implementation file. For example, /P/src/a/b/Foo.java in package a.b
   * sets package "a.b" and class "Foo". Any encoding, generation or workspace failure is logged
   * and null is returned.
   */
  public IFile createNewFile()
  {
    IFile file = getFile();
    bean.setPackageName(getPackageName(file.getParent()));
    // The extension is removed before taking the last segment, so /P/src/a/b/Foo.java gives "Foo".
    bean.setClassName(file.getFullPath().removeFileExtension().lastSegment());
    bean.setEndpointInterface(_seiButton.getSelection());
    bean.setMtom(_mtomButton.getSelection());

    try {
      if(!_seiButton.getSelection()) {
          // The force flag true is passed straight through to IFile.create.
          generateTemplateFile(file, bean, "oracle.eclipse.tools.webservices.filetemplate.newWebService", true);
        return file;
      } else {
        // generate the SEI into the chosen file, then the implementation next to it
        generateTemplateFile(file, bean, "oracle.eclipse.tools.webservices.filetemplate.newSEIWebService", true);
        // The bean is not changed between the two generations, so both templates see the same
        // class name and flags while the second writes into the Impl file.
        file = getImplFile();
        generateTemplateFile(file, bean, "oracle.eclipse.tools.webservices.filetemplate.newWebService", true);
        return file;
      }
    }
    catch (UnsupportedEncodingException e) {
      LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
    }
    catch (GenerationFailedException e) {
      LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
    }
    catch (CoreException e) {
      LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
    }
    // Reached only after a logged failure; a file already created by an earlier step is left in
    // place.
    return null;
  }
  
  @Override
  public void createControl(Composite parent)
  {
    super.createControl(parent);
    // When the container tree offers no web service project at all, a fixed error is shown instead
    // of checking the selected container.
    if (isContentProviderEmpty()) {
      setErrorMessage(WebServicesUIMessages.getString("no-web-services-project-msg"));
    } else validateProject();
  }
  
  /**
   * Inserts "Impl" before the first dot, or appends "Impl" plus the default extension when there
   * is no dot: "Foo.java" gives "FooImpl.java", "Foo" gives "FooImpl.java", and "a.b.java" gives
   * "aImpl.b.java".
   */
  public String getImplFileName()
  {
    String result = super.getFileName();
    if (result.indexOf('.') < 0) {
      result += "Impl";
      result += "." + getDefaultFileExtension();
    } else {
      StringBuilder bufferResult = new StringBuilder(result);
      result =
          bufferResult.insert(result.indexOf('.'), "Impl").toString();
    }
    return result;
  }
  
  public IFile getImplFile()
  {
    //create an impl file after choosing the sei
    IPath containerFilePath = getContainerFullPath();
    // No container chosen yet means there is no implementation file to point at.
    if (containerFilePath == null)
      return null;
    IPath filePath = containerFilePath.append(getImplFileName());
    IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(filePath);
    return file;
  }

  @Override
  @SuppressWarnings("unchecked")
  protected ITreeContentProvider createContainerContentProvider()
  {
    // Limits the container tree to projects that WebServiceProject accepts as web service
    // projects.
    return new ContainerContentProviderForJava() {
      @Override
      protected boolean isValidProject(
        IProject project)
      {
        return WebServiceProject.isWebServiceProject(project);
      }
    };
  }
  
  @Override
  protected boolean validatePage()
  {
    // Cleared so that a warning from an earlier validation does not linger once its cause is gone.
    warningMsg = null;
    
    boolean ret = validateProject();
    if (!ret) {
      return ret;
    }
    
    // A pending warningMsg is shown only if the inherited validation also succeeds; a failure
    // keeps its own error message.
    ret = super.validatePage();
    if (ret && (warningMsg != null)) {
      setMessage(warningMsg, IMessageProvider.WARNING);
    }
    return ret;
  }
  
  /**
   * Passes when no container is chosen or when the first path segment names a project that does
   * not exist; it fails only for an existing project that is not a web service project.
   */
  protected boolean validateProject()
  {
    IPath containerFilePath = getContainerFullPath();
    if (containerFilePath == null) {
      return true;
    }
    
    IWorkspace workspace = ResourcesPlugin.getWorkspace();
    String projectName = containerFilePath.segment(0);
    if (projectName != null) {
      IProject project = workspace.getRoot().getProject(projectName);
      if ((project.exists()) &&
        (!WebServiceProject.isWebServiceProject(project))) {
        setErrorMessage(NLS
          .bind(
            WebServicesUIMessages
              .getString(
                "NewWebServiceFileWizardPage.error.notWebServiceProject"),
            projectName));
        return false;
      }
    }
    return true;
  }
  
  @Override
  protected String getDefaultFileExtension()
  {
    return "java";
  }
  
  @Override
  protected boolean validateFile(IFile file)
  {
    IContainer pkgContainer = file.getParent();
    String pkgName = getPackageName(pkgContainer);
    // Null means the parent container is neither a package fragment nor a package fragment root,
    // so the class would not sit in Java source.
    if (pkgName == null) {
      setErrorMessage(WebServicesUIMessages
        .getString("NewWebServiceFileWizardPage.error.notPackage"));
      return false;
    }
    // An empty name comes from a package fragment root, meaning the default package, which is
    // rejected.
    if (pkgName.equals("")) {
      setErrorMessage(WebServicesUIMessages
        .getString("NewWebServiceFileWizardPage.error.defaultPackage"));
      return false;
    }

    // Rejects a package folder that FolderUtil does not accept as a valid path variant, reported
    // as an existing case variant.
    if ((pkgContainer instanceof IFolder)
      && (!FolderUtil.validFolderPathVariant((IFolder)pkgContainer))) {
      setErrorMessage(WebServicesUIMessages
        .getString("NewWebServiceFileWizardPage.error.packageCaseVariantExists"));
      return false;
    }
    
    if (!hasValidExtension(file)) {
      setErrorMessage(WebServicesUIMessages
        .getFormattedString(
          "NewWebServiceFileWizardPage.error.fileNameExtension",
          getDefaultFileExtension()));
      return false;
    }
    StringBuilder message = new StringBuilder();
    String name = file.getName();
    String ext = file.getFileExtension();
    // Strips the extension and its dot before the identifier check, so "Foo.java" is checked as
    // "Foo".
    if (ext != null) {
      name = name.substring(0, name.length() - (ext.length() + 1));
    }
    if (!StringUtil.validateJavaIdentifier(name, message)) {
      setErrorMessage(message.toString());
      return false;
    }

    // Only a warning: the page stays valid and the message is shown by validatePage.
    if (java.lang.Character.isLowerCase(name.charAt(0))) {
      warningMsg =
          WebServicesUIMessages
            .getString("NewWebServiceFileWizardPage.warning.lowerCaseFirstChar");
    }
    
    if (!EclipseFileUtil.caseSensitiveDoesNotExist(file)) {
      setErrorMessage(WebServicesUIMessages
        .getString("NewWebServiceFileWizardPage.error.caseInsensitiveTypeExists"));
      return false;
    }
    
    return true;
  }

  @Override
  protected ResourceAndContainerGroup createContainerGroup(Composite parent,
    Listener client, String resourceFieldLabel, String resourceType,
    ITreeContentProvider containerContentProvider, int heightHint)
  {
    // Label and name field are taken from the NewClassContainerSelectionGroup built in
    // createContainerGroup, so that method has to run before createResourceNameLabel and
    // createResourceNameField or container is still null.
    return new ResourceAndContainerGroup(parent, client, resourceFieldLabel, resourceType, containerContentProvider, heightHint)
    {
      private NewClassContainerSelectionGroup container;
      
      @Override
      protected Label createResourceNameLabel(Composite parent, int style, String labelText, Font font)
      {
        return container.getNameLabel();
      }
      
      @Override
      protected Text createResourceNameField(Composite parent, int style, Font font)
      {
        return container.getNameField();
      }
      
      @Override
      protected AbstractContainerSelectionGroup createContainerGroup(Composite composite, int heightHint)
      {
        container = new NewClassContainerSelectionGroup(composite);
        return container; 
      }
    };
  }
  
  
  @Override
  protected void createAdvancedControls(Composite parent) {
      super.createAdvancedControls(parent);

      _mtomButton = new Button(parent, SWT.CHECK);
      _mtomButton.setFont(parent.getFont());
      _mtomButton.setText(WebServicesUIMessages.getString("NewWebServiceFileWizardPage.enableMTOM"));
      _mtomButton.setToolTipText(WebServicesUIMessages.getString("NewWebServiceFileWizardPage.descriptionMTOM"));
  
      // The button layout data is reused but aligned to the start of the row instead of the
      // default button placement.
      GridData data = super.setButtonLayoutData(_mtomButton);
      data.horizontalAlignment =  GridData.BEGINNING;
      _mtomButton.setLayoutData(data);
      
      _seiButton = new Button(parent, SWT.CHECK);
      _seiButton.setFont(parent.getFont());
      _seiButton.setText(WebServicesUIMessages.getString("NewWebServiceFileWizardPage.generateSEI"));
      data = super.setButtonLayoutData(_seiButton);
      data.horizontalAlignment =  GridData.BEGINNING;
      _seiButton.setLayoutData(data);
  }
  
  /**
   * Maps the container through JavaCore: a package fragment root gives "", a package fragment
   * gives its dotted name, and anything else gives null, which validateFile uses to tell the three
   * cases apart.
   */
  private static String getPackageName(IContainer container)
  {
      IJavaElement elem = JavaCore.create(container);
      if (elem instanceof IPackageFragmentRoot) {
          return "";
      } else if (elem instanceof IPackageFragment) {
          return ((IPackageFragment) elem).getElementName();
      } else {
          return null;
      }
  }
  
  private void generateTemplateFile(IFile file, WebServiceTemplateBean bean,
          String templateID, boolean force) throws GenerationFailedException,
          UnsupportedEncodingException, CoreException
      {
          // Generates the text from the template and bean, formats it for the target project and
          // location, then writes it as UTF-8 bytes.
          String fileContents = TemplateService.generate(templateID, bean);
          fileContents = FormattingService.formatSource(file.getProject(),
                  file.getLocation(), fileContents);
          IProgressMonitor progressMonitor = null;
          ByteArrayInputStream stream = new ByteArrayInputStream(
                  fileContents.getBytes(StandardCharsets.UTF_8));
          // Creates missing parent folders first, since IFile.create needs an existing parent; no
          // progress monitor is used.
          FolderUtil.ensureFolder(file, /* deriveFolders */false,
                  progressMonitor);
          file.create(stream, force, progressMonitor);
      }

}
