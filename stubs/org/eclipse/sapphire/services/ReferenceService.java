/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.services;

/**
 * Resolves a reference value to its target. target() computes afresh on every call;
 * broadcast() tells listeners that the target may have changed.
 */
public abstract class ReferenceService<T> extends DataService<T> {

	@Override
	protected final void initDataService() {
		initReferenceService();
	}

	protected void initReferenceService() {
	}

	@Override
	protected abstract T compute();

	public T target() {
		return compute();
	}

	@Override
	public T data() {
		return compute();
	}

}
