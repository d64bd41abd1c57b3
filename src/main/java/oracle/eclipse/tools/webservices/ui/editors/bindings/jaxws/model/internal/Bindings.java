/*
 * Root of the JAX-WS bindings editor model, presenting a ModelGroupImpl it creates as editable
 * binding properties. Each scalar property is a ValuePropertyMapper that forwards reads and writes
 * to a property on the group or on the group's package, and the endpoint and handler-chain lists
 * are ListPropertyMapper instances that wrap each source item in an EndpointInterface or
 * HandlerChain element. The root also holds the JAVA or WSDL display-name mode that nested
 * elements reach through AbstractBindingsModel's parent lookup, and changing it notifies the
 * display-name listeners of the element tree. Error nodes form a list rebuilt each time it is
 * requested, holding one ErrorNode only while that node reports errors.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementListController2;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementType;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelStore;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.BooleanValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.webservices.model.jws.JWSHandlerChain;
import oracle.eclipse.tools.webservices.model.jws.JWSJavaPackage;
import oracle.eclipse.tools.webservices.model.jws.JWSModel;
import oracle.eclipse.tools.webservices.model.jws.JWSModelGroup;
import oracle.eclipse.tools.webservices.model.jws.ListPropertyMapper;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.model.jws.internal.ModelGroupImpl;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IBindings;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IBindingsModel;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IEndpointInterface;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IErrorNode;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IFault;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IFaultNode;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IHandlerChain;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IService;

public class Bindings extends AbstractBindingsModel implements IBindings
{
    /**
     * Each mapper pairs a source property on the group or package with the matching PROP_ constant
     * on this element.
     */
    private ValuePropertyMapper<StringValue> wsdlUri;
    private ValuePropertyMapper<StringValue> packageName;
    private ValuePropertyMapper<StringValue> packageJavadoc;
    private ValuePropertyMapper<BooleanValue> asyncMapping;
    private ValuePropertyMapper<BooleanValue> mimeContent;
    private ValuePropertyMapper<BooleanValue> wrapperStyle;

    private ListPropertyMapper<JWSModel, IEndpointInterface> endpoints;
    private ListPropertyMapper<JWSHandlerChain, IHandlerChain> handlerChains;

    private ModelGroupImpl modelGroup;
    private ModelElementList<IErrorNode> errorNodes;

    /**
     * Starts as JAVA; the state behind getDisplayNameType for this element and for descendants
     * that look it up through their parents.
     */
    private IBindingsModel.DisplayNameType displayNameType;

    public Bindings(ModelStore modelStore)
    {
        super(modelStore, TYPE);

        displayNameType = IBindingsModel.DisplayNameType.JAVA;

        // Must exist before the mappers below, which take the group or its package as their source
        // model.
        modelGroup = new ModelGroupImpl(modelStore);

        wsdlUri = new ValuePropertyMapper<StringValue>(JWSModelGroup.PROP_WSDL_URI, modelGroup, PROP_WSDL_URI, this);
        packageName = new ValuePropertyMapper<StringValue>(JWSJavaPackage.PROP_NAME, modelGroup.getPackage(), PROP_PACKAGE_NAME, this);
        packageJavadoc = new ValuePropertyMapper<StringValue>(JWSJavaPackage.PROP_JAVA_DOC, modelGroup.getPackage(), PROP_PACKAGE_JAVADOC, this);
        asyncMapping = new ValuePropertyMapper<BooleanValue>(JWSModelGroup.PROP_ASYNC_ENABLED, modelGroup, PROP_ASYNC_MAPPING_ENABLED, this);
        mimeContent = new ValuePropertyMapper<BooleanValue>(JWSModelGroup.PROP_MIME_CONTENT_ENABLED, modelGroup, PROP_MIME_CONTENT_ENABLED, this);
        wrapperStyle = new ValuePropertyMapper<BooleanValue>(JWSModelGroup.PROP_WRAPPER_STYLE_ENABLED, modelGroup, PROP_WRAPPER_STYLE_ENABLED, this);
        // Each JWSModel in the group's web-services list becomes an EndpointInterface whose parent
        // is the mapped list; HandlerChain elements are built the same way for handler chains.
        endpoints = new ListPropertyMapper<JWSModel, IEndpointInterface>(JWSModelGroup.PROP_JAVA_WEBSERVICES, modelGroup,
                PROP_ENDPOINT_INTERFACES, this, new ListPropertyMapper.IListElementFactory<JWSModel, IEndpointInterface>()
                {
                    @SuppressWarnings({"unchecked", "hiding"})
                    @Override
                    public IEndpointInterface createNewElement(ModelElementType type, JWSModel fromElement, ModelElementList<IEndpointInterface> parent)
                    {
                        return new EndpointInterface(getModelStore(), parent, fromElement);
                    }
                });
        handlerChains = new ListPropertyMapper<JWSHandlerChain, IHandlerChain>(JWSModelGroup.PROP_HANDLER_CHAINS, modelGroup, PROP_HANDLER_CHAINS, this,
                new ListPropertyMapper.IListElementFactory<JWSHandlerChain, IHandlerChain>()
                {
                    @SuppressWarnings({"unchecked", "hiding"})
                    @Override
                    public IHandlerChain createNewElement(ModelElementType type, JWSHandlerChain fromElement, ModelElementList<IHandlerChain> parent)
                    {
                        return new HandlerChain(getModelStore(), parent, fromElement);
                    }
                });

        // Only the six value mappers are registered, so getDefaultValue and
        // validateMappedModelProperty work for these properties and validateMappedModels covers
        // only their source models; the two list mappers take no part.
        registerMapper(wsdlUri);
        registerMapper(packageName);
        registerMapper(packageJavadoc);
        registerMapper(asyncMapping);
        registerMapper(mimeContent);
        registerMapper(wrapperStyle);
    }

    //  ****************************************************
    //  Bindings API
    //  ****************************************************

    @Override
    public BooleanValue isAsyncMappingEnabled()
    {
        return asyncMapping.getValue();
    }

    @Override
    public void setAsyncMappingEnabled(Boolean enabled)
    {
        // The Boolean and String overloads hand the value to the mapper unchanged, so any parsing
        // of the string form happens there.
        asyncMapping.setValue(enabled);
    }

    @Override
    public void setAsyncMappingEnabled(String enabled)
    {
        asyncMapping.setValue(enabled);
    }

    @Override
    public BooleanValue isMimeContentEnabled()
    {
        return mimeContent.getValue();
    }

    @Override
    public void setMimeContentEnabled(Boolean enabled)
    {
        mimeContent.setValue(enabled);
    }

    @Override
    public void setMimeContentEnabled(String enabled)
    {
        mimeContent.setValue(enabled);
    }

    @Override
    public BooleanValue isWrapperStyleEnabled()
    {
        return wrapperStyle.getValue();
    }

    @Override
    public void setWrapperStyleEnabled(Boolean enabled)
    {
        wrapperStyle.setValue(enabled);
    }

    @Override
    public void setWrapperStyleEnabled(String enabled)
    {
        wrapperStyle.setValue(enabled);
    }

    @Override
    public StringValue getPackageJavadoc()
    {
        return packageJavadoc.getValue();
    }

    @Override
    public StringValue getPackageName()
    {
        return packageName.getValue();
    }

    @Override
    public void setPackageName(String packageName)
    {
        // The field is qualified with this because the parameter shares its name.
        this.packageName.setValue(packageName);
    }

    @Override
    public void setPackageJavadoc(String packageJavadoc)
    {
        this.packageJavadoc.setValue(packageJavadoc);
    }

    @Override
    public StringValue getWsdlUri()
    {
        return wsdlUri.getValue();
    }

    @Override
    public void setWsdlUri(String wsdlUri)
    {
        this.wsdlUri.setValue(wsdlUri);
    }

    @Override
    public ModelElementList<IHandlerChain> getHandlerChains()
    {
        // Returns the list maintained by the mapper, whose items the factory above created.
        return handlerChains.getList();
    }

    @Override
    public ModelElementList<IEndpointInterface> getEndpointInterfaces()
    {
        return endpoints.getList();
    }

    /**
     * Package-private; switches change rebroadcasting on both list mappers together, with the
     * value mappers left as they are.
     */
    void setListenersEnabled(boolean enabled)
    {
        endpoints.setRebroadcastEnabled(enabled);
        handlerChains.setRebroadcastEnabled(enabled);
    }

    //  ****************************************************
    //  Generic names API
    //  ****************************************************

    @Override
    public void setDisplayNameType(DisplayNameType type)
    {
        // Stored before notifying, so listeners that re-read getDisplayName already see the new
        // mode.
        displayNameType = type;

        //  Fire display name change events on all endpoint interfaces, services, methods and faults

        ModelElementList<IEndpointInterface> endpointInterfaces = getEndpointInterfaces();
        for (IEndpointInterface endpointInterface : endpointInterfaces)
        {
            // Services and methods come from each endpoint interface, and faults from each fault
            // node of each method, so every display-name source in this tree is notified, one
            // element after another.
            IEndpointInterface.PROP_DISPLAY_NAME.notifyChangeListeners(endpointInterface);

            ModelElementList<IService> services = endpointInterface.getServices();
            for (IService service : services)
            {
                IService.PROP_DISPLAY_NAME.notifyChangeListeners(service);
            }

            ModelElementList<IMethod> methods = endpointInterface.getMethods();
            for (IMethod method : methods)
            {
                IMethod.PROP_DISPLAY_NAME.notifyChangeListeners(method);

                for (IFaultNode faultNode : method.getFaultNodes())
                {
                    ModelElementList<IFault> faults = faultNode.getFaults();

                    for (IFault fault : faults)
                    {
                        IFault.PROP_DISPLAY_NAME.notifyChangeListeners(fault);
                    }
                }
            }
        }
    }

    @Override
    public DisplayNameType getDisplayNameType()
    {
        // Overrides the base version, which would look further up the parents; this element is
        // where that lookup ends.
        return displayNameType;
    }

    // Lazily creates the error node list and refreshes it on every call.
    @SuppressWarnings({"unchecked", "hiding"})
    @Override
    public ModelElementList<IErrorNode> getErrorNodes()
    {
        if (errorNodes == null)
        {
            errorNodes = new ModelElementList<IErrorNode>(this, PROP_ERROR_NODES, new ModelElementListController2<IErrorNode>()
            {
                // Created on the first refresh and reused afterwards, so the list hands out one
                // ErrorNode rather than a new one each time.
                private IErrorNode errorNode;

                @SuppressWarnings("hiding")
                public List<IErrorNode> refresh(List<IErrorNode> contents)
                {
                    ArrayList<IErrorNode> errorNodeList = new ArrayList<IErrorNode>();

                    if (errorNode == null)
                        errorNode = new ErrorNode(getModelStore(), errorNodes, modelGroup);

                    // An empty list results when the node has no errors, so views show the error
                    // node only while there is something to report.
                    if (errorNode.getErrors().size() > 0)
                        errorNodeList.add(errorNode);

                    return errorNodeList;
                }
            });

        }

        // Runs the controller on every call, so the result reflects the node's current errors
        // rather than those from when the list was created.
        errorNodes.refresh();

        return errorNodes;
    }
}
