/*
 * Popup action that generates a WSDL and its schema from a selected JWS class. It keeps the
 * selection itself and enables only when the selected file's first type is a class. On run it
 * checks for a runtime adapter and error markers, asks for a destination folder in the project,
 * confirms and validates overwriting of the expected output files, then runs the runtime's web
 * service compiler into that folder under a progress dialog. The folder is refreshed afterwards.
 */
package oracle.eclipse.tools.webservices.ui.actions;

import java.lang.reflect.InvocationTargetException;

import oracle.eclipse.tools.common.ui.dialogs.DialogService;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.util.EclipseFileUtil;
import oracle.eclipse.tools.webservices.WebServicesException;
import oracle.eclipse.tools.webservices.compiler.CompilationException;
import oracle.eclipse.tools.webservices.compiler.WebServiceCompiler;
import oracle.eclipse.tools.webservices.runtimes.WSRuntime;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.wizards.common.DestinationDialog;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Implements the popup menu action for generating a wsdl from 
 * a jws web services
 * 
 */
public class GenerateWsdlFromJwsAction extends Action implements IObjectActionDelegate {
  private static final String WSDL_EXTENSION = ".wsdl";
  private static final String SCHEMA_EXTENSION = ".xsd";

  /**
   * Last selection passed to selectionChanged, read by getIcu and run; it is null until the first
   * selection event.
   */
  private ISelection selection;

  /**
   * @see IObjectActionDelegate#setActivePart(org.eclipse.jface.action.IAction, org.eclipse.ui.IWorkbenchPart)
   * 
   * @param  action
   * @param  targetPart
   * 
   */
  public void setActivePart( IAction action, IWorkbenchPart targetPart ) {}
  
  /**
   * @see IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
   * 
   * @param  action
   * @param  selection
   * 
   */
  public void selectionChanged( IAction action, ISelection selection ) 
  {
    // Stored before getIcu is called, because getIcu reads this field rather than a parameter.
    this.selection = selection;
    boolean enableAction = false;
    ICompilationUnit cu = getIcu();
    if ( cu != null ) {
      try {
        IType[] types = cu.getAllTypes();
        if ( types != null && types.length > 0 ) {
          // Only the first type counts: interfaces, enums, annotations and units with no types
          // leave the action disabled, and a Java model failure does too.
          enableAction = types[ 0 ].isClass();
        }
      }
      catch ( JavaModelException jme ) {
        LoggingService.logException( WebServicesUIPlugin.getDefault(), jme );
      }
    }
    // Set on every selection change, so the previous enabled state never carries over.
    action.setEnabled( enableAction );    
  }

  /**
   * @see IActionDelegate#run(org.eclipse.jface.action.IAction)
   * 
   * @param  action
   * 
   */
  public void run( IAction action ) 
  {
    ICompilationUnit cu = getIcu();
    WSRuntime runtime = 
      (WSRuntime) cu.getJavaProject().getProject().getAdapter( WSRuntime.class );
    if ( runtime == null ) {
      DialogService.showErrorDialog(
          Messages.generate_wsdl_from_jws_no_runtime );
      
      LoggingService.logWarning( WebServicesUIPlugin.getDefault(),
                                 "No runtime adapter found for: " + cu );
      return;
    }
    
    IResource resource = cu.getResource();
    assert resource instanceof IFile;

    IFile srvcFile = (IFile) resource;
    IProject project = srvcFile.getProject();
    try {
      // Error markers anywhere in the file's problem hierarchy block generation; warnings alone do
      // not, and a failed marker query lets it go ahead.
      if ( IMarker.SEVERITY_ERROR <= srvcFile.findMaxProblemSeverity( IMarker.PROBLEM, true, IResource.DEPTH_INFINITE ) ) {
        DialogService.showErrorDialog(
            Messages.generate_wsdl_from_jws_web_service_has_errors_msg);
        return;
      }    
    }
    catch ( CoreException x ) {
      // just carry on
    }

    // Holds the project-relative destination folder; it is assigned inside the try block on every
    // path that reaches the compile step.
    IPath projPath;
    try
    {
      // Output names come from the runtime's service name, so a service named Hello expects
      // Hello.wsdl and Hello_schema1.xsd in the chosen folder. Only these two names are checked
      // for overwriting.
      String name = runtime.getWSServiceName(cu) + WSDL_EXTENSION;
      String schemaName = runtime.getWSServiceName(cu) + "_schema1" + SCHEMA_EXTENSION;
      Shell shell = WebServicesUIPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
      DestinationDialog dialog = new DestinationDialog(shell, project, 
          Messages.generate_wsdl_from_jws_select_dir_title,
          Messages.generate_wsdl_from_jws_select_dir_msg, IResource.FOLDER, true, false);
      // default to directory containing the JWS file
      projPath = srvcFile.getProjectRelativePath().removeLastSegments(1);
      // The folder holding the JWS file is preselected; removing the last segment of
      // src/ws/Hello.java gives src/ws.
      dialog.setOriginalFile(project.getFolder(projPath));
      // Cancelling the dialog ends the action with nothing generated.
      if (dialog.open() != Window.OK) 
      {
        return;
      }
      // get selected directory
      IPath result = (IPath) dialog.getResult();
      // truncate the project name leaving the directory path
      projPath = result.removeFirstSegments(1);
      // For example, a result of /MyProj/WebContent/wsdl becomes WebContent/wsdl, so the WSDL path
      // is WebContent/wsdl/Hello.wsdl.
      IPath wsdlPath = projPath.append(name);
      IPath schemaPath = projPath.append(schemaName);
      IFile wsdlFile = project.getFile(wsdlPath);
      IFile schemaFile = project.getFile(schemaPath);
      // If either file exists, one confirmation names both paths; declining ends the action.
      if (wsdlFile.exists() || schemaFile.exists())
      {
        if (!DialogService.showConfirmDialog(
              Messages.generate_wsdl_from_jws_wsdl_exists_title,
              Messages.bind(Messages.generate_wsdl_from_jws_wsdl_exists_msg, wsdlPath.toOSString(), schemaPath.toOSString())))
        {
          return;
        }
        // ensure the files can be overwritten
        if (!EclipseFileUtil.validateEdit(new IFile[] { wsdlFile, schemaFile }).isOK())
        {
          // Both files go through the edit check together, even when only one exists; if it fails,
          // generation is abandoned.
          return;
        }
      }
    }
    catch (Exception x) 
    {
      // Any exception from naming, the dialog or the path handling is logged and shown, and
      // nothing is generated.
      LoggingService.logException(
              WebServicesUIPlugin.getDefault(),x);
      DialogService.showErrorDialog(
              Messages.generate_wsdl_from_jws_web_service_create_errors_msg, x);
      return;
    }

    // Declared final so the progress runnable can use it; the same container is refreshed at the
    // end.
    final IContainer target = project.getFolder(projPath);
    try 
    {
      Shell shell = WebServicesUIPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
      ProgressMonitorDialog pd = new ProgressMonitorDialog(shell);
      // fork is true, so the runnable runs outside the UI thread while the dialog shows progress;
      // cancelable is false, so the user cannot cancel the compile.
      pd.run(true, false, new IRunnableWithProgress() 
      {
        public void run( IProgressMonitor monitor) throws InvocationTargetException, InterruptedException 
        {
          // Progress totals 100 units: 10 after the compiler is set up and 90 after compilation.
          monitor.beginTask(Messages.generate_wsdl_from_jws_status_title, 100);
          try 
          {
            monitor.subTask(Messages.generate_wsdl_from_jws_status_setup_compiler); 
            WebServiceCompiler compiler = runtime.getWebServiceCompiler( cu );
            // A runtime with no compiler for this unit ends the task quietly; the finally block
            // still closes the runtime and finishes the monitor.
            if ( compiler == null ) {
                return;
            }
            monitor.worked( 10 );
            
            monitor.subTask(Messages.generate_wsdl_from_jws_status_run_wsdlc);
            // The output folder is set before compile so the generated files land in the chosen
            // target.
            compiler.setOutputFolder( target );
            compiler.compile(); 
            monitor.worked( 90 );
         }
          catch ( CompilationException x ) {
            LoggingService.logException(
                    WebServicesUIPlugin.getDefault(), x);
            DialogService.showErrorDialog( 
                Messages.generate_wsdl_from_jws_web_service_has_errors_msg, x);
            return;
          }
          catch ( WebServicesException x ) {
            LoggingService.logException(
                    WebServicesUIPlugin.getDefault(), x);            
            String additionalErrorMessage = x.getLocalizedMessage();
            Throwable cause = x;
            // Walks to the innermost cause. For an exception wrapping A, which wraps B, B's
            // message is appended after a blank line; an exception with no cause adds nothing,
            // because cause stays equal to x.
            while(cause != null && cause.getCause() != null)
            {
              cause = cause.getCause();
            }
            if (cause != null && cause != x)
            {
              additionalErrorMessage += "\n\n" + cause.getLocalizedMessage();
            }
            DialogService.showErrorDialog( 
                 Messages.generate_wsdl_from_jws_web_service_create_errors_msg + "\n\n" + additionalErrorMessage, x);
            return;
          }
          finally
          {
            // Runs after success, an early return or a caught failure alike, so the runtime is
            // closed once per generation attempt.
            runtime.close();
            monitor.done();
          }
      
        }
      }
      
     );
    

   } catch ( InvocationTargetException x) {
     // An InvocationTargetException carries any other exception that was thrown inside the
     // runnable.
     LoggingService.logException(WebServicesUIPlugin.getDefault(), x);
     DialogService.showErrorDialog(
         Messages.generate_wsdl_from_jws_web_service_create_errors_msg, x);
   } catch ( InterruptedException x) {
     LoggingService.logException(WebServicesUIPlugin.getDefault(), x);
     DialogService.showErrorDialog(
         Messages.generate_wsdl_from_jws_web_service_create_errors_msg, x);
   }
    
   try {
       // The target folder is refreshed even when compilation failed or was interrupted, so
       // whatever is on disk becomes visible.
       target.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
   }
   catch (CoreException ce) {
       LoggingService.logException(WebServicesUIPlugin.getDefault(), ce);
       DialogService.showErrorDialog(
               Messages.generate_wsdl_from_jws_web_service_create_errors_msg, ce);
   }
  }
  
  /**
   * Get the current ICompilationUnit element from the current selection.  Will return
   * <code>null</code> if the current selection is invalid.
   * 
   * @return ICompilationUnit
   */
  private ICompilationUnit getIcu() {
    // Doesn't account for multiple selection
    ICompilationUnit icu = null;
    if ( selection != null && selection instanceof IStructuredSelection ) {
      IStructuredSelection sselection = (IStructuredSelection) selection;
      // Only the first selected element is considered; non-adaptable elements and files that
      // JavaCore does not map to a compilation unit give null.
      Object obj = sselection.getFirstElement();
      if ( obj instanceof IAdaptable ) {
        IAdaptable adaptable = (IAdaptable)obj;
        IFile file = (IFile) adaptable.getAdapter(IFile.class);
        IJavaElement elem = JavaCore.create( file );
        if ( elem instanceof ICompilationUnit ) {
          icu = (ICompilationUnit) elem;
        }
      }
    }
    return icu;
  }
  
}
