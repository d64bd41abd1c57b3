/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An action shown by a part (a button, a menu entry): its id and label and the handlers that run
 * it. Handlers that a filter of the part (or of an enclosing part) rejects are not shown.
 */
public class SapphireAction {

	private final String id;
	private final String label;
	private final ISapphirePart part;
	private final List<SapphireActionHandler> handlers = new ArrayList<SapphireActionHandler>();

	public SapphireAction( final String id, final String label, final ISapphirePart part ) {
		this.id = id;
		this.label = label;
		this.part = part;
	}

	public String getId() {
		return this.id;
	}

	public String getLabel() {
		return this.label;
	}

	public ISapphirePart getPart() {
		return this.part;
	}

	public void addHandler( final SapphireActionHandler handler ) {
		this.handlers.add( handler );
	}

	public List<SapphireActionHandler> getHandlers() {
		return Collections.unmodifiableList( this.handlers );
	}

	/** The handlers every applicable filter accepts. */
	public List<SapphireActionHandler> getActiveHandlers() {
		final List<SapphireActionHandler> result = new ArrayList<SapphireActionHandler>();
		final List<SapphireActionHandlerFilter> filters = this.part instanceof SapphirePart ? ( (SapphirePart) this.part ).getActionHandlerFilters() : Collections.<SapphireActionHandlerFilter>emptyList();
		for( SapphireActionHandler handler : this.handlers ) {
			boolean ok = true;
			for( SapphireActionHandlerFilter filter : filters ) {
				if( !filter.check( handler ) ) {
					ok = false;
					break;
				}
			}
			if( ok ) {
				result.add( handler );
			}
		}
		return result;
	}

	public void dispose() {
		for( SapphireActionHandler handler : this.handlers ) {
			handler.dispose();
		}
	}

}
