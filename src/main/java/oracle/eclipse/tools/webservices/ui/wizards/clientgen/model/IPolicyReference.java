/*
 * Sapphire model element for one policy-reference entry, whose category and uri are kept as XML
 * attributes of that entry.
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
 */
public interface IPolicyReference extends Element {

    public ElementType TYPE = new ElementType(IPolicyReference.class);

	/**
	 * Category is required but not Unique, so several entries may share one category.
	 */
	@Required
	@XmlBinding( path = "@category" )
	@Label(standard = "category")
	public static final ValueProperty PROP_CATEGORY = new ValueProperty(TYPE, "Category");

	public Value<String> getCategory();	
	public void setCategory( String category );	

	public Value<String> getUri();	
	public void setUri( String uri );	
	/**
	 * The uri must be present and must differ from every sibling entry's uri.
	 */
	@Required
	@XmlBinding( path = "@uri" )
	@Label(standard = "uri")
	@Unique
	public static final ValueProperty PROP_URI = new ValueProperty(TYPE, "Uri");

}
