/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.services;

import java.util.Objects;

/**
 * A service computing a result: data() computes it on first use and keeps it; refresh()
 * recomputes it and broadcasts when it changed.
 */
public abstract class DataService<T> extends Service {

	private T data;
	private boolean computed;
	private boolean computing;

	@Override
	protected void init() {
		super.init();
		initDataService();
	}

	/** Hook for the typed services' own init hooks. */
	protected void initDataService() {
	}

	public T data() {
		if( !this.computed && !this.computing ) {
			this.computing = true;
			try {
				this.data = compute();
				this.computed = true;
			} finally {
				this.computing = false;
			}
		}
		return this.data;
	}

	protected abstract T compute();

	/** Recomputes the result; listeners hear of it when it differs from the previous one. */
	public void refresh() {
		if( this.computing || disposed() ) {
			return;
		}
		final boolean had = this.computed;
		final T old = this.data;
		this.computing = true;
		try {
			this.data = compute();
			this.computed = true;
		} finally {
			this.computing = false;
		}
		if( !had || !Objects.equals( old, this.data ) ) {
			broadcast();
		}
	}

}
