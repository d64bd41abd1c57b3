package oracle.eclipse.tools.webservices.util;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Conversions between the URIs of WSDLs and the (relative) locations written into files that
 * refer to them, such as a bindings file's <code>wsdlLocation</code>.
 */
public final class URIUtil {

	private URIUtil() {
	}

	/**
	 * The location of <code>uri</code> as seen from the folder that holds <code>base</code>: a
	 * relative path with forward slashes (e.g. <code>../wsdl/Hello.wsdl</code>) when both are local
	 * files on the same device, else the URI itself as a string. A null URI gives null.
	 */
	public static String getRelativePathAsString(URI uri, IResource base) {
		if (uri == null)
			return null;
		if (base == null || base.getLocation() == null || !"file".equalsIgnoreCase(uri.getScheme()))
			return uri.toString();
		IPath target;
		try {
			target = new Path(new File(uri).getAbsolutePath());
		} catch (IllegalArgumentException e) {
			return uri.toString();
		}
		IPath baseFolder = base.getType() == IResource.FILE ? base.getLocation().removeLastSegments(1)
				: base.getLocation();
		if (!sameDevice(target, baseFolder))
			return uri.toString();
		return target.makeRelativeTo(baseFolder).toPortableString();
	}

	/**
	 * Resolves a location written in a file (absolute URI, absolute path or a path relative to the
	 * folder of <code>base</code>) to an absolute URI. Returns null for an empty location or one
	 * that is not a valid URI.
	 */
	public static URI resolve(IResource base, String location) {
		if (location == null || location.trim().length() == 0)
			return null;
		String trimmed = location.trim();
		try {
			URI uri = new URI(trimmed.replace('\\', '/').replace(" ", "%20"));
			// One-letter schemes are Windows drives ("C:/a.wsdl"), not URI schemes.
			if (uri.isAbsolute() && uri.getScheme().length() > 1)
				return uri;
			File file = new File(trimmed);
			if (file.isAbsolute())
				return file.toURI();
			if (base == null || base.getLocation() == null)
				return null;
			IPath baseFolder = base.getType() == IResource.FILE ? base.getLocation().removeLastSegments(1)
					: base.getLocation();
			URI folder = baseFolder.toFile().toURI();
			if (!folder.toString().endsWith("/"))
				folder = new URI(folder.toString() + "/");
			return folder.resolve(uri).normalize();
		} catch (URISyntaxException e) {
			return null;
		}
	}

	private static boolean sameDevice(IPath a, IPath b) {
		String da = a.getDevice();
		String db = b.getDevice();
		return da == null ? db == null : da.equalsIgnoreCase(db);
	}
}
