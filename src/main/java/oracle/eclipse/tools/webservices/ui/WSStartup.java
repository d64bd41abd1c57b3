/*
 * Registers a server lifecycle listener at workbench startup that reacts only to added servers.
 * For a WebLogic server whose domain already has a GMDS file store without an owsm subfolder, it
 * seeds OWSM policies into that store and logs any failure to the plug-in log.
 */
package oracle.eclipse.tools.webservices.ui;

import java.io.File;

import oracle.eclipse.tools.weblogic.WebLogicServerUtil;
import oracle.eclipse.tools.weblogic.server.internal.WeblogicServer;
import oracle.eclipse.tools.webservices.ui.policy.WeblogicPolicyUtil;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerLifecycleListener;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.internal.IStartup;

/**
 * Listens for newly added WebLogic servers and seeds the OWSM policies into the
 * domain's GMDS file store when it has no OWSM folder yet.
 */
public class WSStartup implements IStartup 
{
	@Override
	public void startup() 
	{
		// The listener is never removed, so it stays active for the whole session; removal and
		// change events are ignored.
		ServerCore.addServerLifecycleListener( new IServerLifecycleListener() 
		{
			@Override
			public void serverRemoved(IServer server) {}
			@Override
			public void serverChanged(IServer server) {}
		
			@Override
			public void serverAdded(IServer s) 
			{
				if( WebLogicServerUtil.isWebLogicServer( s ) )
				{
					WeblogicServer wls = (WeblogicServer) s.getAdapter( WeblogicServer.class );
					// If the GMDS store exists but has no OWSM folder yet, seed it
					final IPath path = wls.getDomainPath().append( "/oracle/store/gmds" );
					final File repoPath = path.toFile();
					// When there is no GMDS store, nothing is created; seeding only fills a store
					// the domain already has.
					if( repoPath.exists() )
					{
						final File owsmRepoDir = new File( path.toFile(), "owsm" );
						
						// An existing owsm folder is taken as already seeded, so adding the same
						// domain again does not seed twice.
						if( false == owsmRepoDir.exists() )
						{
							final IRuntime runtime = s.getRuntime();
							try 
							{
								WeblogicPolicyUtil.seedOwsmPoliciesAtFileStore( runtime, repoPath );
							}
							catch( final Exception e ) 
							{
								// Failures are logged as errors and not rethrown, so a seeding
								// problem does not propagate out of the listener.
								final ILog log = WebServicesUIPlugin.getDefault().getLog();
								log.log( new Status( IStatus.ERROR, WebServicesUIPlugin.PLUGIN_ID, e.getMessage(), e ) );           
							}
                            
						}
					}
				}
			}
		});		
	}
}
