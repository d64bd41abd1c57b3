/*
 * Popup action that opens the wizard for building a JWS web service from an existing Java class.
 * run refuses projects without a web service runtime adapter and source files that carry error
 * markers. It then opens NewJWSFromExistingWizard on the current selection and refreshes the file
 * once the wizard returns.
 */
package oracle.eclipse.tools.webservices.ui.actions;

import oracle.eclipse.tools.common.ui.dialogs.DialogService;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.runtimes.WSRuntime;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.wizards.jws.NewJWSFromExistingWizard;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.PlatformUI;

/**
 * Implements the popup menu action for converting a java webservice 
 * to a JWS wizard
 * 
 */
public class GenerateJWSFromJavaAction extends AbstractJavaAction {
  /**
   * Constructor for GenerateJWSFromJavaAction.
   */
  public GenerateJWSFromJavaAction()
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
    // The runtime adapter is only checked for presence; it is not passed to the wizard.
    WSRuntime runtime = (WSRuntime) cu.getJavaProject().getProject().getAdapter( WSRuntime.class );
    if ( runtime == null ) {
      DialogService.showErrorDialog(Messages.generate_jws_from_java_no_runtime);
      
      LoggingService.logWarning( WebServicesUIPlugin.getDefault(),
                                 "No runtime adapter found for: " + cu );
      return;
    }
    
    IResource resource = cu.getResource();
    assert resource instanceof IFile;
    
    IFile srvcFile = (IFile) resource;
    
    try {
      // A file with only warnings passes; any marker at SEVERITY_ERROR or above stops the action
      // with a dialog, and a failed marker query lets it go ahead.
      if ( IMarker.SEVERITY_ERROR <= srvcFile.findMaxProblemSeverity( IMarker.PROBLEM, true, IResource.DEPTH_INFINITE ) ) {
        DialogService.showErrorDialog(Messages.generate_jws_from_java_has_errors_msg);
        return;
      }    
    }
    catch ( CoreException x ) {
      // just carry on
    }

    try 
    {
      NewJWSFromExistingWizard newWizard = new NewJWSFromExistingWizard();
      // The wizard is initialised with the whole workbench selection rather than with the resolved
      // compilation unit.
      newWizard.init( PlatformUI.getWorkbench(), getSelection());
      openWizard(newWizard);
    }
    catch ( Exception x ) {
      LoggingService.logException(
              WebServicesUIPlugin.getDefault(), x);
      DialogService.showErrorDialog(
              Messages.generate_jws_from_java_create_errors_msg, x);
      // A failure creating or opening the wizard returns before the refresh.
      return;
    }

    try 
    {
        // Refreshes the source file from disk after the modal wizard has closed, so changes made
        // during it become visible to the workspace.
        srvcFile.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
    }
    catch (CoreException ce)
    {
        LoggingService.logException( WebServicesUIPlugin.getDefault(), ce);
        DialogService.showErrorDialog( Messages.generate_jws_from_java_create_errors_msg, ce);
    }
  }
}
