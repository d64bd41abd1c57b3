/*
 * Offers three direction choices, IN, INOUT and OUT, each labeled with its own name.
 */
package oracle.eclipse.tools.webservices.ui.annotations.jws.descriptors.types;

import org.eclipse.sapphire.modeling.annotations.Label;

public enum ModeEnum 
{
  @Label(standard = "IN")
  IN,
  
  @Label(standard = "INOUT")
  INOUT,
  
  @Label(standard = "OUT")
  OUT;
}
