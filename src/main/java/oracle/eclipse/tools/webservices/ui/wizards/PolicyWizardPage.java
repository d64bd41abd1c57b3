/*
 * Hosts a policy selection panel and copies the user's policy choices into a shared template bean.
 * createControl first picks a project, then builds either a service or a client panel by query
 * type, passing the project's primary runtime and any WSDL info already set.
 * configureValidationStatus mirrors the panel form's validation into the page message and
 * completion, once at once and again on every later validation event. getNextPage calls
 * updateArguments so the bean holds the selections before the wizard moves on. setQueryType and
 * setContainerFullPath affect the panel only when called before createControl.
 */
package oracle.eclipse.tools.webservices.ui.wizards;

import java.util.Iterator;

import oracle.eclipse.tools.common.util.logging.LoggingService;
import oracle.eclipse.tools.common.wtp.core.RuntimeBridgeUtil;
import oracle.eclipse.tools.webservices.WebServiceProject;
import oracle.eclipse.tools.webservices.WebServicesCorePlugin;
import oracle.eclipse.tools.webservices.policy.PolicyType;
import oracle.eclipse.tools.webservices.policy.QueryType;
import oracle.eclipse.tools.webservices.template.WebServiceTemplateBean;
import oracle.eclipse.tools.webservices.ui.WebServicesUIMessages;
import oracle.eclipse.tools.webservices.ui.policy.IPolicySelectionPanel;
import oracle.eclipse.tools.webservices.ui.policy.WebServiceClientPolicySelectionPanel;
import oracle.eclipse.tools.webservices.ui.policy.WebServicePolicySelectionPanel;
import oracle.eclipse.tools.webservices.ui.policy.model.WsPolicyRuntimeType;
import oracle.eclipse.tools.webservices.ui.policy.model.WsdlInfo;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.sapphire.Event;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.ui.PartValidationEvent;
import org.eclipse.sapphire.ui.forms.FormComponentPart;
import org.eclipse.sapphire.ui.forms.swt.SapphireForm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;

public class PolicyWizardPage extends WizardPage
{
  /**
   * Null until createControl runs; setWsdlInfo and updateArguments check for that.
   */
  IPolicySelectionPanel policySelectionPanel;

  private WsdlInfo wsdlInfo;
  /**
   * Template bean shared with the wizard, filled by updateArguments.
   */
  private WebServiceTemplateBean arguments;
  
  /**
   * Optional start location from setContainerFullPath; when it resolves to a workspace resource
   * its project wins over all other choices.
   */
  protected IPath _initialContainerFullPath;
  private IProject _project;
  
  // current workbench selection when the wizard was launched
  private IStructuredSelection _currentSelection; 
  
  /**
   * SERVER builds the service panel; any other value builds the client panel.
   */
  private QueryType _queryType = QueryType.SERVER;
  
  public PolicyWizardPage(String pageName,
      IStructuredSelection selection, WebServiceTemplateBean arguments) {
      super(pageName);
      this.arguments = arguments;
      _currentSelection = selection;
  }

  public void createControl(Composite parent)
  {
    setTitle(WebServicesUIMessages.getString("PolicyWizardPage.title"));

    initialPopulateProject(); // must be called before createPolicySelectionPanel() 
    
    Composite composite = new Composite(parent, SWT.NONE);

    GridLayout layout = new GridLayout();
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    layout.verticalSpacing = 0;
    layout.horizontalSpacing = 0;
    composite.setLayout(layout);
    composite.setLayoutData(new GridData(GridData.FILL_BOTH));
    composite.setFont(parent.getFont());

    Label titleBarSeparator = new Label(composite, SWT.SEPARATOR
        | SWT.HORIZONTAL);
    titleBarSeparator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    Composite panel = this.createPolicySelectionPanel(composite);
    panel.setLayoutData(new GridData());

    setControl(composite);
  } 

  /**
   * Copies the security, addressing, MTOM and reliability selections into the bean and maps the
   * panel's runtime type: OWSM to OWSM, WEBLOGIC to WLS, anything else to NONE. With no panel yet,
   * only the policy type is set, to NONE.
   */
  public void updateArguments() {
      WebServiceTemplateBean.PolicyRuntimeType type =
              WebServiceTemplateBean.PolicyRuntimeType.NONE;
      if (policySelectionPanel != null) {
          arguments.setPolicies(policySelectionPanel.getSelections(PolicyType.SECURITY));
          if (WsPolicyRuntimeType.OWSM == policySelectionPanel.getSelectedWsPolicyRuntimeType()) {
              type = WebServiceTemplateBean.PolicyRuntimeType.OWSM;
          } else if (WsPolicyRuntimeType.WEBLOGIC == policySelectionPanel.getSelectedWsPolicyRuntimeType()) {
              type = WebServiceTemplateBean.PolicyRuntimeType.WLS;
          }
          arguments.setAddressingPolicy(policySelectionPanel.getSelections(PolicyType.ADDRESSING));
          arguments.setMtomPolicy(policySelectionPanel.getSelections(PolicyType.MTOM));
          arguments.setReliabilityPolicy(policySelectionPanel.getSelections(PolicyType.RELIABILITY));
      }
      arguments.setPolicyType(type);
  }

  
  public QueryType getQueryType()
  {
    return _queryType;
  }

  public void setQueryType(QueryType _queryType)
  {
    this._queryType = _queryType;
  }
  
  /**
   * Stored so a panel created later receives it, and forwarded at once to a panel that already
   * exists.
   */
  public void setWsdlInfo(WsdlInfo wsdlInfo) {
      this.wsdlInfo = wsdlInfo;
      if(policySelectionPanel != null)
      {
          policySelectionPanel.setWSDLInfo(wsdlInfo);
      }
  }

  private Composite createPolicySelectionPanel(Composite composite)
  {
      // May be null when there is no project or no primary runtime; the panel is built with that
      // value either way.
      IRuntime wlsRt = getRuntime();

      if(QueryType.SERVER.equals(getQueryType()))
      {
          policySelectionPanel = new WebServicePolicySelectionPanel();
      }
      else
      {
          policySelectionPanel = new WebServiceClientPolicySelectionPanel();
      }

      policySelectionPanel.setProject(_project);
      policySelectionPanel.setWSDLInfo(wsdlInfo);

      Composite policyComp = policySelectionPanel.createControl(composite, wlsRt); 
      configureValidationStatus(policyComp);
      return policyComp;
  }

  /**
   * Bridges the faceted project's primary runtime to a server runtime; returns null for no
   * project, a non-faceted project or no primary runtime, and logs and returns null on
   * CoreException.
   */
  private IRuntime getRuntime()
  {
    try
    {
        IFacetedProject fp = _project == null ? null : ProjectFacetsManager.create(_project);
        if(fp == null || fp.getPrimaryRuntime() == null)
        {
            return null;
        }
        return RuntimeBridgeUtil.bridge(fp.getPrimaryRuntime());
    }
    catch (CoreException e)
    {
      LoggingService.logException(WebServicesCorePlugin.getDefault(), e, "Could not determine project");
      return null;
    }
       
  }
  

  private void configureValidationStatus(Composite comp)
  {
    SapphireForm sCtrl = null;
    // Only the first SapphireForm among the direct children is used; if none is found, page
    // message and completion stay untouched.
    for (Control control : comp.getChildren())
    {
      if (control instanceof SapphireForm)
      {
        sCtrl = (SapphireForm) control;
        break;
      }
    }
    if (sCtrl == null)
    { // not of the form with messages we're looking for
      return;
    }
    final FormComponentPart part = sCtrl.part();
    
    final Runnable messageUpdateOperation = new Runnable()
    {
      public void run()
      {
        final Status st = part.validation();
        
        // An error shows a generic message and blocks the page, a warning shows the form's own
        // message but keeps the page complete, and anything else clears the message.
        if (st.severity() == Status.Severity.ERROR)
        {
          setMessage(WebServicesUIMessages.getString("PolicyWizardPage.validationError"), IMessageProvider.ERROR);
          setPageComplete(false);
        }
        else if (st.severity() == Status.Severity.WARNING)
        {
          setMessage(st.message(), IMessageProvider.WARNING);
          setPageComplete(true);
        }
        else
        {
          setMessage(null);
          setPageComplete(true);
        }
      }
    };
    // Run once now so the page reflects the form's initial validation before any event arrives.
    messageUpdateOperation.run();

    final Listener messageUpdateListener = new Listener()
    {
      public void handle(Event event)
      {
        // Other part events are ignored; only validation changes update the page.
        if (event instanceof PartValidationEvent)
        {
          messageUpdateOperation.run();
        }
      }
    };
    part.attach(messageUpdateListener);
  }
  
  public void setContainerFullPath(IPath path)
  {
    _initialContainerFullPath = path;
  }
  
  /**
   * Chooses the project in priority order: the first web service project in the workspace, then
   * the project of the initial container path if it resolves, otherwise the project of the first
   * selected element. _project stays null only if none of these yields one.
   */
  protected void initialPopulateProject()
  {
    for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects())
    {
      if (WebServiceProject.isWebServiceProject(project))
      {
        _project = project;
        break;
      }
    }

    // The early return skips the selection, so a resolved container path always overrides it.
    if (_initialContainerFullPath != null)
    {
      IResource initial = ResourcesPlugin.getWorkspace().getRoot().findMember(_initialContainerFullPath);
      if (initial != null)
      {
        _project = initial.getProject();
        return;
      }
    }
    
    // only the first selected element is considered
    for (Iterator<?> it = _currentSelection.iterator(); it.hasNext();)
    {
      Object object = it.next();
      IResource selectedResource = null;
      if (object instanceof IResource)
      {
        selectedResource = (IResource) object;
      }
      else if (object instanceof IAdaptable)
      {
        // Adaptable objects such as Java elements are turned into resources through their
        // IResource adapter, which can be null.
        selectedResource = (IResource) ((IAdaptable) object)
            .getAdapter(IResource.class);
      }
      if (selectedResource != null)
      {
        _project = selectedResource.getProject();
      }
      // Stops after the first element whether or not it gave a resource, so a non-resource
      // selection keeps the workspace-scan project.
      break;
    }
  }

  
  /**
   * Pushes the current selections into the bean each time the wizard asks for the next page.
   */
  public IWizardPage getNextPage()
  {
    updateArguments();
    return super.getNextPage();
  }

  public boolean isPageComplete()
  {
     return super.isPageComplete();
  }
  
}
