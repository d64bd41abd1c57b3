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

import org.eclipse.core.resources.IProject;
import org.eclipse.sapphire.ui.def.DefinitionLoader;
import org.eclipse.sapphire.ui.forms.swt.SapphireForm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.server.core.IRuntime;

/**
 * 
 * This browse panel allows the user to browse the WebLogic runtime
 * domain and select policies from it.
 *
 */
public class WebServicePolicySelectionPanel implements IPolicySelectionPanel {
  private static final String SELECTION_PANEL_SDEF = "main.panel";
  private static final String OWSM_PANEL_SDEF = "owsm.panel";
  private static final String WLS_PANEL_SDEF = "weblogic.panel";
  
  private IWsPolicyConfig model = null;
  private WsPolicyRuntimeType policyOption = WsPolicyRuntimeType.NONE;
  private QueryType queryType = QueryType.SERVER;
  private IRuntime wlsRt = null;
  private IProject project = null;
  private Set<String> selection = Collections.emptySet();
  private List<String> existingOwsmPolicies = new ArrayList<String>();
  private List<String> existingWlsPolicies = new ArrayList<String>();
  
  /**
   * Maps the runtime type to a form in the "WebServicePolicySelection" definition. NONE, or any
   * other value, gets the main panel, which lets the user pick the policy runtime type.
   */
  private String getSdefName() {
    if (WsPolicyRuntimeType.OWSM == policyOption) {
      return OWSM_PANEL_SDEF;
    }
    else if (WsPolicyRuntimeType.WEBLOGIC == policyOption) {
      return WLS_PANEL_SDEF;
    }
    else {
      return SELECTION_PANEL_SDEF;
    }
  }
  
  /**
   * This panel is intialized with the provided Policy Runtime Type. If the type is unknown or not availablee
   * then the panel provides options for policy types from which user can choose.
   * @param policyOption
   */
  public void setWsPolicyRuntimeType(WsPolicyRuntimeType policyOption){
    // A null argument is ignored, so the previous value, NONE by default, stays in effect.
    if(policyOption != null){
      this.policyOption = policyOption;
    }
  }
  
  /**
   * returns the Policy Runtine Type which is used to initialize the panel
   * @return
   */
  public WsPolicyRuntimeType getWsPolicyRuntimeType(){
    return policyOption;
  }
  
  /**
   * Returns the Selected Policy Type
   * @return
   */
  @Override
  public WsPolicyRuntimeType getSelectedWsPolicyRuntimeType(){
    // Only valid after createControl, because the model is built there. This reads the type held
    // in the model, which can differ from policyOption when the main panel lets the user choose.
    return model.getPolicyRuntimeType().content();
  }
  
  /**
   * Set the project
   * @param proj
   */
  @Override
  public void setProject(IProject proj) {
    this.project = proj;
  }

  /**
   * @see IPolicySelectionPanel#createControl(Composite, IRuntime)
   */
  @Override
  public Composite createControl(final Composite parent, IRuntime wlsRt) {
    this.wlsRt   = wlsRt;
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayoutData(SwtUtil.gdfill());
    composite.setLayout(SwtUtil.glayout(1));
    // The project, runtime type and query type are read only here. Changes made through
    // setProject, setWsPolicyRuntimeType or setQueryType after this call do not reach the model.
    model = WsPolicyConfigModelFactory.create(this.wlsRt, this.project, getWsPolicyRuntimeType(), existingOwsmPolicies, existingWlsPolicies);
    model.setQueryType(queryType);
    GridData gd = SwtUtil.gdfill();
    gd.verticalAlignment = SWT.FILL;
    gd.grabExcessHorizontalSpace = true;
    gd.grabExcessVerticalSpace = true;
    gd.widthHint = 640;
    // These are the preferred size hints of the form in pixels. The fill and grab settings still
    // let it grow with the parent.
    gd.heightHint = 360;
    SapphireForm wsPolicyPrefPanel = new SapphireForm(composite, model,
        DefinitionLoader.context(getClass()).sdef("WebServicePolicySelection").form(getSdefName()));
    wsPolicyPrefPanel.setLayoutData(gd);
    
    return composite;
  }

  /**
   * This returns the names of the security policies selected by the user
   * for the selected policy runtime type. Other policy types yield an empty set.
   */
  @Override
  public Set<String> getSelections(PolicyType type) {
    // Each call builds a new set, so a set returned earlier is not changed by later calls. The
    // result is empty for non-security types or when the runtime type is neither OWSM nor
    // WEBLOGIC.
    selection = new HashSet<String>();
    WsPolicyRuntimeType prt = model.getPolicyRuntimeType().content();
    if(PolicyType.SECURITY.equals(type)){
      if(WsPolicyRuntimeType.OWSM == prt){
        for(IOwsmPolicy p: model.getOwsmPolicies()){
          selection.add(p.getPolicyName().content());
        }
      }
      else if(WsPolicyRuntimeType.WEBLOGIC == prt){
        for(IWeblogicWsPolicy p: model.getWeblogicPolicies()){
          String uri = p.getPolicyName().content();
          selection.add(uri);
        }
      }
    }
    return selection;
  }

    public QueryType getQueryType() {
        return queryType;
    }

    public void setQueryType(QueryType queryType) {
        this.queryType = queryType;
    }

    @Override
    public void setWSDLInfo(WsdlInfo wsdlInfo) {
    }
}
