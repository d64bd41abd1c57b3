/*
 * Exposes one JWSFault binding as an editor element with a WSDL fault name, a Java exception class
 * name and that class's Javadoc, each read through a ValuePropertyMapper over the fault. The class
 * name and Javadoc are written through their mappers. The fault name and removal call methods on
 * the JWSFault directly, which is why the fault is also kept as a field.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelStore;
import oracle.eclipse.tools.sapphire.modeling.legacy.ValueProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.webservices.model.jws.JWSFault;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IFault;

public class Fault extends AbstractBindingsModel implements IFault
{

    private ValuePropertyMapper<StringValue> faultName;
    private ValuePropertyMapper<StringValue> className;
    private ValuePropertyMapper<StringValue> javaDoc;
    private JWSFault fault;
    

    public Fault(ModelStore modelStore, IModelElement parentElement, final JWSFault fault)
    {
        super(modelStore, TYPE, parentElement);
        this.fault = fault;
        this.faultName = new ValuePropertyMapper<StringValue>(JWSFault.PROP_FAULT_NAME, fault, PROP_FAULT_NAME, this);
        this.className = new ValuePropertyMapper<StringValue>(JWSFault.PROP_CLASS_NAME, fault, PROP_CLASS_NAME, this);
        this.javaDoc = new ValuePropertyMapper<StringValue>(JWSFault.PROP_JAVA_DOC, fault, PROP_CLASS_JAVADOC, this);
        // Only the class name mapper is registered with the base class; the fault name and Javadoc
        // mappers are not.
        registerMapper(this.className);

    }

    public StringValue getFaultName()
    {
        return this.faultName.getValue();
    }

    /**
     * Goes through setFaultNameOnBinding instead of the faultName mapper, which this class uses
     * only for reading.
     */
    public void setFaultName(String faultName)
    {
        this.fault.setFaultNameOnBinding(faultName);
    }

    public StringValue getClassName()
    {
        return this.className.getValue();
    }

    public void setClassName(String className)
    {
        this.className.setValue(className);
    }

    public StringValue getClassJavadoc()
    {
        return this.javaDoc.getValue();
    }

    public void setClassJavadoc(String javaDoc)
    {
        this.javaDoc.setValue(javaDoc);
    }

    /**
     * Removes the fault's binding through the JWSFault rather than deleting this wrapper element.
     */
    @Override
    public void removeBinding()
    {
        this.fault.removeFaultBinding();
    }

    /**
     * The class name is reported to AbstractBindingsModel as the Java-side name, and the fault
     * name below as the WSDL-side name.
     */
    @Override
    protected ValueProperty getJavaNameValueProperty()
    {
        return PROP_CLASS_NAME;
    }
    
    @Override
    protected ValueProperty getWSDLNameValueProperty()
    {
        return PROP_FAULT_NAME;
    }

}
