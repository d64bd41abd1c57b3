/*
 * Declares one accessor that returns a string identifier for its implementor.
 */
package oracle.eclipse.tools.webservices.ui.properties.jws;

public interface IPropertyTypes {
	String getIdentifier();
}
