/*
 * Runs the JWSC Ant script in WSDL-only mode on a selected Java compilation unit and puts the
 * generated WSDL and schema into a project folder the user picks. selectionChanged stores the
 * selection in a field, which getIcu later reads to find the compilation unit, and enables the
 * action only when the unit's first type is a class. run then checks for a runtime adapter and for
 * error markers, and asks for the destination and for any overwrite. It then fills in
 * JwscArguments, checks the script's initial conditions and runs the script under a progress
 * dialog. Finally it deletes the temporary working directory and refreshes the destination folder.
 */
package oracle.eclipse.tools.webservices.ui.actions;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import oracle.eclipse.tools.common.ui.dialogs.DialogService;
import oracle.eclipse.tools.common.util.fileio.FileUtil;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.util.EclipseFileUtil;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.ant.IGeneratedFilesValidator;
import oracle.eclipse.tools.webservices.ant.UnexpectedFileStateException;
import oracle.eclipse.tools.webservices.jwsc.JwscAntScript;
import oracle.eclipse.tools.webservices.jwsc.JwscArguments;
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
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * This class generates a WSDL by executing JWSC ant task. Once
 * wsdl/xsd files are generated, they are imported to the project to
 * which jwsc file belongs.
 *
 */
public class GenerateWsdlFromJwscAntAction extends Action implements
		IObjectActionDelegate {
    private static final String WSDL_EXTENSION = ".wsdl"; //$NON-NLS-1$
    private static final String SCHEMA_EXTENSION = ".xsd"; //$NON-NLS-1$
    /**
     * Folder name under the core plugin's state location, used as scratch space for each run;
     * getProjectWorkingDir builds the path from it and run deletes that directory afterwards.
     */
    private static final String TMP_WSDL_DIR = "_tmp_wsdl"; //$NON-NLS-1$
    /**
     * Last selection passed to selectionChanged; getIcu reads it, so run works on whatever was
     * selected when enablement was last computed.
     */
    private ISelection selection;
	
	/**
	 * Creates instance of GenerateWsdlFromJwscAntAction.
	 */
	public GenerateWsdlFromJwscAntAction() {
		super();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.ui.IObjectActionDelegate#setActivePart(org.eclipse.jface.action
	 * .IAction, org.eclipse.ui.IWorkbenchPart)
	 */
	public void setActivePart(final IAction action,
			final IWorkbenchPart targetPart) {
	}
	
	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action
	 * .IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(final IAction action,
			final ISelection selection) {
		this.selection = selection;
		boolean enableAction = false;
		// getIcu returns null when the first selected element does not resolve to a Java
		// compilation unit, which leaves the action disabled.
		final ICompilationUnit cu = this.getIcu();
		if (cu != null) {
			try {
				// Only the first entry of getAllTypes is checked; if it is an interface, enum or
				// annotation type, isClass is false and the action stays disabled.
				final IType[] types = cu.getAllTypes();
				if (types != null && types.length > 0) {
					enableAction = types[0].isClass();
				}
			} catch (final JavaModelException jme) {
				// A Java model failure is logged and the action stays disabled rather than the
				// exception propagating.
				LoggingService.logException(WebServicesUIPlugin.getDefault(), jme);
			}
		}
		action.setEnabled(enableAction);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(final IAction action) {
		final ICompilationUnit cu = this.getIcu();
		final IProject project = cu.getJavaProject().getProject();
		// The project must adapt to a WSRuntime, which supplies the service name and is closed
		// after the script runs; without one the user sees an error and nothing is generated.
		final WSRuntime runtime = (WSRuntime) project.getAdapter(WSRuntime.class);
		if (runtime == null) {
            DialogService.showErrorDialog(Messages.generate_wsdl_from_jws_no_runtime);
            LoggingService.logWarning(WebServicesUIPlugin.getDefault(), "No runtime adapter found for: " + cu); //$NON-NLS-1$
			return;
		}
		
        // check for error markers in file selected, if there are any do not run jwsc
        IResource resource = cu.getResource();
        assert resource instanceof IFile;
        IFile srvcFile = (IFile) resource;
        final IProject proj = srvcFile.getProject();
        try {
            // Searches the file and everything beneath it for problem markers, including subtypes,
            // and returns the highest severity found; one error-level marker stops the run, while
            // warning and info markers let it continue.
            int severity = srvcFile.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);
            if (IMarker.SEVERITY_ERROR <= severity) {
                DialogService.showErrorDialog(Messages.generate_wsdl_from_jws_web_service_has_errors_msg);
                return;
            }
        } catch (final CoreException e) {
            // ignore problem marker find failures
        }
        
        // Assigned inside the next try block; its catch returns, so after the block they hold the
        // chosen destination.
        IPath projPath;
        IFile wsdlFile;
        IFile schemaFile;
		try {         
	        // get the destination folder where the wsdl/schema files will be added
	        final String wsdlName = runtime.getWSServiceName(cu) + WSDL_EXTENSION;
	        // Both names come from the runtime's service name; a service named HelloService yields
	        // HelloService.wsdl and HelloService_schema1.xsd.
	        final String schemaName = runtime.getWSServiceName(cu) + "_schema1" + SCHEMA_EXTENSION; //$NON-NLS-1$
	        final Shell shell = WebServicesUIPlugin
	                .getDefault().getWorkbench().getActiveWorkbenchWindow()
	                .getShell();
	        // Folder chooser over the source file's project, used to pick where the WSDL and
	        // schema go.
	        DestinationDialog dialog =
	            new DestinationDialog(shell,
	                                  proj,
	                                  Messages.generate_wsdl_from_jws_select_dir_title,
	                                  Messages.generate_wsdl_from_jws_select_dir_msg,
	                                  IResource.FOLDER,
	                                  true,
	                                  false);
	        // set the jws folder as the selected folder
	        projPath = srvcFile.getProjectRelativePath().removeLastSegments(1);
	        // Preselects the folder holding the source file: for src/pkg/Hello.java the
	        // project-relative path minus its last segment is src/pkg.
	        dialog.setOriginalFile(proj.getFolder(projPath));
	        int openResult = dialog.open();
	        // Only a return code of 0 continues; any other code ends the action without generating
	        // anything.
	        if (openResult != 0) {
	            // user canceled the wsdl location dialog
	            return;
	        }
	        final IPath result = dialog.getResult();
	        // Dropping the first segment of the dialog's result gives the project-relative folder,
	        // e.g. /P/wsdl becomes wsdl, which then locates both output files inside the project.
	        projPath = result.removeFirstSegments(1);
	        final IPath wsdlPath = projPath.append(wsdlName);
	        final IPath schemaPath = projPath.append(schemaName);
	        wsdlFile = proj.getFile(wsdlPath);
            schemaFile = proj.getFile(schemaPath);
            // check to see that wsdl/xsd do not already exist
            if (wsdlFile.exists() || schemaFile.exists()) {
                // prompt user if they want us to continue and overwrite
                if (!DialogService.showConfirmDialog(Messages.generate_wsdl_from_jws_wsdl_exists_title,
                                                     Messages.bind(Messages.generate_wsdl_from_jws_wsdl_exists_msg,
                                                                   wsdlPath.toOSString(),
                                                                   schemaPath.toOSString()))) {
                    // user declined to overwrite the existing files
                    return;
                }
                // validate edit on the files
                if (!EclipseFileUtil.validateEdit(new IFile[] {wsdlFile, schemaFile}).isOK()) {
                    // Edit validation failed for the existing files, so the action ends quietly
                    // without a further dialog.
                    return;
                }
            }
        } catch (final Exception e) {
            // catch any exceptions thrown while preparing the destination and notify user
            LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
            // Any failure while naming the files or choosing the destination, including from the
            // runtime or the dialog, is logged and shown, and ends the action before the script
            // runs.
            DialogService.showErrorDialog(Messages.generate_wsdl_from_jws_web_service_create_errors_msg, e);
            return;
        }
        
        // get real full path of project destination
        IPath theProjectLocation = proj.getLocation();
        // Absolute file-system location of the destination, the project location plus the chosen
        // project-relative folder, handed to the script as its project destination directory.
        theProjectLocation = theProjectLocation.append(projPath);
        // get handle on destination folder
        final IContainer outputFolder = proj.getFolder(projPath);
        
        // set up request arguments
        final IPath projectWorkingDir = getProjectWorkingDir();
        final String srvcPath = srvcFile.getProjectRelativePath().toPortableString();
        final int dot = srvcPath.lastIndexOf('.');
        final IPath wsdlWorkingDir = projectWorkingDir.append(srvcPath.substring(0, dot));
        final JwscArguments arguments = new JwscArguments(proj);
        // Intermediate output goes to the shared scratch directory, while the WSDL and schema
        // targets set below are the workspace files chosen above.
        arguments.setDestDir(projectWorkingDir);
        arguments.setWsdlWorkingDir(wsdlWorkingDir);
        arguments.setImplFile(srvcFile);
        arguments.setExecuteAnt(true);
        arguments.setWsdlOnly(true);
        arguments.setProjectClasspath(true);
        // final wsdl/xsd file destination
        arguments.setWsdlFile(wsdlFile);
        arguments.setSchemaFile(schemaFile);
        arguments.setProjectDestDir(theProjectLocation);

        // execute jwsc with all arguments we have
        try {
            final Shell shell = WebServicesUIPlugin
                    .getDefault().getWorkbench().getActiveWorkbenchWindow()
                    .getShell();
			final JwscAntScript script = new JwscAntScript(arguments);
			// A non-OK status does not stop the run by itself: the user gets a warning where Abort
			// is button 0, also the default, and Ignore is button 1; only a return of 0 ends the
			// action.
			final IStatus status = script.checkInitialConditions(null);
			if (!status.isOK()) {
				MessageDialog dialog = new MessageDialog(shell,
						Messages.generate_wsdl_from_jws_status_title, null, status.getMessage(),
						MessageDialog.WARNING, new String[] {
								IDialogConstants.ABORT_LABEL,
								IDialogConstants.IGNORE_LABEL, }, 0);
				int ret = dialog.open();
				if (ret == 0) { // abort
					return;
				}
			}		
			ProgressMonitorDialog pd = new ProgressMonitorDialog(shell);
			// The first argument forks the runnable onto another thread and the second hides the
			// cancel button; run returns only once the runnable has finished.
			pd.run(true, false, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor)
						throws InvocationTargetException, InterruptedException {
					// Total work of 100 is split as 10 for setup and 90 for the script run.
					monitor.beginTask(Messages.generate_wsdl_from_jws_status_title, 100);
					try {
						monitor.subTask(Messages.generate_wsdl_from_jws_status_setup_compiler);
		                // The validator returns true for every call, accepting whatever existing
		                // files and read-only resources it is given.
		                script.setValidator(new IGeneratedFilesValidator() {
		                    public boolean validateFiles(IProgressMonitor monitor, List<IFile> existingFiles, List<IResource> readonlyResources)
		                            throws UnexpectedFileStateException {
		                        return true;
		                    }
		                });
		                monitor.worked(10);

		                monitor.subTask(Messages.generate_wsdl_from_jws_status_run_jwsc);
		                script.execute(monitor);
		                monitor.worked(90);
					} finally {
						// Closes the runtime and ends the monitor whether or not execute throws;
						// this happens only once the progress dialog has started the runnable.
						runtime.close();
						monitor.done();
					}
				}
			});
		} catch (InvocationTargetException e) {
        	LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
            DialogService.showErrorDialog(Messages.generate_wsdl_from_jws_web_service_create_errors_msg, e);
		} catch (InterruptedException e) {
        	LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
            DialogService.showErrorDialog(Messages.generate_wsdl_from_jws_web_service_create_errors_msg, e);
		}

        // cleanup any stray files from temporary location
        try {
            // Reached after success and after the caught failures; refreshing afterwards makes
            // files written to disk under the destination folder appear in the workspace.
            FileUtil.delete(projectWorkingDir.toFile());
            outputFolder.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
        } catch (final CoreException ce) {
            LoggingService.logException(WebServicesUIPlugin.getDefault(), ce);
            DialogService.showErrorDialog(Messages.generate_wsdl_from_jws_web_service_create_errors_msg, ce);
        } catch (final IOException e) {
            LoggingService.logException(WebServicesUIPlugin.getDefault(), e);
            DialogService.showErrorDialog(Messages.generate_wsdl_from_jws_web_service_create_errors_msg, e);
        }
	}
	
    /**
     * Get state location of generate wsdl from jwsc dir
     */
    public static IPath getProjectWorkingDir() {
        // The state location is the core plugin's metadata folder, so this one directory is shared
        // by every run.
        final IPath projectWorkingDir = WebServicesCorePlugin.getDefault().getStateLocation();
        return projectWorkingDir.append(TMP_WSDL_DIR);
    }
    
	// get icu of selected resource
	private ICompilationUnit getIcu() {
		// Only the first element of a structured selection is considered; any other kind of
		// selection gives null.
		if (this.selection != null && this.selection instanceof IStructuredSelection) {
			final Object obj = ((IStructuredSelection) this.selection)
					.getFirstElement();
			if (obj instanceof IAdaptable) {
				final IAdaptable adaptable = (IAdaptable) obj;
				final IFile file = (IFile) adaptable.getAdapter(IFile.class);
				final IJavaElement elem = JavaCore.create(file);
				// For files that do not become a compilation unit the check fails and null is
				// returned.
				if (elem instanceof ICompilationUnit) {
					return (ICompilationUnit) elem;
				}
			}
		}
		return null;
	}


}
