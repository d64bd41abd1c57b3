/*
 * Sapphire model element for one operation entry in the clients XML, read and written through its
 * name attribute.
 */
package oracle.eclipse.tools.webservices.ui.wizards.clientgen.model;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Unique;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Required;
import org.eclipse.sapphire.modeling.xml.annotations.XmlBinding;

/**
 * This represents a policy file structure
 * to define method.
 */
public interface IOperation extends Element {

	public ElementType TYPE = new ElementType( IOperation.class );

	public Value<String> getName();	
	public void setName( String name );	

	/**
	 * The name is required and Unique, so two sibling operation entries with the same name fail
	 * validation.
	 */
	@Required
	@XmlBinding( path = "@name" )
	@Label(standard = "name")
	@Unique
	public static final ValueProperty PROP_NAME = new ValueProperty(TYPE, "Name");

}
