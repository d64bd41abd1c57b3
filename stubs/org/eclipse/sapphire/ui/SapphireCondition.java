/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui;

import java.util.Collections;
import java.util.List;

/**
 * A condition deciding whether the content of an &lt;if condition=".."&gt; is shown. evaluate() is
 * run again when a property of the part's element changes (getDependencies() narrows that to the
 * named properties).
 */
public abstract class SapphireCondition {

	/** The part the condition belongs to. */
	protected ISapphirePart context;

	public void init( final ISapphirePart part ) {
		this.context = part;
	}

	public ISapphirePart getPart() {
		return this.context;
	}

	protected abstract boolean evaluate();

	/** Names of the properties whose changes re-evaluate the condition; empty means any property. */
	public List<String> getDependencies() {
		return Collections.emptyList();
	}

	/** The current result; false when evaluate() fails. */
	public final boolean getConditionState() {
		try {
			return evaluate();
		} catch( RuntimeException e ) {
			org.eclipse.sapphire.Sapphire.service( org.eclipse.sapphire.LoggingService.class ).log( e );
			return false;
		}
	}

}
