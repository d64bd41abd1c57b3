/*
 * Prepares an existing client class for editing. If the model's info has no writer context, it
 * first finishes initialization from the client class type. It then initializes the edit context
 * and records the chosen target method and port member as selection members. Any exception is
 * turned into an error Status, and the monitor is marked done in every case.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model;

import java.util.Map;

import oracle.eclipse.tools.webservices.ui.Messages;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.sapphire.java.JavaType;
import org.eclipse.sapphire.modeling.ProgressMonitor;
import org.eclipse.sapphire.modeling.Status;

/**
 * ClientProxyUpdateExisting
 * 
 * Used to update an existing client class with new method/port
 * information.
 *
 */
public class ClientProxyUpdateExisting
{

	public static Status execute( final IClientProxyModel cpModel, ProgressMonitor monitor) 
	{
		// A null monitor is replaced by a fresh one, so the later beginTask and done calls need no
		// null checks.
		if (null == monitor)
		{
			monitor = new ProgressMonitor();
		}
		
		monitor.beginTask( Messages.generate_jws_from_java_execute_task_name, 3 );
		
		try
		{
			final ClientProxyModelResource resource = (ClientProxyModelResource) cpModel.resource();
			ClientWriterContext clientCtx = resource.getInfo().getContext();
			
			// A null context means initializeClass has not run for this model.
			if ( null == clientCtx )
			{
				// update case - finish up initialization

				IType clientClassType = (IType) ((JavaType) cpModel.getClientClass().target()).artifact();

				// When the type is null no context is created. The next call then throws, and the
				// exception is reported as an error status.
				if ( null != clientClassType )
				{
					final IResource iResource = clientClassType.getResource();

					resource.setSelection( new StructuredSelection( iResource ) );
					resource.initializeClass( clientClassType.getCompilationUnit(),
											  (IFile)iResource );
				}

				clientCtx = resource.getInfo().getContext();
			}
			
			// This has to come before the method and port members are recorded on the context.
			clientCtx.initializeEditContext(); // needs to be before getting method params
				
			IMethod method = (IMethod)cpModel.getTargetMethod().target();
			
			if (null != method)
			{
				clientCtx.setSelectionMember( IClientProxyModel.PROP_TARGET_METHOD.name(), method );
			}

			String sPort = (String)cpModel.getPortName().content();

			if ( null != sPort )
			{
				final Map<String,IMember> map = resource.getPortMemberMap();
				// An unknown port name gives a null member, which is still passed on.
				final IMember member = map.get( sPort );
			
				clientCtx.setSelectionMember( IClientProxyModel.PROP_PORT_NAME.name(), member );
			}
		}
		catch( Exception e )
		{
			// The exception's localized message is bound into the error text.
			final String message = Messages.bind( Messages.generate_jws_from_java_execute_task_error, e.getLocalizedMessage() );
			
			return Status.createErrorStatus(message);
		}
		finally
		{
			monitor.done();
		}

		return Status.createOkStatus();
	}
	

}
