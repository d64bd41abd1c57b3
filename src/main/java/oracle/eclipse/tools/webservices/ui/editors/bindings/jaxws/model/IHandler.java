/*
 * Describes one handler entry as a Sapphire model element. It holds a required class name that
 * resolves to a Java type, a required handler name, and a list of name/value initialization
 * parameters. IHandlerChain keeps these in its Handlers list, and ILogicalHandler and ISOAPHandler
 * extend it.
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model;

import oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model.service.HandlerJavaTypeService;

import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.ReferenceValue;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.java.JavaType;
import org.eclipse.sapphire.java.JavaTypeName;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.MustExist;
import org.eclipse.sapphire.modeling.annotations.Reference;
import org.eclipse.sapphire.modeling.annotations.Required;
import org.eclipse.sapphire.modeling.annotations.Service;

/**
 * <p>
 * IHandler Model
 * </p>
 *
 */

public interface IHandler extends IBindingsModel  
{

	/**
	 * TYPE must stay above every property constant, because interface fields initialize in textual
	 * order and each property passes TYPE to its constructor.
	 */
	ElementType TYPE = new ElementType(IHandler.class);

	/**
	 * The value is stored as a JavaTypeName and resolved to a JavaType. MustExist flags it when no
	 * such type resolves, and Required flags it when it is empty.
	 */
	@Type(base = JavaTypeName.class)
	@Reference(target = JavaType.class)
    @Service(impl = HandlerJavaTypeService.class)
    @Label(standard="Class name")
    @MustExist
    @Required
    ValueProperty PROP_CLASS_NAME  = new ValueProperty(TYPE, "ClassName");

	ReferenceValue<JavaTypeName, JavaType> getClassName();

	/**
	 * Both overloads set the same ClassName property: one takes text and the other a typed name.
	 */
	void setClassName(final String value);
	void setClassName(final JavaTypeName value);
	
    @Label(standard="Handler name")
    @Required
    ValueProperty PROP_HANDLER_NAME  = new ValueProperty(TYPE, "HandlerName");

	Value<String> getHandlerName();

	void setHandlerName(final String value);
	
    @Label(standard="Initialization Parameters")
    @Type(base = IHandlerParameter.class)
    ListProperty PROP_PARAMETERS  = new ListProperty(TYPE, "Parameters");

	ElementList<IHandlerParameter> getParameters();
}
