package oracle.eclipse.tools.webservices.ui.wizards.clientgen;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.WebServiceClient;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Provides content from a Web service project.
 * 
 */
public class WebServiceProjectWsdlLocatorContentProvider implements ITreeContentProvider
{
	private final IProject insertingIntoProject;
	private static final String WSDL_EXTENSION = ".wsdl"; //$NON-NLS-1$

	public WebServiceProjectWsdlLocatorContentProvider()
	{
		this(null);
	}

	/**
	 * @param insertingIntoProject The project that the WSDL files will be copied
	 * into. It can be null if user is not inserting WSDL into project.
	 */
	public WebServiceProjectWsdlLocatorContentProvider( IProject insertingIntoProject )
	{
		this.insertingIntoProject = insertingIntoProject;
	}

	public void dispose()
	{
	}

	public void inputChanged( Viewer viewer, Object oldInput, Object newInput )
	{
	}

	/**
	 * Top-level elements are computed the same way as children, so the input may be the workspace
	 * itself or any container inside it.
	 */
	public Object[] getElements( Object inputElement )
	{
		return getChildren( inputElement );
	}

	public Object getParent( Object element )
	{
		return (element instanceof IResource)
				? ((IResource) element).getParent() : null;
	}

	/**
	 * A folder counts as having children when it holds any visible subfolder, even one with no
	 * WSDL files beneath it.
	 */
	public boolean hasChildren( Object element )
	{
		if( getChildren( element ).length > 0 )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public Object[] getChildren( Object element )
	{
		if( element instanceof IWorkspace )
		{
			return getChildrenFromWorkspace( (IWorkspace) element );
		}
		else if( element instanceof IContainer )
		{
			return getChildrenFromContainer( (IContainer) element );
		}
		else
		{
			return new Object[ 0 ];
		}
	}

	private boolean isAcceptableFolder( IFolder folder )
	{
		return true;
	}

	protected boolean isAcceptableProject( IProject project )
	{
		return WebServiceClient.isWebServiceClientsProject( project );
	}

	/**
	 * Only open projects are considered; each must also be reachable from the insertion project
	 * and accepted by isAcceptableProject.
	 */
	private Object[] getChildrenFromWorkspace( IWorkspace workspace )
	{
		IProject[] allProjects = workspace.getRoot().getProjects();
		List<IProject> wsProjects = new ArrayList<IProject>();

		for( IProject nextProject : allProjects )
		{
			if( nextProject.isOpen() )
			{
				if( isReachableFromInsertionPoint( nextProject ) && isAcceptableProject( nextProject ) )
				{
					wsProjects.add( nextProject );
				}
			}
		}
		return wsProjects.toArray();
	}

	/**
	 * An inaccessible container, or one whose members cannot be listed, yields an empty array
	 * rather than an exception.
	 */
	private Object[] getChildrenFromContainer( IContainer container )
	{
		if( !container.isAccessible() )
		{
			return new Object[ 0 ];
		}

		List<Object> children = new ArrayList<Object>();

		IResource[] members;

		try
		{
			members = container.members();
		}
		catch( CoreException ce )
		{
			LoggingService.logException( WebServicesUIPlugin.getDefault(), ce );
			assert ( false );
			return new Object[ 0 ];
		}

		for( IResource nextResource : members )
		{
			// Derived resources and names starting with a dot stay hidden. Every other subfolder
			// is kept whatever it contains, but a file is kept only if its name ends with ".wsdl",
			// matched case-sensitively, so "A.WSDL" is left out.
			if( !nextResource.isDerived() && !nextResource.getName().startsWith( "." ) ) //$NON-NLS-1$
			{
				if( nextResource.getType() == IResource.FOLDER )
				{
					IFolder nextFolder = (IFolder) nextResource;

					if( isAcceptableFolder( nextFolder ) )
					{
						children.add( nextFolder );
					}
				}
				else if( nextResource.getType() == IResource.FILE )
				{
					if( nextResource.getName().endsWith( WSDL_EXTENSION ) )
					{
						children.add( nextResource );
					}
				}
			}
		}

		return children.toArray();
	}

	/**
	 * Given a project, see if we can reach it from the insertion project. We can
	 * reach it if it is a dependency of the insertion project's build path.
	 * 
	 * @param projectThatMightContainWsdl the project to check
	 * @return true if the project is reachable from the insertion project
	 */
	private boolean isReachableFromInsertionPoint( IProject projectThatMightContainWsdl )
	{
		// With no insertion project, every project counts as reachable.
		if( insertingIntoProject == null )
		{
			return true;
		}

		if( insertingIntoProject.equals( projectThatMightContainWsdl ) )
		{
			// Let's see the WSDL inside the project that will house the web services client
			return true;
		}

		// We want to see wsdl's of the referenced project. Finds whether the project that will
		// hold the WSDL is reachable from the insertingIntoProject
		IJavaProject javaProject = JavaCore.create( insertingIntoProject );

		if( javaProject == null )
		{
			return false;
		}

		try
		{
			IPath projectPath = projectThatMightContainWsdl.getFullPath();
			IClasspathEntry[] rawClasspath =  javaProject.getRawClasspath();
			// Only direct project entries of the raw classpath count. Projects reached through
			// another project or through a container are not followed, and a Java model failure
			// means unreachable.
			for( IClasspathEntry cp : rawClasspath )
			{
				if( cp.getEntryKind() == IClasspathEntry.CPE_PROJECT )
				{
					if( cp.getPath().equals( projectPath ))
					{
						// projectThatMightContain is referenced in insertingIntoProject's classpath
						return true;
					}
				}
			}
		}
		catch( JavaModelException e )
		{
		}
		
		return false;
	}
}
