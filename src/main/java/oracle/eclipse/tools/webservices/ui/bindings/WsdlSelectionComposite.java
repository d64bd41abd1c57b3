/*
 * Lets the user pick a WSDL file from a project and publishes the chosen location and its
 * validation status to listeners. A stack layout holds a local page, which is a table of WSDL
 * files, and a remote page with a URL field. getWsdlType always answers LOCAL, so the local page
 * is the one shown and the table supplies the URI. A selection or text change calls updateWsdl,
 * which recomputes the URI and then validates. Each setter fires a property change under STATUS,
 * WSDL_TYPE or WSDL_URI to listeners added through addListener.
 */
package oracle.eclipse.tools.webservices.ui.bindings;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import oracle.eclipse.tools.webservices.model.WsdlModelValidator;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.wizards.common.IFileSelectionChangedListener;
import oracle.eclipse.tools.webservices.ui.wizards.common.TableOfWsdFilesLocationGroup;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class WsdlSelectionComposite extends Composite
{
	/**
	 * Property names accepted by addListener; each private setter fires its change under one of
	 * these.
	 */
	public static final String STATUS = "STATUS"; 
	public static final String WSDL_TYPE = "WSDL_TYPE";
	public static final String WSDL_URI = "WSDL_URI";
	
	public enum WsdlType { REMOTE, LOCAL }
	
	/**
	 * Set by every validate call; the constructor triggers validate, so it holds a result once
	 * construction finishes.
	 */
	private IStatus status;
	/**
	 * Recorded and announced by setWsdlType, but getWsdlType answers LOCAL regardless, so the
	 * branches in this class use that constant.
	 */
	private WsdlType wsdlType;
	private URI wsdlURI;

	private StackLayout stackLayout;
	private Composite stackComposite;
	private Composite localComposite;
	private Composite remoteComposite;
	
	private Text urlText;
	private TableOfWsdFilesLocationGroup tableOfFilesLocationGroup;
	
	/**
	 * PropertyChangeSupport skips an event when the old and new values are equal and both
	 * non-null, so repeated identical updates notify no one.
	 */
	private PropertyChangeSupport support = new PropertyChangeSupport( this );
	
	public WsdlSelectionComposite( final Composite parent, final int style, IProject project )
	{
		super( parent, style );
		GridData data = new GridData( GridData.FILL_BOTH );
		data.horizontalIndent = 0;
		data.verticalIndent = 0;
		setLayoutData( data );
		GridLayout layout = new GridLayout(  );
		setLayout( layout );

		// The controls must exist before initialize, because the update methods dereference the
		// table and the stack layout.
		createMainComposite( this, project );
		initialize();
	}

	public IStatus getStatus()
	{
		return status;
	}

	public WsdlType getWsdlType()
	{
		// Returns LOCAL whatever the field holds, so every caller in this class takes its local
		// branch.
		return WsdlType.LOCAL;
	}

	public URI getWsdlUri()
	{
		return wsdlURI;
	}

	/**
	 * Refreshes the file table for another project, then recomputes the status against the table's
	 * current selection.
	 */
	public void updateProject(IProject project)
	{
		tableOfFilesLocationGroup.contentChanged(project);
		validate();
	}

	public void addListener( final String propertyName, final PropertyChangeListener listener )
	{
		support.addPropertyChangeListener( propertyName, listener );
	}

	public void removeListener( final String propertyName, final PropertyChangeListener listener )
	{
		support.removePropertyChangeListener( propertyName, listener );
	}
	
	private void createMainComposite( final Composite parent, IProject project )
	{
		stackComposite = new Composite( parent, SWT.NONE );
		GridData data = new GridData( GridData.FILL_BOTH );
		// Size hints of 250 by 450 pixels give the stacked pages a starting size; FILL_BOTH lets
		// the area grow beyond that.
		data.heightHint = 250;
		data.widthHint = 450;
		stackComposite.setLayoutData( data );
		
		stackLayout = new StackLayout();
		stackComposite.setLayout( stackLayout );
		
		// Both pages are children of the stack composite, which shows only the one that
		// updateTopControl sets as topControl.
		createLocalComposite( stackComposite, project );
		createRemoteComposite( stackComposite );
	}
	
	private void createLocationSelectionComposite(Composite parent) {
		final Composite selectionComposite = new Composite(parent, SWT.NONE);
	    GridLayout gridLayout = new GridLayout(3, false); 
	    gridLayout.horizontalSpacing = 10;
	    GridData gridData = new GridData();
	    selectionComposite.setLayout(gridLayout);
	    selectionComposite.setLayoutData(gridData);
		Label locationLabel = new Label(selectionComposite, SWT.NONE);
		locationLabel.setText(Messages.wsdl_location_page_with_remote_choice_wsdl_location);
	    
		Button localButton = new Button(selectionComposite, SWT.RADIO);
	    localButton.setText(Messages.wsdl_location_page_with_remote_choice_local);
	    localButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected( final SelectionEvent e )
			{
				updateWsdlType();				
			}
	    	
	    });
	    localButton.setSelection(true);
	}
	
	private void createLocalComposite( final Composite parent, IProject project )
	{
		localComposite = new Composite( parent, SWT.NONE );
		GridLayout gridLayout = new GridLayout( 1, false );
		gridLayout.horizontalSpacing = 5;
		gridLayout.marginTop = 10;
		gridLayout.marginBottom = 10;
		localComposite.setLayout( gridLayout );
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		localComposite.setLayoutData( gridData );
		tableOfFilesLocationGroup = new TableOfWsdFilesLocationGroup( project );
		tableOfFilesLocationGroup.createControl( localComposite );
		// Every change of table selection recomputes the URI and the status.
		tableOfFilesLocationGroup.addWsdlSelectionChangedListener( new IFileSelectionChangedListener()
		{
			public boolean fileSelectionChanged( final IStructuredSelection selection, final IFile wsdl )
			{
				updateWsdl();
				return true;
			}
		} );
	}
	
	private void createRemoteComposite( final Composite parent )
	{
		remoteComposite = new Composite( parent, SWT.NONE );
		GridLayout gridLayout = new GridLayout( 2, false );
		remoteComposite.setLayout( gridLayout );	
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		remoteComposite.setLayoutData( gridData );
		Label label = new Label( remoteComposite, SWT.NONE );
		label.setText( Messages.wsdl_location_page_with_remote_choice_url );
		urlText = new Text( remoteComposite, SWT.SINGLE | SWT.BORDER );
		// Each edit reruns updateWsdl; with the type fixed to LOCAL, that reads the table rather
		// than this text.
		urlText.addModifyListener( new ModifyListener()
		{
			public void modifyText( final ModifyEvent e )
			{
				updateWsdl();
			}
		} );
		gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		urlText.setLayoutData( gridData );
	}
	
	private void initialize()
	{
		// updateWsdlType already recomputes the URI and the status, and the following updateWsdl
		// repeats that with the same selection.
		updateWsdlType();
		updateWsdl();
	}

	private void updateWsdlType()
	{
		WsdlType type = WsdlType.LOCAL; // only the local choice is offered
		// Fires WSDL_TYPE only on the first call, when the field moves from null to LOCAL; later
		// calls pass an equal value and are suppressed.
		setWsdlType( type );
		updateWsdl();
		updateTopControl();
		validate();
	}

	private void updateWsdl()
	{
		WsdlType type = getWsdlType();
		URI uri = null;
		if( type == WsdlType.REMOTE )
		{
			try
			{
				// A malformed URL leaves uri null; validateRemoteWsdl then records the reason in
				// the status.
				uri = getURI( urlText.getText() );
			}
			catch( Exception e )
			{
				
			}
		}
		else if( type == WsdlType.LOCAL )
		{
			IFile wsdl = tableOfFilesLocationGroup.getSelectedFile();
			// With nothing selected, the URI stays null and validateLocalWsdl sets an error status
			// with no message.
			if( wsdl != null ){
				uri = wsdl.getLocationURI();
			}
		}
		// The URI is set before validating, so a STATUS listener that calls getWsdlUri sees the
		// location the status describes.
		setWsdlUri( uri );
		validate();
	}
	
	private void updateTopControl()
	{
		WsdlType type = getWsdlType();
		Composite composite = localComposite;
		if( type == WsdlType.REMOTE )
		{
			composite = remoteComposite;
		}
		stackLayout.topControl = composite;
		// layout() is needed for the stack to show the new topControl.
		stackComposite.layout();
	}

	private void validate()
	{
		WsdlType type = getWsdlType();
		if( type == WsdlType.REMOTE )
		{
			validateRemoteWsdl();
		}
		else if( type == WsdlType.LOCAL )
		{
			validateLocalWsdl();
		}
	}
	        
	/**
	 * Three outcomes: no selection gives an error without a message, a missing file gives an error
	 * naming its project-relative path, and otherwise the WSDL model validator's own status is
	 * used.
	 */
	private void validateLocalWsdl()
	{
		IFile wsdl = tableOfFilesLocationGroup.getSelectedFile();
		if( wsdl == null ){
			setErrorStatus();
		}
		else if( !wsdl.exists() ){
			setErrorStatus( Messages.bind( Messages.wsdl_model_factory_file_does_not_exist, wsdl.getProjectRelativePath() ) ); 
		}
		else{
			setStatus( WsdlModelValidator.validate( wsdl ) );
		}
	}
	
	private void validateRemoteWsdl()
	{
		String url = urlText.getText();
		// Empty text is an error without a message.
		if( url == null || "".equals( url ) ){
			setErrorStatus();
		}
		else
		{
			try
			{
				getURI( url );
				setOKStatus();
			}
	        catch ( MalformedURLException mue )
	        {
	        	setErrorStatus( Messages.bind( Messages.wsdl_location_page_with_remote_choice_not_valid_url, url ), mue );
	        }
			catch( URISyntaxException use ){
				setErrorStatus( Messages.bind( Messages.wsdl_model_factory_uri_syntax_error, use.getInput() ), use );
			}				
		}
	}

	private void setErrorStatus()
	{
		setErrorStatus( null );
	}
	
	private void setErrorStatus( final String message )
	{
		setErrorStatus( message, null );
	}
	
	private void setErrorStatus( final String message, final Throwable t )
	{
		// A null message or throwable is passed through as is; the string is the plug-in id
		// recorded in the status.
		setStatus( new Status( IStatus.ERROR, "oracle.eclipse.tools.webservices.ui", message, t ) );
	}
	
	private void setOKStatus()
	{
		setStatus( Status.OK_STATUS );
	}
	
	private void setStatus( final IStatus status )
	{
		// The old value is captured before assignment so the change event carries both values.
		final IStatus oldValue = this.status;
		this.status = status;
		support.firePropertyChange( STATUS, oldValue, this.status );
	}
	
	private void setWsdlType( final WsdlType wsdlType )
	{
		final WsdlType oldValue = this.wsdlType;
		this.wsdlType = wsdlType;
		support.firePropertyChange( WSDL_TYPE, oldValue, this.wsdlType );
	}
	
	private void setWsdlUri( final URI wsdlUri )
	{
		final URI oldValue = this.wsdlURI;
		this.wsdlURI = wsdlUri;
		support.firePropertyChange( WSDL_URI, oldValue, this.wsdlURI );
	}
	
    private static URI getURI( final String urlText ) 
    	throws MalformedURLException, URISyntaxException
    {
    	// new URL rejects text without a known protocol with MalformedURLException; toURI then
    	// applies the stricter URI syntax.
    	final URL url = new URL( urlText );
		return url.toURI();    	
    }
}
