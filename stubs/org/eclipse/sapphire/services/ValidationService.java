/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.services;

import org.eclipse.sapphire.modeling.Status;

/** Validates the property or element it is attached to; the results are merged into validation(). */
public abstract class ValidationService extends DataService<Status> {

	@Override
	protected final void initDataService() {
		initValidationService();
	}

	protected void initValidationService() {
	}

	@Override
	protected abstract Status compute();

	public Status validation() {
		final Status status = data();
		return status == null ? Status.createOkStatus() : status;
	}

}
