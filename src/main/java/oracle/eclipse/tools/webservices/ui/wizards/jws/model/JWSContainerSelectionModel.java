/*
 * Adds a package root and a package name, both kept as strings, to a container selection model,
 * and keeps them in step with the container. Setting the container derives both strings from it.
 * Setting either string rebuilds the container from the root folder plus the package path. Each
 * change fires a property event with old and new values. Neither string is ever null: null input
 * becomes "" and values are trimmed.
 */
package oracle.eclipse.tools.webservices.ui.wizards.jws.model;

import oracle.eclipse.tools.common.ui.wizards.model.ContainerSelectionModel;
import oracle.eclipse.tools.webservices.ui.util.JavaResourceUtil;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;

/**
 * JWS wizards container selection model. This model exposes selected packages
 * and package root reporting the matching java element instances in addition to
 * too what the base class provides.
 */
public class JWSContainerSelectionModel
    
    extends ContainerSelectionModel {
    
    /**
     * Event name used when the package root string changes.
     */
    public static final String PACKAGE_ROOT_PROPERTY = "PACKAGE_ROOT_PROPERTY"; //$NON-NLS-1$
    
    public static final String PACKAGE_PROPERTY = "PACKAGE_PROPERTY"; //$NON-NLS-1$
    
    /**
     * A workspace-relative root path such as "MyProj/src", or "" when there is none.
     */
    private String packageRoot = ""; //$NON-NLS-1$
    
    /**
     * A dotted package name such as "com.acme"; "" means the default package.
     */
    private String pkg = ""; //$NON-NLS-1$
    
    @Override
    public void setContainer(final IContainer container) {
        
        // Both strings are updated before the base call, and their events fire after it. So by the
        // time a package event goes out, the container is already set.
        final String oldPackageRoot = this.packageRoot;
        final String oldPackage = this.pkg;
        
        this.packageRoot = getPackageRoot(JavaResourceUtil.getDefaultPackageRoot(container));
        this.pkg = getPackage(JavaResourceUtil.getPackage(container));
        
        super.setContainer( container );
        
        firePropertyChange(PACKAGE_ROOT_PROPERTY, oldPackageRoot, this.packageRoot);
        firePropertyChange(PACKAGE_PROPERTY, oldPackage, this.pkg);
    }
    
    public String getPackageRoot() {
        return this.packageRoot;
    }
    
    /**
     * For example " MyProj/src " is stored as "MyProj/src". Null becomes "".
     */
    public void setPackageRoot(String packageRoot) {
        
        if (packageRoot == null) {
            packageRoot = ""; // $NON-NLS-1$
        }
        
        packageRoot = packageRoot.trim();
        
        final String oldValue = this.packageRoot;
        
        this.packageRoot = packageRoot;
        // super.setContainer is used rather than this.setContainer. The override would recompute
        // both strings from the container and overwrite the value just set. The container may be
        // null here if the root has fewer than two segments.
        super.setContainer(getPackageContainer());
        
        firePropertyChange(PACKAGE_ROOT_PROPERTY, oldValue, packageRoot);
    }
    
    public IPackageFragmentRoot getPackageRootElement() {
        return JavaResourceUtil.getPackageRoot(getPackageRootContainer());
    }
    
    public void setPackageRoot(final IPackageFragmentRoot packageRoot) {
        
        // Converts the fragment root to its path string, or "" for null, and takes the string
        // path.
        setPackageRoot(getPackageRoot(packageRoot));
    }
    
    private IContainer getPackageRootContainer() {
                
        // For example "MyProj/src" has two segments and gives the folder MyProj/src. "MyProj"
        // alone, or "", gives null.
        IPath packageRootPath = new Path(getPackageRoot());
        
        // If it's really a complete folder path and not just a project name
        
        if ( packageRootPath.segmentCount() >= 2 ) {
            IFolder packageRootFolder = ResourcesPlugin.getWorkspace().getRoot().getFolder(packageRootPath);
            return packageRootFolder;
        }
            
        return null;
    }
    
    public String getPackage() {
        return this.pkg;
    }
    
    public void setPackage(String pkg) {
        
        if (pkg == null) {
            pkg = ""; // $NON-NLS-1$
        }
        
        // Same rules as setPackageRoot: null becomes "", the value is trimmed, and only the base
        // container is changed.
        pkg = pkg.trim();
        
        final String oldValue = this.pkg;
        this.pkg = pkg;
        super.setContainer(getPackageContainer());
        
        firePropertyChange(PACKAGE_PROPERTY, oldValue, pkg);
    }
    
    public IPackageFragment getPackageElement() {
        return JavaResourceUtil.getPackage(getPackageContainer());
    }
    
    public void setPackage(final IPackageFragment pkg) {
        
        setPackage(getPackage(pkg));
    }
    
    private static String getPackage(final IPackageFragment pkg) {
        
        String packageName = ""; //$NON-NLS-1$
        
        if (pkg != null) {
            packageName = pkg.getElementName();
        }
        
        return packageName;
    }
    
    private static String getPackageRoot(final IPackageFragmentRoot packageRoot) {
        
        String packageRootString = ""; //$NON-NLS-1$
        
        if ( packageRoot != null ) {
            // The full path made relative, so /MyProj/src becomes "MyProj/src", the form
            // getPackageRootContainer parses.
            packageRootString = packageRoot.getPath().makeRelative().toString();
        }
        
        return packageRootString;
    }
    
    /**
     * For root "MyProj/src" and package "com.acme" this gives the folder MyProj/src/com/acme. An
     * empty package gives zero segments and returns the root folder. No root folder gives null.
     * These are handles that need not exist.
     */
    private IContainer getPackageContainer() {
        
        IContainer container = getPackageRootContainer();
        
        if (container != null) {
            
            IPath packagePath = new Path(getPackage().replace('.', '/'));
            
            if (packagePath.segmentCount() > 0) {
                container = container.getFolder(packagePath);
            }
        }
        
        return container;
    }
}
