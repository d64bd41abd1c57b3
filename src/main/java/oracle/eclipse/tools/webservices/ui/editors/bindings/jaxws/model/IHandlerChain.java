/*
 * Models a handler chain with three editable targeting values (service name pattern, port name
 * pattern, protocol bindings), two read-only values, and an ordered list of handlers. Type and
 * Applies To both depend on the three targeting values, so Sapphire refreshes and revalidates them
 * whenever any of those changes. Type also carries HandlerChainTypeValidator as a service.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model;

import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.validators.HandlerChainTypeValidator;

import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DependsOn;
import org.eclipse.sapphire.modeling.annotations.Image;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;
import org.eclipse.sapphire.modeling.annotations.Service;

/**
 * <p>
 * IHandlerChain Model 
 * </p>
 *
 */

@Image(path ="images/icons/bindings/handler-chain-icon.png")
public interface IHandlerChain extends IBindingsModel 
{

	ElementType TYPE = new ElementType(IHandlerChain.class);
	
	/**
	 * No setter is declared and the property is read-only, so editors can display it but not
	 * change it; it is refreshed when a listed targeting value changes.
	 */
	@Label(standard="Type")
	@ReadOnly
	@Service(impl = HandlerChainTypeValidator.class)
	@DependsOn({ "ServiceNamePatternValue", "PortNamePatternValue", "ProtocolBindings" })
    ValueProperty PROP_TYPE = new ValueProperty(TYPE, "Type");

	Value<String> getType();

	/**
	 * Like Type, this is a read-only value that depends on the same three targeting properties, so
	 * editing any of them refreshes it.
	 */
	@Label(standard="Applies To")
	@ReadOnly
	@DependsOn({ "ServiceNamePatternValue", "PortNamePatternValue", "ProtocolBindings" })
    ValueProperty PROP_APPLIES_TO = new ValueProperty(TYPE, "AppliesTo");

	Value<String> getAppliesTo();

	@Label(standard="Service Name Pattern")
    ValueProperty PROP_SERVICE_NAME_PATTERN_VALUE = new ValueProperty(TYPE, "ServiceNamePatternValue");

	Value<String> getServiceNamePatternValue();

	void setServiceNamePatternValue(final String value);
	
	@Label(standard="Port Name Pattern")
    ValueProperty PROP_PORT_NAME_PATTERN_VALUE  = new ValueProperty(TYPE, "PortNamePatternValue");

	Value<String> getPortNamePatternValue();
	void setPortNamePatternValue(final String value);
	
	@Label(standard="Protocol Bindings")
    ValueProperty PROP_PROTOCOL_BINDINGS = new ValueProperty(TYPE, "ProtocolBindings");

	Value<String> getProtocolBindings();

	void setProtocolBindings(final String value);

	/**
	 * The list is typed by the common base IHandler, but only ILogicalHandler or ISOAPHandler
	 * elements can be added, so each new entry means picking one of the two.
	 */
	@Label(standard="Handlers")
	@Type (base  = IHandler.class, possible = {ILogicalHandler.class, ISOAPHandler.class})
    ListProperty PROP_HANDLERS = new ListProperty(TYPE, "Handlers");

	ElementList<IHandler> getHandlers();

}
