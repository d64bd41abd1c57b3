/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import java.util.Collections;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.DataService;

/**
 * Computes the values a property may take. A value property's text outside the set is reported by
 * validation with getInvalidValueSeverity().
 */
public abstract class PossibleValuesService extends DataService<SortedSet<String>> {

	@Override
	protected final void initDataService() {
		initPossibleValuesService();
	}

	protected void initPossibleValuesService() {
	}

	/** Fills the set with the possible values. */
	protected abstract void compute( Set<String> values );

	@Override
	protected final SortedSet<String> compute() {
		final SortedSet<String> values = new TreeSet<String>();
		compute( values );
		return Collections.unmodifiableSortedSet( values );
	}

	public SortedSet<String> values() {
		final SortedSet<String> values = data();
		return values == null ? Collections.<String>emptySortedSet() : values;
	}

	public boolean isCaseSensitive() {
		return true;
	}

	public Status.Severity getInvalidValueSeverity( final String invalidValue ) {
		return Status.Severity.ERROR;
	}

	public String getInvalidValueMessage( final String invalidValue ) {
		return "\"" + invalidValue + "\" is not among the possible values";
	}

	/**
	 * Whether the value is possible. The set may predate a change made outside the model (e.g. a
	 * method just added to a class, then written into the property), so it is computed again
	 * before a value is reported missing.
	 */
	public boolean contains( final String value ) {
		if( matches( value ) ) {
			return true;
		}
		refresh();
		return matches( value );
	}

	private boolean matches( final String value ) {
		if( isCaseSensitive() ) {
			return values().contains( value );
		}
		for( String v : values() ) {
			if( v.equalsIgnoreCase( value ) ) {
				return true;
			}
		}
		return false;
	}

}
