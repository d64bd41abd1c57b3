/*
 * Exposes one JWSHandlerChain to the editor: its service name pattern, port name pattern and
 * protocol bindings, the handlers it holds, and two derived labels. getType and getAppliesTo each
 * check which of the three patterns hold a value and classify the chain as global, service, port,
 * protocol or unknown. Handlers come from a list mapper whose factory calls createHandler to pick
 * a SOAP or logical wrapper for each JWSHandler. Both derived labels are rebuilt on every call and
 * not cached.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.common.util.jdt.ClassUtil;
import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementType;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelStore;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.webservices.model.jws.JWSHandler;
import oracle.eclipse.tools.webservices.model.jws.JWSHandlerChain;
import oracle.eclipse.tools.webservices.model.jws.ListPropertyMapper;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IHandler;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IHandlerChain;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.ILogicalHandler;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.ISOAPHandler;

public class HandlerChain extends AbstractBindingsModel implements IHandlerChain
{

    private ValuePropertyMapper<StringValue> serviceName;
    private ValuePropertyMapper<StringValue> portName;
    private ValuePropertyMapper<StringValue> protocol;
    private ListPropertyMapper< JWSHandler, IHandler > handlers;
    /**
     * Kept only so that remove can delete the underlying chain.
     */
    private JWSHandlerChain handlerChain;
    
    public HandlerChain(ModelStore store, IModelElement parentElement, JWSHandlerChain handlerChain)
    {
        super(store, TYPE, parentElement);
        this.handlerChain = handlerChain;
        this.serviceName = new ValuePropertyMapper<StringValue>(JWSHandlerChain.PROP_SERVICE_NAME, handlerChain, PROP_SERVICE_NAME_PATTERN_VALUE, this);
        this.portName = new ValuePropertyMapper<StringValue>(JWSHandlerChain.PROP_PORT_NAME, handlerChain, PROP_PORT_NAME_PATTERN_VALUE, this);
        this.protocol = new ValuePropertyMapper<StringValue>(JWSHandlerChain.PROP_PROTOCOL, handlerChain, PROP_PROTOCOL_BINDINGS, this);
        // The factory defers to createHandler and passes along the type it receives; createHandler
        // also accepts a null type.
        this.handlers = new ListPropertyMapper<JWSHandler, IHandler>(JWSHandlerChain.PROP_HANDLERS, handlerChain, PROP_HANDLERS, this, new ListPropertyMapper.IListElementFactory<JWSHandler, IHandler>() {
            public IHandler createNewElement(ModelElementType type, JWSHandler fromElement, ModelElementList<IHandler> parent)
            {
                return createHandler(type, fromElement, parent);
            }
        });
    }

    /**
     * A pattern counts as configured when getString(false) returns non-null. No configured pattern
     * gives the global label, exactly one gives the label for that pattern, and two or three give
     * unknown. For example, a chain with both service and port set falls to the else branch and
     * yields the unknown label.
     */
    public StringValue getType()
    {
        boolean serviceConfigured = getServiceNamePatternValue().getString(false) != null;
        boolean portConfigured = getPortNamePatternValue().getString(false) != null;
        boolean protocolConfigured = getProtocolBindings().getString(false) != null;
        
        String type;
        if(!serviceConfigured && !portConfigured && !protocolConfigured)
        {
            type = Messages.jaxws_custom_bindings_file_editor_handler_chain_type_global_label;
        }
        else if (serviceConfigured && !portConfigured && !protocolConfigured)
        {
            type = Messages.jaxws_custom_bindings_file_editor_handler_chain_type_service_label;
        }
        else if (!serviceConfigured && portConfigured && !protocolConfigured)
        {
            type = Messages.jaxws_custom_bindings_file_editor_handler_chain_type_port_label;
        }
        else if (!serviceConfigured && !portConfigured && protocolConfigured)
        {
            type = Messages.jaxws_custom_bindings_file_editor_handler_chain_type_protocol_label;
        }
        else
        {
            type = Messages.jaxws_custom_bindings_file_editor_handler_chain_type_unknown_label;
        }
        return new StringValue(this, PROP_TYPE, type);
    }

    /**
     * Repeats the checks from getType, so the two results agree for a given chain state. For a
     * single configured pattern, the result is that pattern's own string; for example, a chain
     * with only a port pattern returns the port pattern value.
     */
    public StringValue getAppliesTo()
    {
        boolean serviceConfigured = getServiceNamePatternValue().getString(false) != null;
        boolean portConfigured = getPortNamePatternValue().getString(false) != null;
        boolean protocolConfigured = getProtocolBindings().getString(false) != null;
        
        String appliesTo;
        
        if(!serviceConfigured && !portConfigured && !protocolConfigured)
        {
            appliesTo = Messages.jaxws_custom_bindings_file_editor_handler_chain_applies_to_global_label;
        }
        else if (serviceConfigured && !portConfigured && !protocolConfigured)
        {
            appliesTo = getServiceNamePatternValue().getString();
        }
        else if (!serviceConfigured && portConfigured && !protocolConfigured)
        {
            appliesTo = getPortNamePatternValue().getString();
        }
        else if (!serviceConfigured && !portConfigured && protocolConfigured)
        {
            appliesTo = getProtocolBindings().getString();
        }
        else
        {
            appliesTo = Messages.jaxws_custom_bindings_file_editor_handler_chain_applies_to_unknown_label;
        }
        return new StringValue(this,PROP_APPLIES_TO, appliesTo);
    }

    public StringValue getServiceNamePatternValue()
    {
        return this.serviceName.getValue();
    }

    /**
     * The pattern setters write through their mappers, so getType and getAppliesTo reflect a
     * change on their next call.
     */
    public void setServiceNamePatternValue(String serviceName)
    {
        this.serviceName.setValue(serviceName);
    }
    
    public void setPortNamePatternNamespace(String portNamespace)
    {
    }

    public StringValue getPortNamePatternValue()
    {
        return this.portName.getValue();
    }

    public void setPortNamePatternValue(String portName)
    {
        this.portName.setValue(portName);
    }

    public StringValue getProtocolBindings()
    {
        return this.protocol.getValue();
    }

    public void setProtocolBindings(String protocol)
    {
        this.protocol.setValue(protocol);
    }

    public ModelElementList<IHandler> getHandlers()
    {
        return this.handlers.getList();
    }

    /**
     * Deletes the underlying JWSHandlerChain rather than this wrapper.
     */
    public void remove()
    {
        this.handlerChain.remove();
    }
    
    /**
     * With no type given, the handler defaults to SOAP. It becomes logical only if its class name
     * is non-blank and ClassUtil finds it assignable to javax.xml.ws.handler.LogicalHandler within
     * this element's Eclipse project. A blank or whitespace-only class name therefore stays SOAP.
     */
    private IHandler createHandler(ModelElementType type, JWSHandler jwsHandler, ModelElementList<IHandler> parentList)
    {
        IHandler handler = null;
        if(type == null)
        {
            type = ISOAPHandler.TYPE;
            String className = jwsHandler.getClassName().getString();
            if(className != null && !className.trim().equals(""))
            {
                if(ClassUtil.isAssignableFrom(className, "javax.xml.ws.handler.LogicalHandler", getEclipseProject()))
                {
                    type = ILogicalHandler.TYPE;
                }
            }
        }
        // The type is compared by reference, and any type other than ISOAPHandler.TYPE, including
        // ILogicalHandler.TYPE, builds a LogicalHandler.
        if(type == ISOAPHandler.TYPE)
        {
            handler = new SOAPHandler(getModelStore(), parentList, jwsHandler);    
        }
        else
        {
            handler = new LogicalHandler(getModelStore(), parentList, jwsHandler);
        }
        return handler;
    }

}
