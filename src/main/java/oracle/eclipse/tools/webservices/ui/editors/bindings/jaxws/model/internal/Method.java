/*
 * Presents one JWS operation as an editable method element in the JAX-WS bindings editor. The
 * constructor wraps the operation name, method name, Javadoc, wrapper-style flag and async flag in
 * value mappers. It wraps the parameters in a list mapper whose factory builds a MethodParameter
 * for each JWS parameter. Most getters and setters pass straight through these mappers, but the
 * operation name is written through the operation's binding and followed by change notifications.
 * Fault nodes come from a lazily built list that holds at most one FaultNode and is refreshed on
 * every read.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementList;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementListController2;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelElementType;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelStore;
import oracle.eclipse.tools.sapphire.modeling.legacy.ValueProperty;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.BooleanValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.webservices.model.jws.JWSOperation;
import oracle.eclipse.tools.webservices.model.jws.JWSOperationParameter;
import oracle.eclipse.tools.webservices.model.jws.ListPropertyMapper;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IEndpointInterface;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IFaultNode;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethodParameter;

/**
 * The Class Method.
 */
public class Method extends AbstractBindingsModel implements IMethod {
    private ValuePropertyMapper<StringValue> operationName;
    private ValuePropertyMapper<StringValue> methodName;
    private ValuePropertyMapper<StringValue> javaDoc;
    private ValuePropertyMapper<BooleanValue> asyncMapping;
    private ValuePropertyMapper<BooleanValue> wrapperStyle;
    private ListPropertyMapper<JWSOperationParameter, IMethodParameter> parameters;
    /**
     * The JWS operation every mapper here is built on; setOperationName, removeBinding and the
     * fault node also use it directly.
     */
    private JWSOperation operation;
    /**
     * Created on the first getFaultNodes call and reused on every later call.
     */
    private ModelElementList<IFaultNode> faultNodes;

    /**
     * Instantiates a new method.
     *
     * @param modelStore
     *            the model store
     * @param parentElement
     *            the parent element
     * @param operation
     *            the operation
     */
    public Method(ModelStore modelStore, IModelElement parentElement, JWSOperation operation) {
        super(modelStore, TYPE, parentElement);
        this.operation = operation;
        // Each value mapper pairs a JWSOperation property with the IMethod property it backs; note
        // that the Javadoc maps to PROP_METHOD_JAVADOC and the async flag maps to
        // PROP_ASYNC_MAPPING_ENABLED.
        this.operationName =
                new ValuePropertyMapper<StringValue>(JWSOperation.PROP_OPERATION_NAME, operation,
                        PROP_OPERATION_NAME, this);
        this.methodName =
                new ValuePropertyMapper<StringValue>(JWSOperation.PROP_METHOD_NAME, operation, PROP_METHOD_NAME, this);
        this.javaDoc =
                new ValuePropertyMapper<StringValue>(JWSOperation.PROP_JAVA_DOC, operation, PROP_METHOD_JAVADOC, this);
        this.wrapperStyle =
                new ValuePropertyMapper<BooleanValue>(JWSOperation.PROP_WRAPPER_STYLE_ENABLED, operation,
                        PROP_WRAPPER_STYLE_ENABLED, this);
        this.asyncMapping =
                new ValuePropertyMapper<BooleanValue>(JWSOperation.PROP_ASYNC_ENABLED, operation,
                        PROP_ASYNC_MAPPING_ENABLED, this);
        // The parameter list mapper turns each JWSOperationParameter into an IMethodParameter
        // through the factory below, passing the list itself as each element's parent.
        this.parameters =
                new ListPropertyMapper<JWSOperationParameter, IMethodParameter>(JWSOperation.PROP_PARAMETERS, operation,
                        PROP_PARAMETERS, this,
                        new ListPropertyMapper.IListElementFactory<JWSOperationParameter, IMethodParameter>() {

                            @Override
                            public IMethodParameter createNewElement(ModelElementType type, JWSOperationParameter from,
                                    ModelElementList<IMethodParameter> parent) {
                                // The element type argument is ignored; every parameter becomes a
                                // MethodParameter that shares this element's model store.
                                return new MethodParameter(getModelStore(), parent, from);
                            }

                        });
        // Only the method-name, wrapper-style and async mappers are registered with the base
        // class; the operation-name, Javadoc and parameter mappers are not.
        this.registerMapper(methodName);
        this.registerMapper(wrapperStyle);
        this.registerMapper(asyncMapping);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod#
     * getOperationName()
     */
    @Override
    public StringValue getOperationName() {
        return this.operationName.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod#
     * setOperationName(java.lang.String)
     */
    @Override
    public void setOperationName(String operationName) {
        // Writes the name through the operation's binding instead of through the operationName
        // mapper, which this class only reads from.
        this.operation.setOperationNameOnBinding(operationName);
        // After the write, listeners on the parent's method list and on this method's parameter
        // list are notified, so views of both are told about the change.
        IEndpointInterface.PROP_METHODS.notifyChangeListeners(getParentElement());
        IMethod.PROP_PARAMETERS.notifyChangeListeners(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod#
     * getMethodName()
     */
    @Override
    public StringValue getMethodName() {
        return this.methodName.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod#
     * setMethodName(java.lang.String)
     */
    @Override
    public void setMethodName(String methodName) {
        this.methodName.setValue(methodName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod#
     * getMethodJavadoc()
     */
    @Override
    public StringValue getMethodJavadoc() {
        return this.javaDoc.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod#
     * setMethodJavadoc(java.lang.String)
     */
    @Override
    public void setMethodJavadoc(String methodJavadoc) {
        this.javaDoc.setValue(methodJavadoc);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod#
     * isAsyncMappingEnabled()
     */
    @Override
    public BooleanValue isAsyncMappingEnabled() {
        return this.asyncMapping.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod#
     * setAsyncMappingEnabled(java.lang.String)
     */
    @Override
    public void setAsyncMappingEnabled(String enabled) {
        // Both overloads of this setter hand the value to the same mapper unchanged, one as text
        // and one as a Boolean; the wrapper-style setters below follow the same pattern.
        this.asyncMapping.setValue(enabled);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod#
     * setAsyncMappingEnabled(java.lang.Boolean)
     */
    @Override
    public void setAsyncMappingEnabled(Boolean enabled) {
        this.asyncMapping.setValue(enabled);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod#
     * isWrapperStyleEnabled()
     */
    @Override
    public BooleanValue isWrapperStyleEnabled() {
        return this.wrapperStyle.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod#
     * setWrapperStyleEnabled(java.lang.String)
     */
    @Override
    public void setWrapperStyleEnabled(String enabled) {
        this.wrapperStyle.setValue(enabled);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod#
     * setWrapperStyleEnabled(java.lang.Boolean)
     */
    @Override
    public void setWrapperStyleEnabled(Boolean enabled) {
        this.wrapperStyle.setValue(enabled);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod#
     * getFaultNodes()
     */
    @Override
    public ModelElementList<IFaultNode> getFaultNodes() {
        // The list and its controller are built once; later calls skip this block and only
        // refresh.
        if (this.faultNodes == null) {
            this.faultNodes =
                    new ModelElementList<IFaultNode>(this, PROP_FAULT_NODES,
                            new ModelElementListController2<IFaultNode>() {
                                // Cached across refreshes, so the same FaultNode instance comes
                                // back each time the operation has faults.
                                private IFaultNode faultNode;

                                /*
                                 * (non-Javadoc)
                                 * 
                                 * @see
                                 * oracle.eclipse.tools.sapphire.modeling.legacy
                                 * .ModelElementListController2#refresh(java.
                                 * util.List)
                                 */
                                @Override
                                public List<IFaultNode> refresh(List<IFaultNode> contents) {
                                    // A fresh list on every refresh; it ends up holding either the
                                    // single fault node or nothing.
                                    ArrayList<IFaultNode> list = new ArrayList<IFaultNode>();

                                    // The FaultNode is created on the first refresh, with the
                                    // faultNodes list as its parent and the operation as its
                                    // source.
                                    if (this.faultNode == null) {
                                        this.faultNode =
                                                new FaultNode(getModelStore(), faultNodes, operation);
                                    }
                                    // Example: an operation with two faults yields a one-item list
                                    // holding the FaultNode; an operation with no faults yields an
                                    // empty list, so no fault node is shown.
                                    if (this.faultNode.getFaults().size() > 0) {
                                        list.add(this.faultNode);
                                    }
                                    return list;
                                }

                            });
        }
        // Refreshing on every call makes the returned list follow the operation's current faults;
        // for example, a fault added since the last read makes the node appear.
        this.faultNodes.refresh();
        return this.faultNodes;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod#
     * getParameters()
     */
    @Override
    public ModelElementList<IMethodParameter> getParameters() {
        // Returns the list mapper's list of MethodParameter wrappers.
        return this.parameters.getList();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod#
     * removeBinding()
     */
    @Override
    public void removeBinding() {
        // Removes the operation's binding in the JWS model; parameter bindings are handled
        // separately by removeParameterBindings.
        this.operation.removeOperationBinding();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethod#
     * removeParameterBindings()
     */
    @Override
    public void removeParameterBindings() {
        List<IMethodParameter> params = this.parameters.getList();
        // Copying into an array first means the loop does not walk the live list, which matters if
        // removing a binding changes that list.
        IMethodParameter[] paramArr = params.toArray(new IMethodParameter[params.size()]);

        for (IMethodParameter param : paramArr) {
            // Each parameter removes its own bindings through its JWS parameter.
            param.removeBinding();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal.AbstractBindingsModel
     * #getJavaNameValueProperty()
     */
    @Override
    protected ValueProperty getJavaNameValueProperty() {
        // For a method, the base class's Java name is the method name.
        return PROP_METHOD_NAME;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal.AbstractBindingsModel
     * #getWSDLNameValueProperty()
     */
    @Override
    protected ValueProperty getWSDLNameValueProperty() {
        // The base class's WSDL name for a method is the operation name.
        return PROP_OPERATION_NAME;
    }
}
