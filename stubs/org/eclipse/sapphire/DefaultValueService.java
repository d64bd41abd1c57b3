/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import org.eclipse.sapphire.services.DataService;

/** Computes the default (serialized) text of a value property, used while the property holds none. */
public abstract class DefaultValueService extends DataService<String> {

	@Override
	protected final void initDataService() {
		initDefaultValueService();
	}

	protected void initDefaultValueService() {
	}

	@Override
	protected abstract String compute();

	public String value() {
		return data();
	}

}
