/*
 * Popup action that turns a selected Java client class into an integrated web service client
 * through a refactoring wizard. run first checks that the project has a web service runtime
 * adapter and that the source file has no error markers. It then fills a ClientJavaInfo with the
 * file, a writer context and the selection, and opens a NewClientFromProxyWizard that drives a
 * RefactorJavaRefactoring over that same info. After the wizard dialog closes, the file is
 * refreshed from disk.
 */
package oracle.eclipse.tools.webservices.ui.actions;

import oracle.eclipse.tools.common.ui.dialogs.DialogService;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.runtimes.WSRuntime;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.refactor.RefactorJavaProcessor;
import oracle.eclipse.tools.webservices.ui.refactor.RefactorJavaRefactoring;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.NewClientFromProxyWizard;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.ClientJavaInfo;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.ClientWriterContext;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;
import org.eclipse.ui.PlatformUI;

/**
 * Implements the popup menu action for converting a java  client to an 
 * integrated Web Service client
 * 
 */
public class GenerateClientFromProxyAction extends AbstractJavaAction 
{
    /**
     * Replaced on every run; the refactoring processor and the wizard both receive this one
     * instance.
     */
    private ClientJavaInfo info;

    private RefactoringStatus fInitialConditions;

    /**
     * Defines an initial condition checking failed
     */
    public static final int INITIAL_CONDITION_CHECKING_FAILED = 1025;  

  /**
   * Constructor for GenerateClientFromProxyAction.
   */
  public GenerateClientFromProxyAction()
  {
    super();
  }
  
  /**
   * @see IObjectActionDelegate#run(org.eclipse.jface.action.IAction)
   * 
   * @param  action
   * 
   */
  public void run( IAction action )
  {
    ICompilationUnit cu = getIcu();
    // The runtime is only tested for presence here; a project without the adapter gets an error
    // dialog and a logged warning, and nothing else happens.
    WSRuntime runtime = (WSRuntime) cu.getJavaProject().getProject().getAdapter(WSRuntime.class);
    if (runtime == null)
    {
      DialogService.showErrorDialog(Messages.generate_client_proxy_from_java_no_runtime);

      LoggingService.logWarning(WebServicesUIPlugin.getDefault(),
                                "No runtime adapter found for: " + cu);
      return;
    }
    IResource resource = cu.getResource();
    assert resource instanceof IFile;
    IFile srvcFile = (IFile)resource;
    
    // Create a context for later use by writers after refactoring this file
    ClientWriterContext context = new ClientWriterContext(cu, null);
    
    // Set up the info required to convert the client
    info = new ClientJavaInfo();
    info.setContext(context);
    info.setSourceFile(srvcFile);
    // All three values are set before info is handed to the processor and the wizard.
    info.setSelection(getSelection());

    try
    {
      // findMaxProblemSeverity covers problem markers and their subtypes on the file. Any error
      // blocks the action, while a file with only warnings, whose severity is below
      // SEVERITY_ERROR, goes on.
      if (IMarker.SEVERITY_ERROR <= srvcFile.findMaxProblemSeverity(IMarker.PROBLEM, true,
          IResource.DEPTH_INFINITE))
      {
        DialogService.showErrorDialog(Messages.generate_client_proxy_from_java_has_errors_msg);
        return;
      }
    }
    catch (CoreException x)
    {
      // just carry on
    }
    
    // Set up and launch the refactoring wizard
    try
    {
      RefactoringProcessor processor = new RefactorJavaProcessor( info );
      RefactorJavaRefactoring ref =
        new RefactorJavaRefactoring(processor);
      NewClientFromProxyWizard wizard = new NewClientFromProxyWizard(ref, info);
      wizard.init(PlatformUI.getWorkbench(), getSelection());
      openWizard(wizard);
    }
    catch (Exception x)
    {
      LoggingService.logException(
              WebServicesUIPlugin.getDefault(), x);
      DialogService.showErrorDialog(
              Messages.generate_client_proxy_from_java_create_errors_msg, x);
      // Returning here skips the refresh below.
      return;
    }

    try 
    {
        // Runs after the modal wizard dialog has closed, so the workspace picks up what changed on
        // disk; a refresh failure is logged and shown, not thrown.
        srvcFile.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
    }
    catch (CoreException ce)
    {
        LoggingService.logException(WebServicesUIPlugin.getDefault(), ce);
        DialogService.showErrorDialog(
                Messages.generate_client_proxy_from_java_create_errors_msg, ce);
    }
  }

  protected void openWizard( IWizard wizard )
  {
    WizardDialog dialog = new WizardDialog( getShell(), wizard );
    dialog.create();
    // The dialog shell exists only after create, so the 300 by 400 minimum size is set between
    // create and open.
    dialog.getShell().setMinimumSize( 300, 400 );
    dialog.open();
  }
}
