/*
 * Presents a JAX-WS port type binding as an editor model element backed by a JWSModel. The
 * constructor builds one mapper per editor property, and each one ties a JWSModel property to the
 * matching IEndpointInterface property. Two list mappers use factories that wrap each JWSService
 * in a Service and each JWSOperation in a Method. Getters read through the mappers, and most
 * setters write through them. Setting the port type name and removing the binding call JWSModel
 * methods directly on the same model instance the mappers read from.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementType;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelStore;
import oracle.eclipse.tools.sapphire.modeling.legacy.ValueProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.BooleanValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.webservices.model.jws.JWSModel;
import oracle.eclipse.tools.webservices.model.jws.JWSOperation;
import oracle.eclipse.tools.webservices.model.jws.JWSService;
import oracle.eclipse.tools.webservices.model.jws.ListPropertyMapper;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IEndpointInterface;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IService;

public class EndpointInterface extends AbstractBindingsModel implements IEndpointInterface
{
    /**
     * Mapper for the WSDL port type name, read from JWSModel.PROP_SERVICE_NAME; this class only
     * reads through it, because writes go through setServiceNameOnBinding.
     */
    private ValuePropertyMapper<StringValue> portTypeName;
    private ValuePropertyMapper<StringValue> interfaceName;
    private ValuePropertyMapper<StringValue> javaDoc;
    private ValuePropertyMapper<BooleanValue> asyncMapping;
    private ValuePropertyMapper<BooleanValue> wrapperStyle;
    private ListPropertyMapper< JWSService, IService > services;
    private ListPropertyMapper< JWSOperation, IMethod > methods;
    /**
     * The same JWSModel instance that every mapper is built over; kept for the calls that bypass
     * the mappers.
     */
    private JWSModel model;
    
    public EndpointInterface(ModelStore store, IModelElement parent, final JWSModel model)
    {
        super(store, TYPE, parent);
        this.model = model;
        this.portTypeName = new ValuePropertyMapper<StringValue>(
                JWSModel.PROP_SERVICE_NAME, 
                model, 
                PROP_PORT_TYPE_NAME, this);
        this.interfaceName = new ValuePropertyMapper<StringValue>(
                JWSModel.PROP_CLASS_NAME,
                model, 
                PROP_INTERFACE_NAME, this);
        this.javaDoc = new ValuePropertyMapper<StringValue>(
                JWSModel.PROP_JAVA_DOC,
                model, PROP_INTERFACE_JAVADOC, this);
        this.wrapperStyle = new ValuePropertyMapper<BooleanValue>(JWSModel.PROP_WRAPPER_STYLE_ENABLED, model, PROP_WRAPPER_STYLE_ENABLED, this);
        this.asyncMapping = new ValuePropertyMapper<BooleanValue>(
                JWSModel.PROP_ASYNC_ENABLED, model, PROP_ASYNC_MAPPING_ENABLED, this);
        // The factory runs for each JWSService the list mapper needs an element for, creating a
        // Service in this element's model store with the given list as its parent.
        this.services = new ListPropertyMapper<JWSService, IService>(
                JWSModel.PROP_SERVICES, model, PROP_SERVICES, this, new ListPropertyMapper.IListElementFactory<JWSService, IService>()
                {
                    public IService createNewElement(ModelElementType type, JWSService fromElement, ModelElementList<IService> parent)
                    {
                        return new Service(getModelStore(), parent, fromElement);
                    }
                });
        
        // Same pattern for operations: each JWSOperation becomes a Method owned by the method
        // list.
        this.methods = new ListPropertyMapper<JWSOperation, IMethod>(
                JWSModel.PROP_OPERATIONS, model, PROP_METHODS, this, new ListPropertyMapper.IListElementFactory<JWSOperation, IMethod>()
                {
                    public IMethod createNewElement(ModelElementType type, JWSOperation fromElement, ModelElementList<IMethod> parent)
                    {
                        return new Method(getModelStore(), parent, fromElement);
                    }
                });
        
        // Only the interface name, wrapper style and async mapping mappers are passed to
        // registerMapper; the port type, Javadoc, service and method mappers are not, and what
        // registration does is defined in AbstractBindingsModel.
        registerMapper(this.interfaceName);
        registerMapper(this.wrapperStyle);
        registerMapper(this.asyncMapping);
    }

    public StringValue getPortTypeName()
    {
        return this.portTypeName.getValue();
    }

    /**
     * Writes through the JWSModel binding call rather than the portTypeName mapper, so the new
     * name reaches the model by that call and is then read back through the mapper.
     */
    public void setPortTypeName(String portTypeName)
    {
        this.model.setServiceNameOnBinding(portTypeName);
    }

    public StringValue getInterfaceName()
    {
        return this.interfaceName.getValue();
    }

    public void setInterfaceName(String interfaceName)
    {
        this.interfaceName.setValue(interfaceName);
    }

    public StringValue getInterfaceJavadoc()
    {
        return this.javaDoc.getValue();
    }

    public void setInterfaceJavadoc(String javaDoc)
    {
        this.javaDoc.setValue(javaDoc);
    }
    
    public BooleanValue isAsyncMappingEnabled()
    {
        return this.asyncMapping.getValue();
    }

    /**
     * The String and Boolean overloads both hand the value to the same mapper, so either form sets
     * the single async mapping property.
     */
    public void setAsyncMappingEnabled(String enabled)
    {
        this.asyncMapping.setValue(enabled);
    }
    
    public void setAsyncMappingEnabled(Boolean enabled)
    {
        this.asyncMapping.setValue(enabled);
    }

    public BooleanValue isWrapperStyleEnabled()
    {
        return this.wrapperStyle.getValue();
    }

    /**
     * As with async mapping, both overloads write to the one wrapperStyle mapper.
     */
    public void setWrapperStyleEnabled(String enabled)
    {
        this.wrapperStyle.setValue(enabled);

    }
    
    public void setWrapperStyleEnabled(Boolean enabled)
    {
        this.wrapperStyle.setValue(enabled);

    }

    public ModelElementList<IService> getServices()
    {
        return services.getList();
    }
    
    public ModelElementList<IMethod> getMethods()
    {
        return methods.getList();
    }

    /**
     * Deletes the port type binding from the JWSModel rather than removing this wrapper element
     * directly.
     */
    @Override
    public void removeBinding()
    {
        this.model.removePortTypeBinding();
    }
    
    /**
     * Tells the base class that the interface name is the Java-side name of this binding; the port
     * type name below is the WSDL-side name.
     */
    @Override
    protected ValueProperty getJavaNameValueProperty()
    {
        return PROP_INTERFACE_NAME;
    }
    
    @Override
    protected ValueProperty getWSDLNameValueProperty()
    {
        return PROP_PORT_TYPE_NAME;
    }
}
