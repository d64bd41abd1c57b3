/* Stand-in for Sapphire (org.eclipse.sapphire): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire;

import java.util.Collections;
import java.util.Set;

import org.eclipse.sapphire.modeling.Status;

/** The possible values of a @PossibleValues property (added by the framework). */
public final class StaticPossibleValuesService extends PossibleValuesService {

	private PossibleValues annotation;

	@Override
	protected void initPossibleValuesService() {
		this.annotation = context( PropertyDef.class ).getAnnotation( PossibleValues.class );
	}

	@Override
	protected void compute( final Set<String> values ) {
		Collections.addAll( values, this.annotation.values() );
	}

	@Override
	public boolean isCaseSensitive() {
		return this.annotation.caseSensitive();
	}

	@Override
	public Status.Severity getInvalidValueSeverity( final String invalidValue ) {
		return this.annotation.invalidValueSeverity();
	}

	@Override
	public String getInvalidValueMessage( final String invalidValue ) {
		final String msg = this.annotation.invalidValueMessage();
		return msg.length() == 0 ? super.getInvalidValueMessage( invalidValue ) : msg.replace( "{0}", invalidValue );
	}

}
