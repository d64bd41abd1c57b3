/*
 * Maps workspace containers onto JDT model elements. findPackageRoot climbs the parent chain from
 * a container until JavaCore yields a package fragment root. getDefaultPackageRoot adds a fallback
 * for project containers that picks the first source root accepted by valid. getPackage converts a
 * container straight to a package fragment without climbing.
 */
package oracle.eclipse.tools.webservices.ui.util;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.core.resources.IContainer;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

public class JavaResourceUtil {
	private JavaResourceUtil () {}
	
    // returns the container as a package root, or null if it is not one
    public static IPackageFragmentRoot getPackageRoot( IContainer container ) {
        IJavaElement elem = JavaCore.create( container );

        if( elem instanceof IPackageFragmentRoot ) {
            return (IPackageFragmentRoot) elem;
        }

        return null;
    }

    /**
     * Returns the nearest enclosing root. Only when there is none and the container is itself a
     * project does it scan that project's roots, returning null if none qualifies or the Java
     * model fails.
     */
    public static IPackageFragmentRoot getDefaultPackageRoot( IContainer container ) {
        IPackageFragmentRoot packageRoot = findPackageRoot( container );

        if( packageRoot == null ) {
            // A project equals its own getProject, so folders inside a project never take this
            // branch.
            if( container != null && container == container.getProject() )
            {
                IJavaProject javaProject = JavaCore.create( container.getProject() );
                try
                {
                    // The first qualifying root in JDT's listing order wins; for example, a binary
                    // jar listed before src is skipped and src is chosen.
                    for( IPackageFragmentRoot root : javaProject.getAllPackageFragmentRoots() )
                    {
                        if( valid( root ) )
                        {
                            packageRoot = root;
                            break;
                        }
                    }
                }
                catch( JavaModelException e )
                {
                }
            }
        }

        return packageRoot;
    }

    // returns the package root of the container (or first ancestor)
    public static IPackageFragmentRoot findPackageRoot( IContainer container ) {
        IPackageFragmentRoot packageRoot = null;

        // For example, from src/a/b the package folders map to fragments rather than roots, so the
        // loop rises to src. Reaching a container with no parent leaves null.
        while( container != null ) {
            packageRoot = getPackageRoot( container );
            if( packageRoot != null ) {
                break;
            }
            container = container.getParent();
        }

        return packageRoot;
    }

    public static IPackageFragment getPackage( IContainer container ) {
        IJavaElement elem = JavaCore.create( container );

        if( elem instanceof IPackageFragment ) {
            return (IPackageFragment) elem;
        }

        return null;
    }

    public static boolean valid( IPackageFragmentRoot root ) {
        try {
            // Accepts only source roots whose underlying resource is not derived. A Java model
            // failure is logged and counts as invalid.
            if( root.getKind() == IPackageFragmentRoot.K_SOURCE && !root.getResource().isDerived() ) {
                return true;
            }
        } catch( JavaModelException e ) {
            LoggingService.logException( WebServicesUIPlugin.getDefault(), e );
        }

        return false;
    }



}
