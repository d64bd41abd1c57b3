/*
 * Shared base for popup actions that work on one selected Java source file in a JAX-WS web service
 * project. selectionChanged passes the event to the superclass first and only then reads
 * getSelection. It resolves the first selected element to a compilation unit through getIcu and
 * enables the action only when that unit's first type is a class. The run methods of subclasses
 * call getIcu again to find the unit they operate on.
 */
package oracle.eclipse.tools.webservices.ui.actions;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.JAXVersion;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;

/**
 * Abstract action handler for setting up actions associated with JAX-WS
 * projects
 *
 */
public abstract class AbstractJavaAction extends WebServiceDerivedAction {

    /**
     * Enabled only on web service projects that have JAX-WS.
     */
    @Override
    protected boolean isFeatureEnabledOnProject( final IProject project )
    {
      // Both checks must pass: a web service project without JAX-WS returns false, and so does a
      // JAX-WS project that is not a web service project.
      if (WebServiceProject.isWebServiceProject( project )
          && JAXVersion.JAX_WS.isOnProject( project ))
      {
        return true;
      }
      
      return false;
    }
    
    /**
     * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction,
     *      org.eclipse.jface.viewers.ISelection)
     */
    @Override
    public void selectionChanged( IAction action, ISelection selection ) {
      super.selectionChanged(action, selection);
      boolean enableAction = false;
      ICompilationUnit cu = getIcu();
      if ( cu != null ) {
        try {
          IType[] types = cu.getAllTypes();
          if ( types != null && types.length > 0 ) {
            // Only the first type decides, so a file whose first type is an interface, enum or
            // annotation leaves the action disabled, as does a unit with no types.
            enableAction = types[ 0 ].isClass();
          }
        }
        catch ( JavaModelException jme ) {
          // On a Java model failure the action stays disabled, because enableAction is still
          // false.
          LoggingService.logException( WebServicesUIPlugin.getDefault(), jme );
        }
      }
      // Set on every call, so an action enabled for an earlier selection is turned off when the
      // new selection is not a class.
      action.setEnabled( enableAction );
    }

    /**
     * Get the current ICompilationUnit element from the current selection. Will
     * return <code>null</code> if the current selection is invalid.
     * 
     * @return ICompilationUnit
     */
    protected ICompilationUnit getIcu() {
      // Doesn't account for multiple selection
      if ( getSelection() != null ) {
        Object obj = getSelection().getFirstElement();
        if ( obj instanceof IAdaptable ) {
          IAdaptable adaptable = (IAdaptable) obj;
          IFile file = (IFile) adaptable.getAdapter( IFile.class );
          IJavaElement elem = JavaCore.create( file );
          if ( elem instanceof ICompilationUnit ) {
            return (ICompilationUnit) elem;
          }
        }
      }
      return null;
    }
}
