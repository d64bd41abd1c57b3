/*
 * Shows a resizable title-area dialog with an embedded SWT Browser, a toolbar for back, forward,
 * stop, refresh and go, an address field, a status label and a progress bar. When OK is pressed,
 * the URL the browser currently shows becomes the result returned by getResult. createContents
 * first lets the superclass build the dialog area and buttons, then puts any URL given through
 * setOriginalURL into the address field and enables OK. For that reason setOriginalURL has to be
 * called before the dialog is opened. The dialog's size and position are kept in a section of the
 * plugin's dialog settings.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import oracle.eclipse.tools.common.ui.CommonImages;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIMessages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * This dialog implements a browser that lets the user navigate to and pick
 * a URL.
 * 
 */
public class UrlBrowserDialog extends TitleAreaDialog
{
	
	private static final String DIALOG_SETTINGS_SECTION = "DestinationDialogSettings"; //$NON-NLS-1$
	/**
	 * Read only when the contents are created, so it must be set before the dialog opens; null
	 * leaves the address field empty.
	 */
	private String originalURL = null;
	
	/**
	 * Stays null when the dialog is cancelled or when no browser could be created.
	 */
	private String result;  
	private Browser browser;
	private Button okButton;
	private Text location;
	private final String title;
	private final String message;

	public UrlBrowserDialog( Shell parentShell, String title, String message )
	{
		super( parentShell );
		// Adds SWT.RESIZE to the inherited style so the embedded browser can be enlarged.
		setShellStyle( getShellStyle() | SWT.RESIZE );
		this.title = title;
		this.message = message;
	}

	protected void configureShell( Shell newShell )
	{
		super.configureShell( newShell );
		newShell.setText( title );
	}

	protected Control createContents( Composite parent )
	{
		// The superclass builds the dialog area and the button bar here, so okButton exists before
		// initializeControls enables it.
		Control contents = super.createContents( parent );

		initializeControls();

		validatePage();
		
		// browser is null when creating it failed in createDialogArea.
		if ( browser != null )
			browser.setFocus();

		setTitle( title );
		setMessage( message);
		return contents;
	}


	protected void createButtonsForButtonBar( Composite parent )
	{
		this.okButton = createButton( parent, IDialogConstants.OK_ID,
				IDialogConstants.OK_LABEL, true );
		createButton( parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false );
	}


	protected Control createDialogArea( Composite parent )
	{
		Composite parentComposite = (Composite) super.createDialogArea( parent );
		
		Composite composite = new Composite( parentComposite, SWT.NONE );
		GridLayout layout = new GridLayout();
		// Three columns: the toolbar and browser span all three, the address row is a label plus a
		// two-column text field, and the bottom row is a two-column status label plus the progress
		// bar.
		layout.numColumns = 3;
		layout.marginHeight = convertVerticalDLUsToPixels( 7 );
		layout.marginWidth = convertHorizontalDLUsToPixels( 7 );
		layout.verticalSpacing = convertVerticalDLUsToPixels( 4 );
		layout.horizontalSpacing = convertHorizontalDLUsToPixels( 4 );
		composite.setLayout( layout );
		GridData data = new GridData( GridData.FILL_BOTH );
		composite.setLayoutData( data );
		composite.setFont( parentComposite.getFont() );
		
		
		final ToolBar toolbar = new ToolBar( composite, SWT.NONE );
		ToolItem itemBack = new ToolItem (toolbar, SWT.PUSH);
		itemBack.setToolTipText( Messages.wizards_common_back_tooltip );
		itemBack.setImage(CommonImages.createImage(CommonImages.DESC_BUTTON_MOVE_LEFT));
		ToolItem itemForward = new ToolItem (toolbar, SWT.PUSH);
		itemForward.setToolTipText( Messages.wizards_common_forward_tooltip );
		itemForward.setImage(CommonImages.createImage(CommonImages.DESC_BUTTON_MOVE_RIGHT));
		ToolItem itemStop = new ToolItem(toolbar, SWT.PUSH);
		itemStop.setToolTipText( Messages.wizards_common_stop_tooltip );
		itemStop.setImage(CommonImages.createImage(CommonImages.DESC_BUTTON_DELETE));
		ToolItem itemRefresh = new ToolItem(toolbar, SWT.PUSH);
		itemRefresh.setToolTipText( Messages.wizards_common_refresh_tooltip );
		itemRefresh.setImage(CommonImages.createImage(CommonImages.DESC_DIAGRAM_REFRESH));		
		ToolItem itemGo = new ToolItem(toolbar, SWT.PUSH);
		itemGo.setImage(WebServicesUIPlugin.Images.START.getImage());
		itemGo.setToolTipText( Messages.wizards_common_go_tooltip );
		data = new GridData();
		data.horizontalSpan = 3;
		toolbar.setLayoutData(data);
		
		Label labelAddress = new Label (composite, SWT.NONE);
		labelAddress.setText( Messages.wizards_common_address_tooltip);
		location = new Text(composite, SWT.BORDER);
		data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.horizontalSpan = 2;
		data.grabExcessHorizontalSpace = true;
		location.setLayoutData(data);
		// Creating a Browser throws SWTError when no native browser is available; the error is
		// reported and null is returned in place of the dialog area.
		try 
		{
			browser = new Browser(composite, SWT.NONE);
		}
		catch (SWTError e)
		{
			//provide some detail if we can
			IStatus sts = new Status(IStatus.ERROR, "oracle.eclipse.tools.webservices.ui", e.getLocalizedMessage());
			ErrorDialog.openError(getShell(), WebServicesUIMessages.getString("UrlBrowserDialog_0"), WebServicesUIMessages.getString("UrlBrowserDialog_1"), sts);
			return null;
		}
		data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.verticalAlignment = GridData.FILL;
		data.horizontalSpan = 3;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		browser.setLayoutData(data);
		
		final Label status = new Label (composite, SWT.NONE);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		status.setLayoutData(data);
		
		final ProgressBar progressBar = new ProgressBar (composite, SWT.NONE);
		data = new GridData();
		data.horizontalAlignment = GridData.END;
		progressBar.setLayoutData(data);

		
		// One handler serves all five toolbar items and picks the action by comparing the clicked
		// item's tooltip text, so the five tooltip messages must stay distinct.
		Listener listener = new Listener() {
			public void handleEvent(org.eclipse.swt.widgets.Event event) {
				ToolItem item = (ToolItem)event.widget;
				String string = item.getToolTipText();
				if (string.equals( Messages.wizards_common_back_tooltip))
					 browser.back();
				else if (string.equals( Messages.wizards_common_forward_tooltip))
					browser.forward();
				else if (string.equals( Messages.wizards_common_stop_tooltip))
					browser.stop();
				else if (string.equals( Messages.wizards_common_refresh_tooltip))
					  browser.refresh();
				else if (string.equals( Messages.wizards_common_go_tooltip))
					browser.setUrl(location.getText());
			};
		};


		
		browser.addProgressListener(new ProgressListener() {
			public void changed(ProgressEvent event) {
				// Skips updates with an unknown total, which would otherwise divide by zero; for
				// example current 30 of total 120 gives 30 * 100 / 120 = 25 percent.
				if (event.total == 0) return;
				int ratio = event.current * 100 / event.total;
				progressBar.setSelection(ratio);
			}
			public void completed(ProgressEvent event) {
				// Resets the bar once a page finishes loading.
				progressBar.setSelection(0);
			}
		});
		
		browser.addLocationListener(new LocationListener() {
			public void changed(LocationEvent event) {
				// Only top-level navigations update the address field, so pages loading inside
				// frames do not overwrite it.
				if (event.top)
					location.setText(event.location);
			}
			public void changing(LocationEvent event) {	
			}
		});
		
		itemBack.addListener(SWT.Selection, listener);
		itemForward.addListener(SWT.Selection, listener);
		itemStop.addListener(SWT.Selection, listener);
		itemRefresh.addListener(SWT.Selection, listener);
		itemGo.addListener(SWT.Selection, listener);

		// Pressing Enter in the address field loads the typed URL, just as the go button does.
		location.addListener(SWT.DefaultSelection, new Listener() {
			public void handleEvent(org.eclipse.swt.widgets.Event e) {
				browser.setUrl(location.getText());
			}
		});
		return parentComposite;
	}

	public String getResult()
	{
		return result;
	}

	private void initializeControls()
	{
		if (originalURL != null)
			this.location.setText( originalURL );

		setDialogComplete( validatePage() );
	}


	/**
	 * Takes the URL the browser actually shows, which may differ from the address field if the
	 * user edited it without navigating.
	 */
	protected void okPressed()
	{
		if ( browser != null )
			result = browser.getUrl();
		
		close();
	}

	protected void setDialogComplete( boolean value )
	{
		this.okButton.setEnabled( value );

	}

	public void setOriginalURL( String originalURL )
	{
		this.originalURL = originalURL;
	}

	/**
	 * Always clears the error message and reports the page as complete.
	 */
	private boolean validatePage()
	{
		setErrorMessage(null);
		return true;
	}

	/**
	 * Keeps the dialog bounds in a named section of the plugin's settings and creates that section
	 * on first use.
	 */
	protected IDialogSettings getDialogBoundsSettings()
	{

		IDialogSettings settings = WebServicesUIPlugin.getDefault().getDialogSettings();
		IDialogSettings section = settings.getSection( DIALOG_SETTINGS_SECTION );
		if ( section == null )
		{
			section = settings.addNewSection( DIALOG_SETTINGS_SECTION );
		}

		return section;
	}

}
