/*
 * Two naming modes that display names depend on; each constant's label, XML serialization and
 * toString give the same lowercase word, "wsdl" or "java".
 */
package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model;

import org.eclipse.sapphire.modeling.annotations.EnumSerialization;
import org.eclipse.sapphire.modeling.annotations.Label;

public enum DisplayNameType 
{	
	
	@Label( standard = "wsdl")
	@EnumSerialization( primary = "wsdl" )
    WSDL
    {
		
		public String toString()
        {
			return "wsdl";
        }
    },

    @Label( standard = "java")
    @EnumSerialization( primary = "java" )
    JAVA 
	{		
		
		public String toString()
	    {
			return "java";
	    }
	
	};
	
}
