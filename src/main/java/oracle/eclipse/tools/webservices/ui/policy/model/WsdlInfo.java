/*
 * Holds details of a WSDL: its definition, service name, target namespace, prefix and port name,
 * plus a flag saying whether it has policies. It is a plain mutable holder with paired getters and
 * setters and no checks.
 */
package oracle.eclipse.tools.webservices.ui.policy.model;

public class WsdlInfo
{
    /**
     * The constructor stores each of these as given, so any of them may be null.
     */
    private String wsdlDef, serviceName, targetNamespace;
    private String prefix, portName;
    /**
     * The accessor is hasPolicies rather than a get-style name, while the setter is
     * setHasPolicies.
     */
    private boolean hasPolicies;
           
    public WsdlInfo( String wsdlDef, String serviceName,
            String targetNamespace, String prefix, String portName, 
            boolean hasPolicies)
    {
        super();
        this.wsdlDef = wsdlDef;
        this.serviceName = serviceName;
        this.targetNamespace = targetNamespace;
        this.prefix = prefix;
        this.portName = portName;
        this.hasPolicies = hasPolicies;;
    }

    public String getWsdlDef()
    {
        return wsdlDef;
    }

    public void setWsdlDef( String wsdlDef )
    {
        this.wsdlDef = wsdlDef;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    public void setServiceName( String serviceName )
    {
        this.serviceName = serviceName;
    }

    public String getTargetNamespace()
    {
        return targetNamespace;
    }

    public void setTargetNamespace( String targetNamespace )
    {
        this.targetNamespace = targetNamespace;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public void setPrefix( String prefix )
    {
        this.prefix = prefix;
    }

    public String getPortName()
    {
        return portName;
    }

    public void setPortName( String portName )
    {
        this.portName = portName;
    }

    public boolean hasPolicies() {
        return hasPolicies;
    }

    public void setHasPolicies(boolean hasPolicies) {
        this.hasPolicies = hasPolicies;
    }

}
