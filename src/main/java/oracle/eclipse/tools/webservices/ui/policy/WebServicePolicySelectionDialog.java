/*
 * Shows a title-area dialog in which the user chooses web-service policies. The caller supplies
 * the runtime in the constructor and may set the existing policy lists, query type and initial
 * runtime type before the dialog opens. createDialogArea reads these values to build an
 * IWsPolicyConfig model and to pick the form and header message. After the dialog closes,
 * getSelections reads the chosen policy names from that model, which stays in the field.
 */
package oracle.eclipse.tools.webservices.ui.policy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.eclipse.tools.common.ui.util.SwtUtil;
import oracle.eclipse.tools.webservices.policy.QueryType;
import oracle.eclipse.tools.webservices.ui.WebServicesUIMessages;
import oracle.eclipse.tools.webservices.ui.policy.model.IOwsmPolicy;
import oracle.eclipse.tools.webservices.ui.policy.model.IWeblogicWsPolicy;
import oracle.eclipse.tools.webservices.ui.policy.model.IWsPolicyConfig;
import oracle.eclipse.tools.webservices.ui.policy.model.WsPolicyConfigModelFactory;
import oracle.eclipse.tools.webservices.ui.policy.model.WsPolicyRuntimeType;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.sapphire.ui.def.DefinitionLoader;
import org.eclipse.sapphire.ui.forms.swt.SapphireForm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.server.core.IRuntime;

/**
 * A dialog to display and select policy properties.
 */
public class WebServicePolicySelectionDialog extends TitleAreaDialog {
	private static final String SELECTION_PANEL_SDEF = "main.panel";

	private static final String OWSM_PANEL_SDEF = "owsm.panel";

	private static final String WLS_PANEL_SDEF = "weblogic.panel";

	private IWsPolicyConfig model = null;

	private WsPolicyRuntimeType policyOption = WsPolicyRuntimeType.NONE;

	/**
	 * Defaults to SERVER, unlike the client panel, which defaults to CLIENT.
	 */
	private QueryType queryType = QueryType.SERVER;

	private IRuntime wlsRt = null;

	private Set<String> selection = Collections.emptySet();

	private List<String> existingOwsmPolicies = new ArrayList<String>();

	private List<String> existingWlsPolicies = new ArrayList<String>();

	public WebServicePolicySelectionDialog( Shell parentShell, IRuntime rt ) {
		super( parentShell );
		this.wlsRt = rt;
	}

	/**
	 * The list is stored as given rather than copied, and it reaches the model factory only when
	 * the dialog area is created.
	 */
	public void setExistingOwsmPolicies( List<String> list ) {
		this.existingOwsmPolicies = list;
	}

	public void setExistingWlsPolicies( List<String> list ) {
		this.existingWlsPolicies = list;
	}

	public void setQueryType( QueryType type ) {
		this.queryType = type;
	}

	/**
	 * A null argument is ignored and the previous type is kept.
	 */
	public void setWsPolicyRuntimeType( WsPolicyRuntimeType policyOption ) {
		if( policyOption != null ) {
			this.policyOption = policyOption;
		}

	}

	public WsPolicyRuntimeType getWsPolicyRuntimeType() {
		return policyOption;
	}

	/**
	 * Maps the initial runtime type to the main, OWSM or WebLogic form; NONE or any other value
	 * gets the main form.
	 */
	private String getSdefName() {
		if( WsPolicyRuntimeType.OWSM == policyOption ) {
			return OWSM_PANEL_SDEF;
		}
		else if( WsPolicyRuntimeType.WEBLOGIC == policyOption ) {
			return WLS_PANEL_SDEF;
		}
		else {
			return SELECTION_PANEL_SDEF;
		}

	}

	/**
	 * Picks the header message. OWSM shows one message for a SERVER query and another for any
	 * other query type, WEBLOGIC has a single message, and NONE or any other type gets the general
	 * message.
	 */
	private String getDialogMessage() {
		if( WsPolicyRuntimeType.OWSM == policyOption ) {
			if(  QueryType.SERVER == queryType ) {
				return WebServicesUIMessages.getString( "WebServicePolicySelectionDialog.owsmPolicyDlgMsg" );
			}
			else {
				return WebServicesUIMessages.getString( "WebServicePolicySelectionDialog.owsmClientPolicyDlgMsg" );
			}
		}
		else if( WsPolicyRuntimeType.WEBLOGIC == policyOption ) {
			return WebServicesUIMessages.getString( "WebServicePolicySelectionDialog.wlsPolicyDlgMsg" );
		}
		else {
			String msg = WebServicesUIMessages.getString( "WebServicePolicySelectionDialog.dlgMsg" );
			return msg;
		}

	}

	@Override
	protected Control createDialogArea( Composite parent ) {
		setTitle( WebServicesUIMessages.getString( "WebServicePolicySelectionDialog.titleMsg" ) );
		setMessage( getDialogMessage() );
		Composite composite = new Composite( parent, SWT.NONE );
		composite.setLayout( SwtUtil.glayout( 1 ) );

		// No project is passed here, unlike the client panel, and each time the area is created a
		// new model replaces the earlier one.
		model = WsPolicyConfigModelFactory.create(this.wlsRt, null, getWsPolicyRuntimeType(), this.existingOwsmPolicies, this.existingWlsPolicies);
		model.setQueryType( queryType );

		final GridData gd = SwtUtil.gdfill();
		gd.verticalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		gd.widthHint = 640;
		gd.heightHint = 360;
		SapphireForm wsPolicyPrefPanel = new SapphireForm( composite, model, DefinitionLoader.context( getClass() ).sdef( "WebServicePolicySelection" ).form( getSdefName() ) );
		wsPolicyPrefPanel.setLayoutData(gd);

		return composite;
	}

	@Override
	public boolean close() {
		return super.close();
	}

	/**
	 * Requires the dialog area to have been created. Rebuilds the set from the runtime type chosen
	 * in the model: OWSM uses only the standard OWSM list, WEBLOGIC uses its own list, and NONE
	 * gives an empty set. Duplicate names collapse in the HashSet.
	 */
	public Set<String> getSelections() {
		selection = new HashSet<String>();
		final WsPolicyRuntimeType prt = (WsPolicyRuntimeType) model.getPolicyRuntimeType().content();

		if( WsPolicyRuntimeType.OWSM == prt ) {
			for( IOwsmPolicy p : model.getOwsmPolicies() ) {
				selection.add( (String) p.getPolicyName().content() );
			}
		}
		else if( WsPolicyRuntimeType.WEBLOGIC == prt ) {
			for( IWeblogicWsPolicy p : model.getWeblogicPolicies() ) {
				String uri = (String) p.getPolicyName().content();
				selection.add( uri );
			}
		}

		return selection;
	}

}
