/*
 * Supplies the initial value of the client proxy class name from the wizard's starting context.
 * When the model adapts to an existing Java file, the value is the fully qualified name of that
 * file's primary type, and the resource is also initialized from the compilation unit. Otherwise,
 * when the model adapts to a folder that maps to a Java package, the value is the package name
 * followed by a dot, so the user only types the simple name. In every other case the value is an
 * empty string.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.services;

import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.ClientProxyModelResource;
import oracle.eclipse.tools.webservices.ui.wizards.clientgen.model.IClientProxyModel;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.InitialValueService;

public class InitialClassNameProvider extends InitialValueService
{

    @Override
    protected String compute()
    {
        // The cast requires the context element to be an IClientProxyModel.
        IClientProxyModel model = (IClientProxyModel) context(Element.class);
        return getClassName(model);
    }

    /**
  * Returns suggested full name for client proxy class
  */
    public static String getClassName(IClientProxyModel model)
    {
        ClientProxyModelResource resource = (ClientProxyModelResource) model.resource();
        String defaultValue = ""; //$NON-NLS-N$
        IFile file = (IFile) model.adapt(IFile.class);
        // A file that does not exist falls through to the folder branch instead of ending with an
        // empty name.
        if ((file != null) && (file.exists()))
        {
            ICompilationUnit unit = getIcu(file);
            if (unit != null)
            {
                if (unit.findPrimaryType() != null)
                {
                    defaultValue = unit.findPrimaryType().getFullyQualifiedName();
                }
                // initializeClass runs whenever the file is a compilation unit, even when no
                // primary type is found and the value stays empty.
                resource.initializeClass(unit,file);
            }
        }
        else
        {
            IFolder folder = (IFolder) model.adapt(IFolder.class);
            if (folder != null)
            {
                IJavaProject jproj = JavaCore.create(folder.getProject());
                try
                {
                    /*
                     * findPackageFragment returns the package fragment for the folder path,
                     * or null when the folder is not part of a package
                     */
                    IPackageFragment pkgFragment = jproj.findPackageFragment(folder.getFullPath());
                    if (pkgFragment != null)
                    {
                        defaultValue = pkgFragment.getElementName() + "."; //$NON-NLS-N$
                    }
                }
                catch (JavaModelException e)
                { // nothing
                }
            }
        }
        return defaultValue;
    }

    /**
     * Returns the compilation unit for a Java source file. It returns null for a null file or for
     * a file that JavaCore does not map to a compilation unit.
     */
    public static ICompilationUnit getIcu(IFile file)
    {
        if (file != null)
        {
            IJavaElement elem = JavaCore.create(file);
            if (elem instanceof ICompilationUnit)
            {
                return (ICompilationUnit) elem;
            }
        }
        return null;
    }
}
