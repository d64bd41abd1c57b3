/*
 * Looks for a WSDL inside the jar that contains a given Java member and extracts that service's
 * details. For a named service that has exactly one port, it returns a WsdlInfo carrying the WSDL
 * text, target namespace, service prefix, port and policy flag. Helper methods build jar: URLs
 * that the lightweight WSDL parser reads from.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collection;
import java.util.Map;
import java.util.jar.JarFile;

import oracle.eclipse.tools.common.util.fileio.FileUtil;
import oracle.eclipse.tools.webservices.model.LightweightWsdlModel;
import oracle.eclipse.tools.webservices.model.WsdlParseFaildedException;
import oracle.eclipse.tools.webservices.ui.completion.context.WebServiceJavaContext;
import oracle.eclipse.tools.webservices.ui.policy.model.WsdlInfo;
import oracle.eclipse.tools.webservices.util.JarFileHandler;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

public class ClientServiceWSDLInfo
{
	private final static String JAR_FILE_EXT = "jar";
	private final IMember member;
	private final IJavaProject project;

	public ClientServiceWSDLInfo( IMember member, IJavaProject project )
	{
		this.member = member;
		this.project = project;
	}

	/**
	 * Returns null when serviceName is null or when no jar entry qualifies. A path is treated as a
	 * jar when its extension contains "jar", and each entry whose name contains ".wsdl" is parsed
	 * in order. The first entry whose service has exactly one port is returned.
	 */
	public WsdlInfo findWsdlDefinition( final String serviceName, final String portName ) throws MalformedURLException, IOException, WsdlParseFaildedException, URISyntaxException
	{
		final WsdlInfo wsdlInfo;

		if( serviceName == null )
		{
			// The case where only the port is defined isn't handled.

			wsdlInfo = null;
		}
		else
		{
			IPath path = member.getPath();
			String fileExt = path.getFileExtension();
			if( fileExt.contains( JAR_FILE_EXT ) )
			{
				final File jar = new JarFileHandler( path.toFile(), project.getProject() ).getJar();
				final String[] entries = JarFileHandler.getEntryNames( path.toOSString() );
				for( String entry : entries )
				{
					if( entry.contains( ".wsdl" ) )
					{
						// The jar is opened only to take its name for the URL, and it is closed in
						// finally even if building the URL fails.
						final JarFile jarFile = new JarFile( jar );
						final URL jarUrl;
						try
						{
							jarUrl = createJarUrl( jarFile, entry );
						}
						finally
						{
							jarFile.close();
						}
						final LightweightWsdlModel lwwM = new LightweightWsdlModel( jarUrl.toURI() );
						Map<String, Collection<String>> map = lwwM.getPorts();
						final Map<String, String> prefix = lwwM.getServicePrefix();
						final String targetNamespace = lwwM.getTargetNamespace();
						if( map.containsKey( serviceName ) )
						{
							Collection<String> portNames = map.get( serviceName );
							// A service with zero ports or several ports is skipped, and the
							// search moves on to the next entry.
							if( portNames.size() == 1 )
							{
								for( String port : portNames )
								{
									// The WSDL text is read again through the member's path, not
									// through the URL that was parsed.
									InputStream wsdlStream = JarFileHandler.getInputStream( path.toOSString(), entry );
									String wsdl = FileUtil.readFile( wsdlStream );
									wsdlInfo = new WsdlInfo( wsdl, serviceName, targetNamespace, prefix.get( serviceName ),
											port, lwwM.hasPolicies() );
									return wsdlInfo;
								}
							}
						}
					}
				}
			}
			wsdlInfo = null;

		}
		return wsdlInfo;
	}

	public void findWebServiceClientStuff() throws JavaModelException
	{
		IType wsClientType = WebServiceJavaContext.findAnnotatedType( "javax.xml.ws.WebServiceClient", member );
		String s = (String) WebServiceJavaContext.findAnnotatedAttributeValue( "javax.xml.ws.WebServiceClient", "name",
				wsClientType );
		String s1 = (String) WebServiceJavaContext.findAnnotatedAttributeValue( "javax.xml.ws.WebServiceClient",
				"targetNamespace", wsClientType );
		String s2 = (String) WebServiceJavaContext.findAnnotatedAttributeValue( "javax.xml.ws.WebServiceClient",
				"wsdlLocation", wsClientType );
	}

	public URL createJarUrl( final JarFile jarFile, final String jarEntryName )
			throws MalformedURLException
	{
		// Backslashes become forward slashes for the URL, and a null entry name becomes an empty
		// string.
		String fixedJarFileName = jarFile.getName().replace( "\\", "/" );

		return createJarUrl( fixedJarFileName, jarEntryName != null ? jarEntryName
				: "" );
	}

	public URL createJarUrl( final String filePath, final String jarEntryName )
			throws MalformedURLException
	{
		final String urlString = String.format( "jar:file:///%s!/%s",
				filePath.replace( " ", "%20" ), jarEntryName );

		return new URL( urlString );
	}
}
