/*
 * Converts a JDT package fragment root into the path of its resource relative to its project, for
 * example a source folder /P/src gives "src". A null input, a root without a workspace resource,
 * or a JavaModelException gives an empty string, and the exception is logged first.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;

import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaModelException;

public final class PackageFragmentRootToRelativePathStringConverter
	implements IConverter
{
	public PackageFragmentRootToRelativePathStringConverter()
	{
	}
	
	public Object convert( final Object fromObject )
	{
		try
		{
			if( fromObject == null ) return "";
			// Any input other than an IPackageFragmentRoot fails here with a ClassCastException,
			// which is not caught.
			final IResource resource = ((IPackageFragmentRoot)fromObject).getCorrespondingResource();
			return resource == null ? "" : resource.getProjectRelativePath().toPortableString();
		}
		catch( JavaModelException e )
		{
			LoggingService.logException( WebServicesCorePlugin.getDefault(), e );
			return "";
		}
	}

	public Object getFromType() {return IPackageFragmentRoot.class;}
	public Object getToType() {return String.class;}
}
