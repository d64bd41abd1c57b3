package oracle.eclipse.tools.webservices.ui.editors.bindings.jaxws.model;

/**
 * <p>
 * IRemovableBinding Model 
 * </p>
 *
 */

public interface IRemovableBinding {

	/**
	 * Contract for elements whose binding can be removed as a unit. It declares no model
	 * properties.
	 */
	void removeBinding();
}
