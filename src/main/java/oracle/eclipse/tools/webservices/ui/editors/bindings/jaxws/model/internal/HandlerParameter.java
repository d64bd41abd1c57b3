/*
 * Presents one handler parameter from the JWS model as an editor element. It pairs the parameter's
 * JWS name and value properties with this element's parameter-name and parameter-value properties.
 * The constructor builds one value mapper per property against the given JWSHandlerParameter, and
 * the getters and setters pass through those mappers. Removal goes straight to the underlying JWS
 * parameter rather than through anything held here.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.internal;

import oracle.eclipse.tools.sapphire.modeling.legacy.IModelElement;
import oracle.eclipse.tools.sapphire.modeling.legacy.ModelStore;
import oracle.eclipse.tools.sapphire.modeling.legacy.values.StringValue;
import oracle.eclipse.tools.webservices.model.jws.JWSHandlerParameter;
import oracle.eclipse.tools.webservices.model.jws.ValuePropertyMapper;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.IHandlerParameter;

/**
 * The Class HandlerParameter.
 */
public class HandlerParameter extends AbstractBindingsModel implements IHandlerParameter {
    /**
     * Mapper between the JWS parameter's name property and PROP_PARAMETER_NAME; getParameterName
     * reads through it and setParameterName writes through it.
     */
    private ValuePropertyMapper<StringValue> name;
    private ValuePropertyMapper<StringValue> value;
    /**
     * The backing JWS object; both mappers are built on it, and remove acts on it directly.
     */
    private JWSHandlerParameter jwsHandlerParameter;

    /**
     * Instantiates a new handler parameter.
     *
     * @param modelStore
     *            the model store
     * @param parentElement
     *            the parent element
     * @param jwsHandlerParameter
     *            the jws handler parameter
     */
    public HandlerParameter(ModelStore modelStore, IModelElement parentElement,
            JWSHandlerParameter jwsHandlerParameter) {
        // Registers this element under the handler-parameter TYPE with its parent; super must run
        // before the mappers below, which take this element as their owner.
        super(modelStore, TYPE, parentElement);
        this.jwsHandlerParameter = jwsHandlerParameter;

        // The arguments pair a source property on the JWS object with the editor property it
        // backs, followed by the owning element: JWSHandlerParameter.PROP_NAME feeds
        // PROP_PARAMETER_NAME.
        this.name =
                new ValuePropertyMapper<StringValue>(JWSHandlerParameter.PROP_NAME, jwsHandlerParameter,
                        PROP_PARAMETER_NAME, this);
        // Same pairing for the value: JWSHandlerParameter.PROP_VALUE feeds PROP_PARAMETER_VALUE.
        this.value =
                new ValuePropertyMapper<StringValue>(JWSHandlerParameter.PROP_VALUE, jwsHandlerParameter,
                        PROP_PARAMETER_VALUE, this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.
     * IHandlerParameter#getParameterName()
     */
    @Override
    public StringValue getParameterName() {
        return name.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.
     * IHandlerParameter#getParameterValue()
     */
    @Override
    public StringValue getParameterValue() {
        return value.getValue();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.
     * IHandlerParameter#setParameterName(java.lang.String)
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
     * IHandlerParameter#setParameterValue(java.lang.String)
     */
    @Override
    public void setParameterValue(String parameterValue) {
        this.value.setValue(parameterValue);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.
     * IHandlerParameter#remove()
     */
    @Override
    public void remove() {
        // Removal acts on the JWS model object itself, so neither mapper is involved here.
        jwsHandlerParameter.remove();
    }
}
