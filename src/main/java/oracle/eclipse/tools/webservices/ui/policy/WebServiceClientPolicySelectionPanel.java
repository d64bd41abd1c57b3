/*
 * Builds the client-side policy selection panel. createControl creates an IWsPolicyConfig model
 * from the runtime, project and initial runtime type, then renders a Sapphire form chosen by that
 * type. setProject, setWsPolicyRuntimeType and setQueryType must be called before createControl,
 * because they are read only there. getSelections and getSelectedWsPolicyRuntimeType need the
 * model that createControl creates. WSDL details given before the model exists are held and
 * applied when it is built; later ones go straight into the model.
 */
package oracle.eclipse.tools.webservices.ui.policy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.eclipse.tools.common.ui.util.SwtUtil;
import oracle.eclipse.tools.webservices.policy.PolicyType;
import oracle.eclipse.tools.webservices.policy.QueryType;
import oracle.eclipse.tools.webservices.ui.policy.model.IOwsmPolicy;
import oracle.eclipse.tools.webservices.ui.policy.model.IWeblogicWsPolicy;
import oracle.eclipse.tools.webservices.ui.policy.model.IWsPolicyConfig;
import oracle.eclipse.tools.webservices.ui.policy.model.WsPolicyConfigModelFactory;
import oracle.eclipse.tools.webservices.ui.policy.model.WsPolicyRuntimeType;
import oracle.eclipse.tools.webservices.ui.policy.model.WsdlInfo;
import oracle.eclipse.tools.webservices.ui.policy.model.YesNoEnum;

import org.eclipse.core.resources.IProject;
import org.eclipse.sapphire.ui.def.DefinitionLoader;
import org.eclipse.sapphire.ui.forms.swt.SapphireForm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.server.core.IRuntime;

public class WebServiceClientPolicySelectionPanel implements
        IPolicySelectionPanel
{
    private static final String SELECTION_PANEL_SDEF = "client.panel";

    private static final String OWSM_PANEL_SDEF = "owsm.client.panel";

    private static final String WLS_PANEL_SDEF = "weblogic.panel";

	private IWsPolicyConfig model = null;

        private WsdlInfo wsdlInfo;

	/**
	 * The initial runtime type picks the form and seeds the model; the user's later choice lives
	 * in the model instead.
	 */
	private WsPolicyRuntimeType policyOption = WsPolicyRuntimeType.NONE;

	/**
	 * Defaults to CLIENT and is copied into the model only when createControl runs.
	 */
	private QueryType queryType = QueryType.CLIENT;

	private IRuntime wlsRt = null;
	
	private IProject project = null;

	private Set<String> selection = Collections.emptySet();

	private List<String> existingOwsmPolicies = new ArrayList<String>();

	private List<String> existingWlsPolicies = new ArrayList<String>();

	/**
	 * Maps the initial runtime type to a form name: OWSM and WEBLOGIC get their own forms, and
	 * NONE or any other value falls back to the general client panel.
	 */
	private String getSdefName() {
		if (WsPolicyRuntimeType.OWSM == policyOption) {
			return OWSM_PANEL_SDEF;
		} else if (WsPolicyRuntimeType.WEBLOGIC == policyOption) {
			return WLS_PANEL_SDEF;
		} else {
			return SELECTION_PANEL_SDEF;
		}

	}

	/**
	 * A null argument is ignored, so the previous type stays.
	 */
	public void setWsPolicyRuntimeType(WsPolicyRuntimeType policyOption) {
		if (policyOption != null) 
		{
			this.policyOption = policyOption;
		}

	}

	public WsPolicyRuntimeType getWsPolicyRuntimeType() {
		return policyOption;
	}

	/**
	 * Returns the runtime type the model currently holds, which can differ from the initial type.
	 * This requires createControl to have run, since model is null until then.
	 */
	public WsPolicyRuntimeType getSelectedWsPolicyRuntimeType() {
		return (WsPolicyRuntimeType)model.getPolicyRuntimeType().content();
	}

	public void setProject(IProject proj) {
		this.project = proj;
	}

	public Composite createControl(Composite parent, IRuntime wlsRt) 
	{
		this.wlsRt = wlsRt;
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(SwtUtil.gdfill());
		composite.setLayout(SwtUtil.glayout(1));

		// Each call builds a new model that replaces any earlier one.
		model =WsPolicyConfigModelFactory.create(this.wlsRt,this.project, getWsPolicyRuntimeType(), existingOwsmPolicies, existingWlsPolicies);
		model.setQueryType(queryType);
                // Re-applies WSDL info cached by an earlier setWSDLInfo call now that the model
                // exists; when none is cached, the call does nothing.
                setWSDLInfo(wsdlInfo);
		
		GridData gd = SwtUtil.gdfill();
		gd.verticalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		gd.widthHint = 640;
		gd.heightHint = 360;
		SapphireForm wsPolicyPrefPanel = new SapphireForm(composite, model, DefinitionLoader.context( getClass() ).sdef( "WebServicePolicySelection" ).form(getSdefName()));
		wsPolicyPrefPanel.setLayoutData(gd);
		return composite;
	}
	
    /**
     * Collects the selected policy names for one policy type, using the runtime type chosen in the
     * model. Security selections come from the OWSM or WebLogic lists. MTOM, reliability and
     * addressing each hold at most one OWSM policy. Any other type or runtime yields an empty set,
     * and the HashSet drops duplicate names.
     */
    public Set<String> getSelections( PolicyType type) {
        selection = new HashSet<String>();
        final WsPolicyRuntimeType prt = (WsPolicyRuntimeType) model.getPolicyRuntimeType().content();
        
        if (PolicyType.SECURITY.equals(type) ) {
	        if (WsPolicyRuntimeType.OWSM == prt) {
	        	// content(true) applies the default value. Only NO picks the standard OWSM list;
	        	// any other result, such as YES, picks the compatibility list.
	        	if(YesNoEnum.NO.equals(model.getShowCompat().content(true)))
	        	{
	        		for(IOwsmPolicy p : model.getOwsmPolicies()) {
		            selection.add( (String) p.getPolicyName().content() );
	        		}
	        	} else {
	        		for(IOwsmPolicy p : model.getOwsmCompatPolicies()) {
			            selection.add( (String) p.getPolicyName().content() );
		        		}
		        }
		    } else if (WsPolicyRuntimeType.WEBLOGIC == prt) {
		        for(IWeblogicWsPolicy p : model.getWeblogicPolicies()) {
		        	String uri = (String) p.getPolicyName().content();
		            selection.add(uri);
		        }
		    }
        }else if (PolicyType.MTOM.equals(type)) {
            if (WsPolicyRuntimeType.OWSM == prt) {
                // Both the property and its content may be null; a policy is added only when a
                // value is set, so an unset one leaves the set empty.
                if (model.getOwsmMtomPolicy()!=null && model.getOwsmMtomPolicy().content()!=null) {
                    selection.add( (String) model.getOwsmMtomPolicy().content());
                }
            }
        }else if (PolicyType.RELIABILITY.equals(type)) {
            if (WsPolicyRuntimeType.OWSM == prt) {
                if (model.getOwsmReliabilityPolicy()!=null && model.getOwsmReliabilityPolicy().content()!=null) {
                    selection.add( (String) model.getOwsmReliabilityPolicy().content());
                }
            }
        }else if (PolicyType.ADDRESSING.equals(type)) {
            if (WsPolicyRuntimeType.OWSM == prt) {
                if (model.getOwsmAddressingPolicy()!=null && model.getOwsmAddressingPolicy().content()!=null) {
                    selection.add( (String) model.getOwsmAddressingPolicy().content());
                }
            }
        }
	    return selection;
    }
    
    public QueryType getQueryType() {
        return queryType;
    }
    
    public void setQueryType(QueryType queryType) 
    {
        this.queryType = queryType;
    }
    
	/**
	 * Null is ignored. Before createControl this only stores the info. Afterwards it copies the
	 * WSDL definition, service and port names, namespace, prefix and whether the WSDL carries
	 * policies into the model, without updating the stored field.
	 */
	public void setWSDLInfo( WsdlInfo wsdlInfo )
        {
            if( wsdlInfo != null )
            {
                if( model == null )
                {
                    this.wsdlInfo = wsdlInfo;
                }
                else
                {
                        model.setWsdlDefinition( wsdlInfo.getWsdlDef() );
			model.setServiceName( wsdlInfo.getServiceName() );
			model.setPortName( wsdlInfo.getPortName() );
			model.setServiceNameSpace( wsdlInfo.getTargetNamespace() );
			model.setServiceNamePrefix( wsdlInfo.getPrefix() );
                        model.setWsdlPolicyEnabled( Boolean.valueOf(wsdlInfo.hasPolicies()) );
		}
            }
	}
	

}
