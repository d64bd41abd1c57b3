/*
 * Backs one WebLogic policy element with a WsPolicy object. Only the policy name property is
 * bound, reading the object's name field and writing through its setter; every other property gets
 * a null binding.
 */
package oracle.eclipse.tools.webservices.ui.policy.model;

import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValuePropertyBinding;

public class WeblogicPolicyModelResource extends Resource 
{

	  /**
	   * Set once from the object the parent list binding hands over; that binding gets it back
	   * through getPolicyObject to remove it from its list.
	   */
	  WsPolicy wsPolicy = null;

	
	  
	  public WeblogicPolicyModelResource(Resource parent,
			Object o) {
		super(parent);
		wsPolicy = (WsPolicy) o;
	}

	public  WsPolicy getPolicyObject() {
		  return wsPolicy;
	  }


	@Override
	protected PropertyBinding createBinding( final Property property ) {
		final PropertyDef p = property.definition();
		if ( p == IWeblogicWsPolicy.PROP_POLICY_NAME )
			return new ValuePropertyBinding() {
			@Override
			public String read() {
				return wsPolicy.name;
			}

			@Override
			public void write(String value) {
				wsPolicy.setName(value);
			}
			};
					
		return null;
	}
}
