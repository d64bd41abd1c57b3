/*
 * Models the binding of one operation: a read-only operation name, an editable Java method name
 * and Javadoc, two Boolean switches for wrapper style and async mapping, and read-only lists of
 * fault nodes and parameters. The method name and both switches take defaults from
 * BindingsDefaultValueProvider. The operation and method names are checked by the mapped-model
 * validators. The display name is refreshed from the operation name, the method name and the
 * root's DisplayNameType, and the parameter list is refreshed whenever wrapper style changes.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model;

import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.providers.BindingsDefaultValueProvider;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.validators.MappedModelPropertyValidator;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.validators.MappedModelValidator;

import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DependsOn;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.LongString;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

/**
 * <p>
 * IMethod Model 
 * </p>
 *
 */

public interface IMethod extends IBindingsModel 
{

	ElementType TYPE = new ElementType(IMethod.class);

	/**
	 * The leading slash makes /DisplayNameType a path from the model root, so changing that one
	 * root setting refreshes the display name of each method element.
	 */
	@ReadOnly
	@DependsOn({"OperationName"  ,"MethodName","/DisplayNameType"})
	ValueProperty PROP_DISPLAY_NAME = new ValueProperty(TYPE, "DisplayName");

	@Override
	Value<String> getDisplayName();
	
	@Label(standard="Operation")
	@ReadOnly
	@Service(impl = MappedModelValidator.class)
	ValueProperty PROP_OPERATION_NAME = new ValueProperty(TYPE, "OperationName");

	Value<String> getOperationName();

	void setOperationName(final String value);
	
	/**
	 * Two services are attached: the validator checks the entered name, and when nothing is
	 * entered BindingsDefaultValueProvider supplies the value reported.
	 */
	@Label(standard="Method name")
	@Services(value = {
		@Service(impl = MappedModelPropertyValidator.class), 
		@Service(impl = BindingsDefaultValueProvider.class)
		})
	ValueProperty PROP_METHOD_NAME = new ValueProperty(TYPE, "MethodName");

	Value<String> getMethodName();

	void setMethodName(final String value);
	
	@Label(standard="Method JavaDoc")
    @LongString
    ValueProperty PROP_METHOD_JAVADOC = new ValueProperty(TYPE, "MethodJavadoc");

	Value<String> getMethodJavadoc();

	void setMethodJavadoc(final String value);
	
	/**
	 * When unset, this switch reports whatever default BindingsDefaultValueProvider supplies; the
	 * String setter's text is read as a Boolean.
	 */
	@Type(base = Boolean.class)
	@Label(standard="Wrapper Style")
    @Service(impl = BindingsDefaultValueProvider.class)
    ValueProperty PROP_WRAPPER_STYLE_ENABLED = new ValueProperty(TYPE, "WrapperStyleEnabled");

	Value<Boolean> isWrapperStyleEnabled();
	void setWrapperStyleEnabled(final Boolean value);
	void setWrapperStyleEnabled(final String value);
	
	@Type(base = Boolean.class)
    @Label(standard="Async Mapping (applies to client side only)")
    @Service(impl = BindingsDefaultValueProvider.class)
    ValueProperty PROP_ASYNC_MAPPING_ENABLED = new ValueProperty(TYPE, "AsyncMappingEnabled");

	Value<Boolean> isAsyncMappingEnabled();
	void setAsyncMappingEnabled(final Boolean value);
	void setAsyncMappingEnabled(final String value);
	
    @ReadOnly
	@Type(base = IFaultNode.class)
    ListProperty PROP_FAULT_NODES = new ListProperty(TYPE, "FaultNodes");

	
	ElementList<IFaultNode> getFaultNodes();
	
	/**
	 * Read-only and tied to WrapperStyleEnabled, so toggling wrapper style refreshes this list
	 * instead of letting the user edit it.
	 */
	@Label(standard="Method parameters")
	@DependsOn(value = {"WrapperStyleEnabled"})
	@ReadOnly
	@Type(base = IMethodParameter.class)
    ListProperty PROP_PARAMETERS = new ListProperty(TYPE, "Parameters");

	ElementList<IMethodParameter> getParameters();

}
