/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui;

/** The rendering of a part; handed to action handlers as the context they run in. */
public abstract class Presentation {

	private final ISapphirePart part;
	private final Presentation parent;

	protected Presentation( final ISapphirePart part, final Presentation parent ) {
		this.part = part;
		this.parent = parent;
	}

	public ISapphirePart part() {
		return this.part;
	}

	public Presentation parent() {
		return this.parent;
	}

	public void dispose() {
	}

}
