/*
 * Shows WsdlSelectionComposite in a resizable titled dialog and returns the WSDL URI it selected.
 * createContents lets the base class build the dialog area and buttons first. It then attaches a
 * WsdlSelectionStatusMonitor to the composite and starts it, and the monitor's callbacks switch
 * the OK button on or off and forward messages to the title area. close stops the monitor before
 * the dialog goes away.
 */
package oracle.eclipse.tools.webservices.ui.bindings;

import java.net.URI;

import oracle.eclipse.tools.webservices.ui.Messages;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class WsdlSelectionDialog extends TitleAreaDialog
{
	private WsdlSelectionComposite wsdlComposite;
	private WsdlSelectionStatusMonitor statusMonitor;
	private IProject project = null;
	
	public WsdlSelectionDialog( final Shell parentShell,IProject project  )
	{
		super( parentShell );
		this.project = project;
	}
	
	@Override
	public boolean close()
	{
		// Requires createContents to have run, since the monitor is created there.
		statusMonitor.stop();
		return super.close();
	}
	
	@Override
	public Control createDialogArea( final Composite parent )
	{
		wsdlComposite = new WsdlSelectionComposite( parent, SWT.NONE, project );
		return wsdlComposite;
	}
	
	public URI getWsdlUri()
	{
		// Before createDialogArea has built the composite, there is no selection to report.
		if( wsdlComposite != null ){
			return wsdlComposite.getWsdlUri();
		}
		return null;
	}
	
    @Override
	protected Control createContents( final Composite parent )
    {
		// The base class calls createDialogArea and creates the button bar here, so the composite
		// and the OK button exist before the monitor is wired to them.
		Control contents = super.createContents( parent );
		setTitle( Messages.wsdl_location_page_description );
		statusMonitor = new WsdlSelectionStatusMonitor
			( 
				wsdlComposite, 
				new WsdlSelectionStatusMonitor.IStatusUpdate()
				{
					public void setComplete( final boolean complete )
					{
						final Button okButton = getButton ( IDialogConstants.OK_ID );
						// The button is checked because the callback can arrive when no OK button
						// exists or after it has been disposed.
						if( okButton != null && !okButton.isDisposed() ){
							okButton.setEnabled( complete );
						}
					}
					public void setErrorMessage( final String message )
					{
						WsdlSelectionDialog.this.setErrorMessage( message );
					}
					public void setMessage( final String message, final int type )
					{
						WsdlSelectionDialog.this.setMessage( message, type );
					}
				}
			);
		statusMonitor.start();
		return contents;
    }
	
	@Override
	protected void configureShell( final Shell shell )
	{
		super.configureShell( shell );
		shell.setText( Messages.wsdl_location_page_title );
	}

    protected boolean isResizable()
    {
    	// Allows the user to resize the dialog, so the file table can be enlarged.
    	return true;
    }
	
}
