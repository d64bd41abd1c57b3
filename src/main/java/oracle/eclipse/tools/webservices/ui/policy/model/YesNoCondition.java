/*
 * True only when the nearest policy config has a service name, a port name and a WSDL definition
 * that are all non-null.
 */
package oracle.eclipse.tools.webservices.ui.policy.model;

import org.eclipse.sapphire.ui.SapphireCondition;

public class YesNoCondition extends SapphireCondition {

    @Override
    protected boolean evaluate() {
        
        // Searches from this part's model element to find the nearest IWsPolicyConfig.
        IWsPolicyConfig wsPolicyConfig = 
            getPart().getModelElement().nearest(IWsPolicyConfig.class);
        
        String serviceName = 
            (String) wsPolicyConfig.getServiceName().content();
        
        String portName = 
            (String) wsPolicyConfig.getPortName().content();
        
        String wsdlDefinition = 
            (String) wsPolicyConfig.getWsdlDefinition().content();
        
        // Only null counts as missing; an empty string still passes.
        if(serviceName != null && portName != null  && wsdlDefinition != null) 
        {
            return true;
        }
        
        return false;
    }
}
