/*
 * Presents one JWS operation parameter as an editor element with a name, a type and in/out flags,
 * each backed by a value mapper on the given JWSOperationParameter. The direction is not stored;
 * getParameterDirection derives a localized label from the two flags each time it is called. Only
 * the name mapper is registered with the base class, and removeBinding passes removal to the JWS
 * parameter.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelStore;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.BooleanValue;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.webservices.model.jws.JWSOperationParameter;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.ui.Messages;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IMethodParameter;

/**
 * The Class MethodParameter.
 */
public class MethodParameter extends AbstractBindingsModel implements IMethodParameter {
    private ValuePropertyMapper<StringValue> name;
    private ValuePropertyMapper<StringValue> type;
    private ValuePropertyMapper<BooleanValue> in;
    private ValuePropertyMapper<BooleanValue> out;
    /**
     * Final, so the element stays bound to the one JWS parameter it was built for.
     */
    private final JWSOperationParameter parameter;

    /**
     * Instantiates a new method parameter.
     *
     * @param modelStore
     *            the model store
     * @param parentElement
     *            the parent element
     * @param parameter
     *            the parameter
     */
    public MethodParameter(ModelStore modelStore, IModelElement parentElement, JWSOperationParameter parameter) {
        super(modelStore, TYPE, parentElement);
        this.parameter = parameter;
        this.name =
                new ValuePropertyMapper<StringValue>(JWSOperationParameter.PROP_NAME, parameter, PROP_PARAMETER_NAME,
                        this);
        this.type =
                new ValuePropertyMapper<StringValue>(JWSOperationParameter.PROP_TYPE, parameter, PROP_PARAMETER_TYPE,
                        this);
        // The in and out flags map JWSOperationParameter.PROP_IN and PROP_OUT;
        // getParameterDirection reads both.
        this.in =
                new ValuePropertyMapper<BooleanValue>(JWSOperationParameter.PROP_IN, parameter, PROP_IN, this);
        this.out =
                new ValuePropertyMapper<BooleanValue>(JWSOperationParameter.PROP_OUT, parameter, PROP_OUT, this);
        // Only the name mapper is registered; the type, in and out mappers are not.
        this.registerMapper(this.name);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.
     * IMethodParameter#getParameterName()
     */
    @Override
    public StringValue getParameterName() {
        return this.name.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.
     * IMethodParameter#getParameterType()
     */
    @Override
    public StringValue getParameterType() {
        return this.type.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.
     * IMethodParameter#setParameterName(java.lang.String)
     */
    @Override
    public void setParameterName(String parameterName) {
        this.name.setValue(parameterName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.
     * IMethodParameter#getParameterDirection()
     */
    @Override
    public StringValue getParameterDirection() {
        // Both flags are read as parsed Boolean values and unboxed to primitives before the
        // direction is chosen.
        boolean in = (Boolean) this.isIn().getParsedValue();
        boolean out = (Boolean) this.isOut().getParsedValue();
        String direction;

        // The case with both flags set is checked first, so in=true, out=true gives the
        // input/output label rather than the input label; putting the single-flag checks first
        // would hide it.
        if (in & out) {
            direction = Messages.jaxws_custom_bindings_file_editor_method_parameter_input_output_label;
        }
        else if (in) {
            direction = Messages.jaxws_custom_bindings_file_editor_method_parameter_input_label;
        }
        else if (out) {
            direction = Messages.jaxws_custom_bindings_file_editor_method_parameter_output_label;
        }
        else {
            // Reached when neither flag is set: in=false, out=false gives the unknown label.
            direction = Messages.jaxws_custom_bindings_file_editor_method_parameter_unknown_label;
        }
        // A new StringValue is built on every call under PROP_PARAMETER_DIRECTION; no mapper
        // stands behind it, and nothing here writes it back.
        return new StringValue(this, PROP_PARAMETER_DIRECTION, direction);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.
     * IMethodParameter#isIn()
     */
    @Override
    public BooleanValue isIn() {
        return this.in.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.
     * IMethodParameter#isOut()
     */
    @Override
    public BooleanValue isOut() {
        return this.out.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.
     * IMethodParameter#removeBinding()
     */
    @Override
    public void removeBinding() {
        // Removes the parameter's bindings in the JWS model; Method.removeParameterBindings calls
        // this for each parameter in turn.
        this.parameter.removeParameterBindings();
    }

}
