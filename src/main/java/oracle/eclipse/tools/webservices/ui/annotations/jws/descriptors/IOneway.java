/*
 * Marker element for the one-way annotation; it adds no properties and relies only on the shared
 * IJwsAnnotation members.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors;

import org.eclipse.sapphire.ElementType;

public interface IOneway extends IJwsAnnotation
{
    ElementType TYPE = new ElementType( IOneway.class );
}
