/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.assist;

/**
 * Adds entries to a property editor's assist popup. Named by &lt;assist contributor=".."/&gt; inside
 * a &lt;property&gt;; contributors run in priority order (lowest first) each time the popup opens.
 */
public abstract class PropertyEditorAssistContributor {

	private String id;
	private int priority;

	public String getId() {
		return this.id;
	}

	public void setId( final String id ) {
		this.id = id;
	}

	public int getPriority() {
		return this.priority;
	}

	public void setPriority( final int priority ) {
		this.priority = priority;
	}

	public abstract void contribute( PropertyEditorAssistContext context );

}
