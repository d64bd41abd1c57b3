/*
 * Supplies the OWSM security policy names offered in the OWSM policy lists. compute finds the
 * IWsPolicyConfig and builds a policy query for its server runtime and QueryType. For a CLIENT
 * query with ShowCompat set to YES and a complete WSDL endpoint, it asks the server for the
 * compatible client policies and caches them per endpoint. When that yields nothing, it uses the
 * query's cached SECURITY policies or fetches them. Server calls run on a worker thread that a
 * progress dialog polls, which keeps the UI responsive and lets the user cancel.
 */
package oracle.eclipse.tools.webservices.ui.policy.model;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.webservices.policy.IOWSMWsPolicy;
import oracle.eclipse.tools.webservices.policy.IPolicyQuery;
import oracle.eclipse.tools.webservices.policy.PolicyType;
import oracle.eclipse.tools.webservices.policy.QueryType;
import oracle.eclipse.tools.webservices.ui.WebServicesUIMessages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.policy.WeblogicPolicyUtil;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.PossibleValuesService;
import org.eclipse.swt.widgets.Display;
import org.eclipse.wst.server.core.IRuntime;

public class OwsmPolicyNameValueProvider extends PossibleValuesService
{
	/**
	 * The flag is static, so all instances share it and the missing-query dialog appears at most
	 * once overall.
	 */
	private static boolean showOnce = false; // Show error only once
	
	/**
	 * Compatible client policies keyed by WSDL, namespace, service and port. Entries live as long as this
	 * provider and are never removed.
	 */
	private Map<String, List<IOWSMWsPolicy>> _queryCompatCache = new HashMap<String, List<IOWSMWsPolicy>>();
	
	@Override
    protected void compute( final Set<String> values )
    {
        IWsPolicyConfig policyCfg = null;
        final Element model = context( Element.class );
        
        if (model instanceof IOwsmPolicy)
        {
            IOwsmPolicy owsmPolicy = (IOwsmPolicy)model;
            // The entry's parent is the list property, and element() returns the config that owns
            // the list.
            policyCfg = (IWsPolicyConfig) owsmPolicy.parent().element();
        }
        else if (model instanceof IWsPolicyConfig)
        {
            policyCfg = (IWsPolicyConfig) model;
        }
        if( policyCfg == null )
            return;
            
        final WsPolicyConfigModelResource res = (WsPolicyConfigModelResource) policyCfg.resource();
        final IRuntime wlsRt = res.getRuntime();
      
        if( wlsRt == null )
            return;
        
        QueryType queryType = policyCfg.getQueryType().content();
        
        final IPolicyQuery pq = WeblogicPolicyUtil.createPolicyQuery( wlsRt, queryType );
        
        if( pq == null )
        {
        	// After the first failure, later computes return silently with an empty value set.
        	if( showOnce )
        		return;
        	
        	showOnce = true;
        	
        	// The status and texts come from message keys; either way compute returns with no
        	// names.
        	IStatus sts = new Status( IStatus.ERROR, "oracle.eclipse.tools.webservices.ui", WebServicesUIMessages.getString( "OwsmPolicyNameValueProvider_0" ) );
    		ErrorDialog.openError( Display.getDefault().getActiveShell(), 
    							   WebServicesUIMessages.getString( "OwsmPolicyNameValueProvider_1" ), 
    				WebServicesUIMessages.getString( "OwsmPolicyNameValueProvider_2" ), sts );
    	
    		return;
        }
        
        pq.setQueryType(queryType);
        
        List<IOWSMWsPolicy> clientCompatList = new ArrayList<IOWSMWsPolicy>();
        
        if( QueryType.CLIENT.equals( queryType ) )
        {
        	// content(true) applies the default value, so an unset option reads as no.
        	Enum<?> enabled = policyCfg.getShowCompat().content( true );
        	String oraWsdl = policyCfg.getWsdlDefinition().content();
        	String serviceName = policyCfg.getServiceName().content();
        	String portName = policyCfg.getPortName().content();
        	String namespace = policyCfg.getServiceNameSpace().content();

        	// All four endpoint parts must be non-null. If any is null, the compatibility query is
        	// skipped and the full security list below is used.
        	if( YesNoEnum.YES.equals( enabled) && 
        			oraWsdl != null &&
        			serviceName != null &&
        			portName != null &&
        			namespace != null )
        	{
        		// Example: WSDL a.wsdl, namespace urn:x, service S and port P give the key
        		// a.wsdl|urn:x|S|P.
        		final String cacheKey = oraWsdl + "|" + namespace + "|" + serviceName + "|" + portName;
        		// A cached WSDL, service and port skips the server query and the progress dialog.
        		if( _queryCompatCache.containsKey( cacheKey ) )
        		{
        			clientCompatList.addAll( _queryCompatCache.get( cacheKey ) );
        		}
        		else
        		{
        			final String s = policyCfg.getServiceNamePrefix().content( true );
        			
        			IRunnableWithProgress op = new IRunnableWithProgress()
                    {
                        public void run( IProgressMonitor monitor ) throws InvocationTargetException, InterruptedException
                        {
                            // The task total is 100 while the loop below adds one unit every 200
                            // ms, so the bar fills after about 20 seconds of waiting.
                            monitor.beginTask( WebServicesUIMessages.getString( "OwsmPolicyNameValueProvider_3" ), 100 ); //$NON-NLS-1$                
                                                                
                            final List<IOWSMWsPolicy> found = new ArrayList<IOWSMWsPolicy>();
                            // The one-slot array lets the worker thread hand back its exception,
                            // because the anonymous class can only capture final locals.
                            final RuntimeException[] error = new RuntimeException[ 1 ];
                            Thread t = new Thread()
                            {
                            	public void run()
                            	{
                            		try
                            		{
                            			found.addAll( pq.getCompatibleClientPoliciesFor( oraWsdl, 
                    						new QName( namespace, serviceName, "" ),
                    						portName, PolicyType.SECURITY.getName() ) );
                            		}
                            		catch( RuntimeException e )
                            		{
                            			error[ 0 ] = e;
                            		}
                            	}
                            };
                            
                            t.start();
                            
                            // The worker is polled rather than joined so that cancellation is
                            // checked every 200 ms. Cancelling throws InterruptedException out of
                            // run, so found is never copied out.
                            while( t.isAlive() )
                            {
                                if( monitor.isCanceled() )
                                    throw new InterruptedException();
                                monitor.worked( 1 );
                                Thread.sleep( 200L );
                            }
                            
                            // The worker's exception is rethrown wrapped in
                            // InvocationTargetException, which ProgressMonitorDialog.run passes
                            // back to the catch below.
                            if( error[ 0 ] != null )
                                throw new InvocationTargetException( error[ 0 ] );
                            // Results reach clientCompatList only after the worker has finished,
                            // so the list is never read while it is being filled.
                            clientCompatList.addAll( found );
                            
                            monitor.done();
                        }
                    };
                    
                    try
                    {
                        // fork=true runs the operation off the UI thread, and cancelable=true
                        // lets the user cancel the dialog.
                        new ProgressMonitorDialog( Display.getDefault().getActiveShell() ).run( true, true, op );
                        
                        // Stores the list once the query completes, even when it came back empty,
                        // so later computes reuse it without querying again.
                        _queryCompatCache.put( cacheKey, clientCompatList );
                    }
                    catch( InvocationTargetException e )
                    {
                         // A failed or cancelled query is logged and not cached, so the next
                         // compute asks the server again.
                         LoggingService.logException( WebServicesUIPlugin.getDefault(), e );
                    }
                    catch( InterruptedException e )
                    {
                        LoggingService.logException( WebServicesUIPlugin.getDefault(), e );
                    }
        		}
        	    
        	}
        }
        // policies gathers the names to offer: the compatible client policies if there are any,
        // otherwise the full SECURITY list.
        List<IOWSMWsPolicy> policies = new ArrayList<IOWSMWsPolicy>();
        
        // An empty compatibility result, whether it came from the query or the cache, also falls
        // through to the full list.
        if( clientCompatList.size() > 0 )
        {
        		policies.addAll( clientCompatList );
        }
        else if( pq.isOWSMPoliciesCachedFor( PolicyType.SECURITY ) )
        {
        	// When the query reports its SECURITY policies as cached, they are read directly,
        	// without a worker thread or dialog.
        	policies.addAll( pq.getOWSMPoliciesForType( PolicyType.SECURITY ) );
        }
        else
        {
        	// Otherwise the SECURITY policies are fetched with the same worker-and-poll pattern
        	// used for the compatibility query.
        	IRunnableWithProgress op = new IRunnableWithProgress()
            {
                public void run( IProgressMonitor monitor ) throws InvocationTargetException, InterruptedException
                {
                    monitor.beginTask( WebServicesUIMessages.getString( "OwsmPolicyNameValueProvider_3" ), 100 ); //$NON-NLS-1$                
                                                        
                    final List<IOWSMWsPolicy> found = new ArrayList<IOWSMWsPolicy>();
                    final RuntimeException[] error = new RuntimeException[ 1 ];
                    Thread t = new Thread()
                    {
                    	public void run()
                    	{
                    		try
                    		{
                    			found.addAll( pq.getOWSMPoliciesForType( PolicyType.SECURITY ) );
                    		}
                    		catch( RuntimeException e )
                    		{
                    			error[ 0 ] = e;
                    		}
                    	}
                    };
                    
                    t.start();
                    
                    while( t.isAlive() )
                    {
                        if( monitor.isCanceled() )
                            throw new InterruptedException();
                        monitor.worked( 1 );
                        Thread.sleep( 200L );
                    }
                    
                    if( error[ 0 ] != null )
                        throw new InvocationTargetException( error[ 0 ] );
                    // This provider stores nothing itself here; only the isOWSMPoliciesCachedFor
                    // check above can skip a later fetch.
                    policies.addAll( found );
                    
                    monitor.done();
                }
            };
            
            try
            {
                // Same progress pattern as the compatibility query: off the UI thread, cancellable.
                new ProgressMonitorDialog( Display.getDefault().getActiveShell() ).run( true, true, op );
            }
            catch( InvocationTargetException e )
            {
                 // Errors and cancellation are only logged; policies stays empty, so the value set
                 // gets no names.
                 LoggingService.logException( WebServicesUIPlugin.getDefault(), e );
            }
            catch( InterruptedException e )
            {
                LoggingService.logException( WebServicesUIPlugin.getDefault(), e );
            }
        }
        
        // Only names are offered, and policies with the same name collapse into one entry because
        // values is a Set.
        for( IOWSMWsPolicy p : policies )
            values.add( p.getName() );
        
   }
}
