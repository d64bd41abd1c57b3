/*
 * Adds a choice between the inherited local WSDL selector and a remote URL panel, and stacks the
 * two so that only one shows at a time. createLocalLocationComposite builds the radio buttons and
 * the stack, and updateTopControl swaps the visible panel whenever a radio changes. On the remote
 * panel the user picks a destination project, types a URL and presses validate. Validation applies
 * the chosen HTTPS credential's trust keystore and any proxy the platform proxy service reports
 * for the URL. It then loads the URL into the embedded browser and lets the URL listener decide
 * whether the page is complete. The shared arguments object collects the project, proxy and trust
 * store that the remote panel chooses.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen;

import java.io.File;
import java.io.FilenameFilter;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import oracle.eclipse.tools.common.ui.dialogs.DialogService;
import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.weblogic.WebLogicServerUtil;
import oracle.eclipse.tools.weblogic.credential.WeblogicCredentialConfig;
import oracle.eclipse.tools.weblogic.credential.model.ICredentialConfiguration;
import oracle.eclipse.tools.weblogic.credential.model.ICredentialInfo;
import oracle.eclipse.tools.weblogic.ui.credential.CredentialPreferencePage;
import oracle.eclipse.tools.webservices.WebServiceClient;
import oracle.eclipse.tools.webservices.ant.WsdlBasedAntTaskArguments;
import oracle.eclipse.tools.webservices.clientgen.ClientGenArguments;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.wizards.common.IFileSelectionChangedListener;
import oracle.eclipse.tools.webservices.ui.wizards.common.WsdlLocationPage;

import org.eclipse.core.net.proxy.IProxyData;
import org.eclipse.core.net.proxy.IProxyService;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.modeling.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.browser.TitleEvent;
import org.eclipse.swt.browser.TitleListener;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.wst.common.componentcore.internal.util.FacetedProjectUtilities;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Wizard page for choosing a local or remote WSDL location
 * 
 */
public class WsdlLocationPageWithRemoteChoice extends WsdlLocationPage {
	
	/**
	 * Shared argument object: the remote panel writes project, proxy host and port and trust store
	 * into it, and reads its WSDL URL back when the project changes.
	 */
	private ClientGenArguments arguments;
	/**
	 * Decides whether a remote URL is usable; its boolean result is passed straight to
	 * setPageComplete.
	 */
	private WsdlUrlChangedListener wsdlUrlChangedListener;
	/**
	 * Holds either the inherited locationComposite or remoteComposite as its top control.
	 */
	private StackLayout stackLayout;
	private Composite stackComposite;
	private Composite remoteComposite;
	/**
	 * Only the local radio is kept, because the two radios share a parent and are exclusive, so
	 * its selection alone tells which panel to show.
	 */
	private Button local;
	private Text urlText;
	private Combo projectsCombo;
	private Label credentialLabel;
	/**
	 * Items are added in the same order as the credential configuration's list, so a selection
	 * index here is used directly as an index into getCredentialInfo().
	 */
	private Combo httpsCredentialCombo;
	private SelectionAdapter projectsComboSelectionListener;
	private Hyperlink credentailPrefLink;
	private Browser browser;
	
	/**
	 * Folder-browse state: urls and titles are parallel arrays filled per file, and index counts
	 * how many pages have finished loading while the title index is built.
	 */
	private String[] urls;
	private String[] titles;
	private int index;

    public WsdlLocationPageWithRemoteChoice(
        WsdlBasedAntTaskArguments args,
        WebServiceProjectWsdlLocatorContentProvider wsdlLocatorContentProvider,
        IFileSelectionChangedListener wsdlSelectionChangedListener,
        WsdlUrlChangedListener wsdlUrlChangedListener, ClientGenArguments arguments,
        String description, String helpContextId) {
        super(args, wsdlLocatorContentProvider, wsdlSelectionChangedListener, 
        		description, helpContextId);
        this.wsdlUrlChangedListener = wsdlUrlChangedListener;
        this.arguments = arguments;
    }
  
	@Override
	protected void createLocalLocationComposite(Composite main) {
		this.createLocalOrRemoteGroup(main);
		new Label(main, SWT.HORIZONTAL | SWT.SEPARATOR).setLayoutData(new GridData(
                				GridData.FILL_HORIZONTAL));
		this.stackComposite = new Composite(main, SWT.NONE);
	    GridData data = new GridData(GridData.FILL_BOTH);
	    data.heightHint = 450;
	    data.horizontalIndent = 0;
	    data.verticalIndent = 0;
	    this.stackComposite.setLayoutData(data);
	    this.stackLayout = new StackLayout();
	    this.stackComposite.setLayout(this.stackLayout);
		super.createLocalLocationComposite(stackComposite);
        this.createRemoteLocationComposite(stackComposite);
        this.updateTopControl();
	}

	/**
	 * Three columns hold the label and both radios in one row. SWT sends a selection event to the
	 * radio being cleared as well as the one being set, so updateTopControl can run twice per
	 * click, and it ignores the call whose panel is already on top.
	 */
	protected void createLocalOrRemoteGroup(Composite main) {
		//create the base group
		Composite parent = new Composite(main, SWT.NONE);
		GridLayout layout = new GridLayout(3, false);
		layout.horizontalSpacing = 10;
		GridData gd = new GridData();
		parent.setLayout(layout);
		parent.setLayoutData(gd);
		
		//add the top label and the local and remote buttons
		Label lbl = new Label(parent, SWT.NONE);
		lbl.setText(Messages.wsdl_location_page_with_remote_choice_wsdl_location);
		this.local = new Button(parent, SWT.RADIO);
		this.local.setText(Messages.wsdl_location_page_with_remote_choice_local);
		// Starting with local selected makes the inherited local selector the first panel shown.
		this.local.setSelection(true);
		this.local.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateTopControl();
			}
		});
		Button remote = new Button(parent,SWT.RADIO);
		remote.setText(Messages.wsdl_location_page_with_remote_choice_remote);
		remote.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateTopControl();
			}
		});

	}
	
	protected void createRemoteLocationComposite(Composite main) {
		this.remoteComposite = new Composite(main, SWT.NONE);
		GridLayout gl = new GridLayout(1, false);
		this.remoteComposite.setLayout(gl);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		this.remoteComposite.setLayoutData(gd);
		Label projectLabel = new Label(this.remoteComposite, SWT.NONE);
		projectLabel.setText(Messages.wsdl_location_page_with_remote_choice_dest_project);
		this.projectsCombo = new Combo(this.remoteComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		// Only workspace projects accepted by isWebServiceClientsProject are offered; with none,
		// the combo stays empty and its selection index stays -1.
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		for (IProject project:root.getProjects()) {
		    if (WebServiceClient.isWebServiceClientsProject(project)) {
		    	this.projectsCombo.add(project.getName());
		    }
		}
		gd = new GridData();
		gd.horizontalSpan = 2;
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalAlignment = SWT.FILL;
		this.projectsCombo.setLayoutData(gd);
		// A new project is copied into arguments, then credentials are reloaded, which may
		// preselect a credential matching the project. If a WSDL URL was already loaded, it is
		// checked again so page completeness reflects the new project.
		this.projectsComboSelectionListener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int index = projectsCombo.getSelectionIndex();
				if (index >= 0) {
					arguments.setProject(root.getProject(projectsCombo.getItem(index)));
				}
				updateCredentialList();
				URL url = arguments.getWsdlURL();
				if (url != null) {
					boolean valid = wsdlUrlChangedListener.wsdlSelectionChanged(url);
					setPageComplete(valid);
				}				
			}
		};
    	this.projectsCombo.addSelectionListener(this.projectsComboSelectionListener);

		Group wsdlBrowseGroup = new Group(this.remoteComposite, SWT.SHADOW_NONE);
		wsdlBrowseGroup.setText("WSDL Browser");
		wsdlBrowseGroup.setLayout(new GridLayout(2, false));
	    gd = new GridData(SWT.FILL, SWT.FILL, true, true);
	    gd.heightHint = 200;
	    gd.minimumHeight = -1;
	    wsdlBrowseGroup.setLayoutData(gd);

		Label dlgLabel = new Label(wsdlBrowseGroup, SWT.NONE);
	    dlgLabel.setText(Messages.wsdl_location_page_with_remote_choice_url);
	    dlgLabel.setLayoutData(new GridData(SWT.BEGINNING, 0, false, false));

	    this.urlText = new Text(wsdlBrowseGroup, SWT.SINGLE | SWT.BORDER);
	    this.urlText.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				arguments.setWsdlModel(null);
				boolean isHttps = urlText.getText().startsWith("https://");
				credentailPrefLink.setVisible(isHttps);
				httpsCredentialCombo.setVisible(isHttps);
				credentialLabel.setVisible(isHttps);
				setPageComplete(false);
			}
		});
	    this.urlText.setLayoutData(new GridData(SWT.FILL, 0, true, false, 1, 1));
	    new Label(wsdlBrowseGroup, SWT.NONE);
	    Button validateWsdl = new Button(wsdlBrowseGroup,SWT.NONE);
	    validateWsdl.setText(Messages.wsdl_location_page_with_remote_choice_validate_wsdl);
	    // Validation path: parse the URL, apply HTTPS trust settings, copy proxy settings, resync
	    // the project, preview the URL, and finally let the URL listener set page completeness.
	    validateWsdl.addSelectionListener(new SelectionAdapter() {
		    public void widgetSelected(SelectionEvent e) {
		        URL url = null;
		        
		    	try {
					url = new URL(urlText.getText());
					// The chosen credential's keystore is set as the JVM-wide
					// javax.net.ssl.trustStore property, and is also handed to WebLogicServerUtil
					// together with the URL host. Nothing happens when no credential is selected.
					if (url.getProtocol().equals("https")) {						
						ICredentialConfiguration credentialCfg = WeblogicCredentialConfig
														.getCredentialConfiguration();
						int n = httpsCredentialCombo.getSelectionIndex();
						if (n >= 0) {
							ICredentialInfo credential = (ICredentialInfo) credentialCfg.
                            									getCredentialInfo().get(n);
							Path path = credential.getHttpsClientTrustKeystore().content();
							
							// if path is null, it is pointing to external file and user has to
							// set it through system property mechanism
							if (path != null) {
								System.setProperty("javax.net.ssl.trustStore", path.toOSString());
								WebLogicServerUtil.setSSLKeyStoreAndHostnameVerifier(
                								path.toPortableString(), url.getHost());
							}
						} 
					}
					
					// The proxy service is looked up through a short-lived ServiceTracker. Only
					// the first entry returned for the URL is used, and only if it has a non-blank
					// host and a positive port; otherwise the proxy values already in arguments
					// stay as they were.
					ServiceTracker<?, ?> proxyTracker = null;
					try {
						proxyTracker = new ServiceTracker(WebServicesUIPlugin.getDefault().getBundle()
								.getBundleContext(), IProxyService.class.getName(), null);
						proxyTracker.open();
						IProxyService service = (IProxyService)proxyTracker.getService();
						
						IProxyData[] proxyDataForHost = service.select(url.toURI());
						if(null != proxyDataForHost &&  proxyDataForHost.length > 0
								&& proxyDataForHost[0].getHost() != null
								&& !proxyDataForHost[0].getHost().trim().isEmpty()){
							String proxyHost = proxyDataForHost[0].getHost();
							int proxyPort = proxyDataForHost[0].getPort();
							if ((null != proxyHost) && !(proxyHost.isEmpty()) 
                                                        && (proxyPort > 0)) {
								arguments.setProxyHost(proxyHost);
								// The port is stored as text; for example, port 8080 becomes
								// "8080".
								arguments.setProxyPort(Integer.toString(proxyPort));
							}
						}
						
					} catch(URISyntaxException euri) {
						LoggingService.logException("oracle.eclipse.tools.webservices.ui", euri);
					}
					finally {
						if (proxyTracker != null) {
							// It is better to get rid of the Service Tracker now, rather than
							// leave the tracker open till the end of the wizard page's life
							proxyTracker.close();
						}
						
					}
		        } catch (MalformedURLException ex) {
		        	// A malformed URL shows an error naming the typed text, marks the page
		        	// incomplete, and returns before the project, the browser or the listener are
		        	// touched.
		        	DialogService.showErrorDialog(Messages.bind(Messages.
		        				wsdl_location_page_with_remote_choice_not_valid_url, 
		        				urlText.getText()), ex);
		        	setPageComplete(false);
		        	return;
		        }
	
				// The project is reapplied here because updateTopControl selects the combo
				// programmatically, and SWT fires no selection event for that, so the project
				// listener may never have run.
				int index = projectsCombo.getSelectionIndex();
				if (index >= 0) {
					arguments.setProject(root.getProject(projectsCombo.getItem(index)));
				}
		        // The browser is null when it could not be created; the preview is then skipped,
		        // but validation still runs.
		        if (browser != null) browser.setUrl(url.toString());
		        boolean validWsdl = wsdlUrlChangedListener.wsdlSelectionChanged(url);
		        setPageComplete(validWsdl);
		    }
		} );
	    
	    // The HTTP response area puts the browser in a sash inside a fill layout so that it takes
	    // all remaining space in the group.
	    Label httpLabel = new Label(wsdlBrowseGroup, SWT.NONE);
	    httpLabel.setText("&HTTP Response:");
	    httpLabel.setLayoutData(new GridData(SWT.BEGINNING, 0, false, false));
	    Composite comp = new Composite(wsdlBrowseGroup, SWT.NONE);
	    gd = new GridData(GridData.FILL_BOTH);
	    comp.setLayoutData(gd);
	    comp.setLayout(new FillLayout());
	    SashForm form = new SashForm(comp, SWT.HORIZONTAL);
	    form.setLayout(new FillLayout());
	    // A browser that cannot be created leaves the page without a preview after the
	    // message box is closed.
	    try {
	    	this.browser = new Browser(form, SWT.NONE);
	    } catch (SWTError error) {
	    	MessageBox messageBox = new MessageBox(wsdlBrowseGroup.getShell(), SWT.ICON_ERROR | SWT.OK);
	    	messageBox.setMessage("The Browser could not be initialized.");
	    	messageBox.setText("Error");
	    	messageBox.open();
	    	LoggingService.logException("oracle.eclipse.tools.webservices.ui", error);
	    }
	    
	    // Credential label, combo and link start hidden, and the URL modify listener shows them
	    // only for https URLs.
	    this.credentialLabel = new Label(this.remoteComposite, SWT.NONE);
	    this.credentialLabel.setText(Messages.wsdl_location_page_with_remote_choice_credentials);
	    this.credentialLabel.setVisible(false);
	    this.httpsCredentialCombo = new Combo(this.remoteComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalAlignment = SWT.FILL;
		this.httpsCredentialCombo.setLayoutData(gd);
		this.httpsCredentialCombo.setVisible(false);
		// Selecting a credential stores its trust keystore path, or clears it when the credential
		// has no keystore path. Any other exception is swallowed and leaves the trust store
		// unchanged.
		this.httpsCredentialCombo.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				int n = httpsCredentialCombo.getSelectionIndex();
				if (n >= 0) {
					try {
						ICredentialConfiguration credentialCfg = WeblogicCredentialConfig
								.getCredentialConfiguration();
						ICredentialInfo credential = (ICredentialInfo) credentialCfg
								.getCredentialInfo().get(n);
						Path path = credential.getHttpsClientTrustKeystore().content();
						arguments.setTrustStore(path != null ? path.toPortableString() : null);
					} catch (Exception ex) {
						
					}
				}				
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
		
		// The remote composite has one column, so each empty label takes a row and spaces the link
		// below the credential combo.
		new Label(this.remoteComposite, SWT.NONE).setText("");
		new Label(this.remoteComposite, SWT.NONE).setText("");
		this.credentailPrefLink = new Hyperlink(remoteComposite, SWT.NONE);
		// Blue foreground and underline make the hyperlink look like a link.
		this.credentailPrefLink.setForeground(new Color(Display.getDefault(), 0, 0, 255));
		this.credentailPrefLink.setText(Messages.wsdl_location_page_with_remote_choice_cfg_keystore);
		this.credentailPrefLink.setUnderlined(true);
		this.credentailPrefLink.setVisible(false);
		this.credentailPrefLink.addHyperlinkListener(new IHyperlinkListener() {

			@Override
			public void linkExited(HyperlinkEvent e) {

			}

			@Override
			public void linkEntered(HyperlinkEvent e) {

			}

			// Opens a preference dialog holding only the credential page. The dialog blocks until
			// it is closed, so updateCredentialList then runs and picks up credentials added or
			// edited there.
			@Override
			public void linkActivated(HyperlinkEvent e) {
				PreferenceManager prefManager = new PreferenceManager();
				CredentialPreferencePage page = new CredentialPreferencePage();
				page.setTitle(Messages.wsdl_location_page_with_remote_https_dlg);
				IPreferenceNode node = new PreferenceNode("oracle.eclipse.tools.weblogic.ui.credential", page);
				prefManager.addToRoot(node);
				Shell shell = Display.getDefault().getActiveShell();
				final PreferenceDialog dialog = new PreferenceDialog(shell, prefManager);
				BusyIndicator.showWhile(Display.getDefault(), new Runnable() {
					public void run() {
						dialog.create();
						dialog.open();
						updateCredentialList();
					}
				});
			}
		});
		
		// The first fill happens here, after the combos exist, because updateCredentialList reads
		// both projectsCombo and httpsCredentialCombo.
		updateCredentialList();
	    
	}
	
	/**
	 * Rebuilds the credential combo from the WebLogic credential configuration, and returns at
	 * once, leaving the combo as it was, when there is none. After the rebuild, removeAll leaves
	 * nothing selected, and a credential is preselected only when a project is chosen and has a
	 * wls.web facet. The first credential whose runtime id contains the facet version string at a
	 * position greater than zero is selected and its trust keystore copied into arguments. A
	 * runtime id that begins with the version string gives position 0 and is not chosen.
	 */
	private void updateCredentialList() {
		ICredentialConfiguration credentialCfg = WeblogicCredentialConfig
				.getCredentialConfiguration();
		if (credentialCfg == null) {
			return;
		}
		
		ElementList<ICredentialInfo> list = credentialCfg.getCredentialInfo();
		this.httpsCredentialCombo.removeAll();		
		for(ICredentialInfo c:list) {
			this.httpsCredentialCombo.add((String)c.getName().content());
			this.httpsCredentialCombo.setData(c);
		}
		
		if (list.size() > 0) {
			// preselect the credential whose runtime matches the selected project's facet version
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			String projName = this.projectsCombo.getText();
			if (projName == null || projName.length() == 0) {
				return;
			}
	    	IProject proj = root.getProject(projName);
	    	IProjectFacetVersion fv = FacetedProjectUtilities.getProjectFacetVersion(proj, "wls.web");
	    	if (fv != null) {
	    		int n = 0;
	    		for(ICredentialInfo c : list) {
	    			String rtid = (String)c.getRuntimeId().content();
	    			if (rtid.indexOf(fv.getVersionString()) > 0) {
	    				this.httpsCredentialCombo.select(n);
	    				Path path = c.getHttpsClientTrustKeystore().content();
	    				this.arguments.setTrustStore(path != null ? path.toPortableString() : null);
	    				break;
	    			}
	    			n++;
	    		}
	    	}	    	
		}		
		
	}
	
	/**
	 * Builds a folder browser: a Browse button, Back and Forward buttons, and a list of page
	 * titles beside a browser. Browsing a folder loads each .html or .htm file in turn only to
	 * read its title, then shows the titles in the list.
	 */
	protected void createRemoteBrowserComposite(Composite compTools) {
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		compTools.setLayoutData(data);
		compTools.setLayout(new GridLayout(2, false));
		ToolBar tocBar = new ToolBar(compTools, SWT.NONE);
		ToolItem openItem = new ToolItem(tocBar, SWT.PUSH);
		openItem.setText("Browse");
		ToolBar navBar = new ToolBar(compTools, SWT.NONE);
		navBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));
		final ToolItem back = new ToolItem(navBar, SWT.PUSH);
		back.setText("Back");
		back.setEnabled(false);
		final ToolItem forward = new ToolItem(navBar, SWT.PUSH);
		forward.setText("Forward");
		forward.setEnabled(false);
		Composite comp = new Composite(compTools, SWT.NONE);
		data = new GridData(GridData.FILL_BOTH);
	    comp.setLayoutData(data);
	    comp.setLayout(new FillLayout());
	    final SashForm form = new SashForm(comp, SWT.HORIZONTAL);
	    form.setLayout(new FillLayout());
	    final List list = new List(form, SWT.SINGLE);
	    try {
	        this.browser = new Browser(form, SWT.NONE);
	    } catch (SWTError error) {
	    	MessageBox messageBox = new MessageBox(compTools.getShell(), SWT.ICON_ERROR | SWT.OK);
	    	messageBox.setMessage("Closing application. The Browser could not be initialized.");
	    	messageBox.setText("Fatal error - application terminated");
	    	messageBox.open();
	    	// When the browser cannot be created, this path shows a message box and then ends the
	    	// whole JVM.
	    	System.exit(-1);
	    }
	    
	    // Back and Forward start disabled and are enabled by locationListener from the browser's
	    // own history state.
	    back.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				browser.back();
			}
		});
	    forward.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				browser.forward();
			}
		});
	    list.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				int index = list.getSelectionIndex();
				// List positions match urls positions because the list is filled from titles in
				// the same order.
				browser.setUrl(urls[index]);				
			}
		});
	    final LocationListener locationListener = new LocationListener() {
			public void changed(LocationEvent event) {
				Browser browser = (Browser) event.widget;
				back.setEnabled(browser.isBackEnabled());
				forward.setEnabled(browser.isForwardEnabled());
			}
			public void changing(LocationEvent event) {
			}
		};
	    final TitleListener tocTitleListener = new TitleListener() {
			public void changed(TitleEvent event) {
				// Records the title of the page currently loading, at the slot of the file being
				// indexed.
				titles[index] = event.title;
			}
		};
		final ProgressListener tocProgressListener = new ProgressListener() {
			public void changed(ProgressEvent event) {
			}
			// Each finished load advances index and loads the next file. With three files: urls[0]
			// loads, then index becomes 1 and urls[1] loads, then index 2 and urls[2], and the
			// third completion makes index 3, which ends indexing.
			public void completed(ProgressEvent event) {
				Browser browser = (Browser) event.widget;
				index = index + 1;
				boolean tocCompleted = index >= titles.length; 
				if (tocCompleted) {
					// The indexing browser is replaced by a new one that carries only
					// locationListener, so later page loads no longer overwrite titles or advance
					// index.
					browser.dispose();
					browser = WsdlLocationPageWithRemoteChoice.this.browser = new Browser(form, SWT.NONE);
					form.layout(true);
					browser.addLocationListener(locationListener);
					list.removeAll();
					for (int i = 0; i < titles.length; i++) {
						list.add(titles[i]);
					}
					list.select(0);
					browser.setUrl(urls[0]);
					return;
				}
				browser.setUrl(urls[index]);				
			}
		};
	    openItem.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				DirectoryDialog dialog = new DirectoryDialog(getShell());
				String folder = dialog.open();
				if (folder == null) return;
				File file = new File(folder);
				File[] files = file.listFiles(new FilenameFilter() {
					public boolean accept(File dir, String name) {
						if (name.endsWith(".html") || name.endsWith(".htm")) return true;
						return false;
					}
				});
				// An empty folder returns early and keeps any previous urls, titles and list.
				if (files.length == 0) return;
				urls = new String[files.length];
				titles = new String[files.length];
				index = 0;
				for (int i = 0; i < files.length; i++) {
					try {
						// A file whose URL cannot be formed leaves a null slot in urls.
						String url = files[i].toURI().toURL().toString();
						urls[i] = url;
					} catch (MalformedURLException ex) {
					}				
				}
				getShell().setText("Building index");
				// The title and progress listeners are attached to the current browser, and
				// loading urls[0] starts the chain driven by tocProgressListener.
				browser.addTitleListener(tocTitleListener);
				browser.addProgressListener(tocProgressListener);				
				if (urls.length > 0)
					browser.setUrl(urls[0]);
			}
		});
		
	}	
	
	/**
	 * The panel is switched only when the wanted one is not already on top. Going local restores
	 * the page's own description and refreshes inherited state. Going remote shows the validate
	 * hint, selects the combo entry named like the inherited selected project, and marks the page
	 * incomplete until validate succeeds. In both cases layout() is needed for StackLayout to show
	 * the new top control.
	 */
	private void updateTopControl() {
		if (this.local.getSelection()) {
			if (this.stackLayout.topControl != this.locationComposite) {
				this.setDescription(this.descriptionText);
				this.stackLayout.topControl = this.locationComposite;
				this.refreshState();
			}
		} else {
			if (this.stackLayout.topControl != this.remoteComposite) {
				this.setDescription(Messages.wsdl_location_page_with_remote_choice_click_validate);				
				this.stackLayout.topControl = this.remoteComposite;
				if (this.getSelectedProject() != null) {
					int i, count = this.projectsCombo.getItemCount();
					for (i = 0; i < count; i++) {
						String tempProject = this.projectsCombo.getItem(i);
						if (tempProject.equals(this.getSelectedProject().getName())) {
							this.projectsCombo.select(i);
						}
					}
				}
				this.setPageComplete(false);
			}
		}
		this.stackComposite.layout();
	}

}
