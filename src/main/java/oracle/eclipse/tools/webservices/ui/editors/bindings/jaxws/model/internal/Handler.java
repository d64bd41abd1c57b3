/*
 * Shared base for handler elements in a handler chain, mapping a JWSHandler's name, class name and
 * parameter list onto editor properties. Subclasses supply the element type, and HandlerChain
 * picks SOAPHandler or LogicalHandler when it builds each entry. The list factory wraps each
 * parameter in a HandlerParameter, and remove deletes the underlying JWSHandler.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementType;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelStore;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.JavaClassNameValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.webservices.model.jws.JWSHandler;
import oracle.eclipse.tools.webservices.model.jws.JWSHandlerParameter;
import oracle.eclipse.tools.webservices.model.jws.ListPropertyMapper;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IHandler;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IHandlerParameter;

public abstract class Handler extends AbstractBindingsModel implements IHandler
{

    private ListPropertyMapper<JWSHandlerParameter, IHandlerParameter> params;
    private ValuePropertyMapper<StringValue> name;
    /**
     * The class name is mapped as a JavaClassNameValue rather than a plain StringValue, unlike the
     * handler name.
     */
    private ValuePropertyMapper<JavaClassNameValue> className;
    
    private JWSHandler handler;
    
    /**
     * type is passed unchanged to the base class, so the subclass decides which element type this
     * handler reports.
     */
    public Handler(ModelStore modelStore, ModelElementType type, IModelElement parentElement, final JWSHandler handler) 
    {
        super(modelStore, type, parentElement);
        this.handler = handler;
        this.name = new ValuePropertyMapper<StringValue>(JWSHandler.PROP_NAME, handler, PROP_HANDLER_NAME, this);
        this.className= new ValuePropertyMapper<JavaClassNameValue>(JWSHandler.PROP_CLASS_NAME, handler, PROP_CLASS_NAME, this);
        // The factory creates one HandlerParameter per JWSHandlerParameter, each owned by the
        // parameter list and sharing this element's model store.
        this.params = new ListPropertyMapper<JWSHandlerParameter, IHandlerParameter>(JWSHandler.PROP_PARAMETERS, handler, PROP_PARAMETERS, this, new ListPropertyMapper.IListElementFactory<JWSHandlerParameter, IHandlerParameter>(){
            public IHandlerParameter createNewElement(ModelElementType type, JWSHandlerParameter fromElement, ModelElementList<IHandlerParameter> parent)
            {
                return new HandlerParameter(getModelStore(), parent, fromElement);
            }
        });
    }

    public JavaClassNameValue getClassName()
    {
        return this.className.getValue();
    }

    public StringValue getHandlerName()
    {
        return this.name.getValue();
    }

    public ModelElementList<IHandlerParameter> getParameters()
    {
        return this.params.getList();
        
    }

    /**
     * Setters write through the mappers; note that this constructor registers no mapper with the
     * base class.
     */
    public void setClassName(String className)
    {
        this.className.setValue(className);
    }

    public void setHandlerName(String handlerName)
    {
        this.name.setValue(handlerName);
    }
    
    public void remove()
    {
        this.handler.remove();
    }

}
