/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui;

/**
 * Decides which action handlers a part shows. Named by &lt;filter class=".."/&gt; in a definition;
 * applies to the handlers of the enclosing container and of the parts inside it.
 */
public abstract class SapphireActionHandlerFilter {

	/** False hides the handler. */
	public abstract boolean check( SapphireActionHandler handler );

}
