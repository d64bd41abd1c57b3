/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import org.eclipse.sapphire.services.DataService;

/** Computes the text of a @Derived value property; refresh() when its inputs change. */
public abstract class DerivedValueService extends DataService<String> {

	@Override
	protected final void initDataService() {
		initDerivedValueService();
	}

	protected void initDerivedValueService() {
	}

	@Override
	protected abstract String compute();

	public String value() {
		return data();
	}

}
