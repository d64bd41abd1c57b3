/*
 * Models one parameter of a bound method: read-only direction, type and in/out flags, plus an
 * editable name. MappedModelPropertyValidator checks the name and BindingsDefaultValueProvider
 * supplies its default. IMethod holds these in its read-only Parameters list, so entries appear
 * there without being added by hand.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model;

import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.providers.BindingsDefaultValueProvider;
import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.validators.MappedModelPropertyValidator;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DependsOn;
import org.eclipse.sapphire.modeling.annotations.Image;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Required;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

/**
 * <p>
 * IMethodParameter Model 
 * </p>
 *
 */

@Image(path ="images/icons/bindings/parameter-icon.png")
public interface IMethodParameter extends IBindingsModel 
{

	ElementType TYPE = new ElementType(IMethodParameter.class);
	
	/**
	 * Direction depends on the In and Out flags, so it is refreshed whenever either flag changes.
	 */
	@Label(standard="Direction")
	@ReadOnly
	@DependsOn({"In" , "Out"})
    ValueProperty PROP_PARAMETER_DIRECTION = new ValueProperty(TYPE, "ParameterDirection");

	Value<String> getParameterDirection();

	@Label(standard="Type")
	@ReadOnly
    ValueProperty PROP_PARAMETER_TYPE = new ValueProperty(TYPE, "ParameterType");

	Value<String> getParameterType();

	/**
	 * The validator checks an entered name; when none is entered, the default provider supplies
	 * the value reported.
	 */
	@Label(standard="Name")
	@Services(value = {
		@Service(impl = MappedModelPropertyValidator.class), 
		@Service(impl = BindingsDefaultValueProvider.class)
		})
    ValueProperty PROP_PARAMETER_NAME = new ValueProperty(TYPE, "ParameterName");

	Value<String> getParameterName();

	void setParameterName(final String value);
	
    /**
     * Required on a read-only Boolean means an element missing this flag fails validation, even
     * though no setter exists to supply it.
     */
    @Type(base = Boolean.class)
    @ReadOnly
    @Required
    ValueProperty PROP_IN = new ValueProperty(TYPE, "In");

	Value<Boolean> isIn();


	/**
	 * Paired with In: both flags feed the derived Direction value.
	 */
	@Type(base = Boolean.class)
    @ReadOnly
    @Required
    ValueProperty PROP_OUT = new ValueProperty(TYPE, "Out");

	Value<Boolean> isOut();

}
