/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import org.eclipse.sapphire.services.DataService;

/** Computes the text a value property gets when its element is initialized (Element.initialize()) and the property holds none. */
public abstract class InitialValueService extends DataService<String> {

	@Override
	protected final void initDataService() {
		initInitialValueService();
	}

	protected void initInitialValueService() {
	}

	@Override
	protected abstract String compute();

	public String value() {
		return data();
	}

}
