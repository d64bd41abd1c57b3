package oracle.eclipse.tools.webservices.ui.policy;

import java.util.Set;

import oracle.eclipse.tools.webservices.policy.PolicyType;
import oracle.eclipse.tools.webservices.ui.policy.model.WsPolicyRuntimeType;
import oracle.eclipse.tools.webservices.ui.policy.model.WsdlInfo;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.server.core.IRuntime;

/**
 * Choices made through the setters are read when createControl builds the form, so set the project
 * and WSDL information before it. The selection getters read the model built there, so call them
 * after it.
 */
public interface IPolicySelectionPanel 
{
   
    /**
     * Creates the policy selection SWT controls.
     * 
     * @param parent the parent control
     * @param wlsRt the {@link IRuntime} used to get the list
     * of available policies from.
     * @return the created control
     */
    Composite createControl(Composite parent, IRuntime wlsRt);
    
    /**
     * Set the {@link IProject} for the selection composite
     * 
     * @param project
     */
    void setProject(IProject project);

    /**
     * Get the selected policies for the specified type.
     * @param type
     * @return the list of selected policy URIs
     */
    Set<String> getSelections(PolicyType type);
    
    /**
     * Get the selected policy runtime type
     * 
     * @return the selected policy runtime type
     */
    WsPolicyRuntimeType getSelectedWsPolicyRuntimeType();
    
    /**
     * Set the WSDL information
     * 
     * @param wsdlInfo
     */
    void setWSDLInfo(WsdlInfo wsdlInfo);
}
