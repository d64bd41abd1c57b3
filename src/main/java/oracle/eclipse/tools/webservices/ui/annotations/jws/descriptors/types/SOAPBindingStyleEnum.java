/*
 * Holds a single style choice, DOCUMENT, labeled with its own name.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.types;

import org.eclipse.sapphire.modeling.annotations.Label;

public enum SOAPBindingStyleEnum 
{
  @Label(standard = "DOCUMENT")
  DOCUMENT;
}
