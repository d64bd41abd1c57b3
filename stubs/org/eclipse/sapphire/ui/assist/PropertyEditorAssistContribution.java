/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.assist;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One entry of a property editor's assist popup: a text (plain, or form markup such as
 * {@code <p><a href="key">..</a></p>}) and the actions its links run.
 */
public final class PropertyEditorAssistContribution {

	private final String text;
	private final Map<String, Runnable> links;
	private final int priority;

	private PropertyEditorAssistContribution( final String text, final Map<String, Runnable> links, final int priority ) {
		this.text = text;
		this.links = links;
		this.priority = priority;
	}

	public static Factory factory() {
		return new Factory();
	}

	public String text() {
		return this.text;
	}

	/** The action of a link (its href). */
	public Runnable link( final String href ) {
		return this.links.get( href );
	}

	public Map<String, Runnable> links() {
		return Collections.unmodifiableMap( this.links );
	}

	public int priority() {
		return this.priority;
	}

	/** True when the text is form markup (starts with a tag). */
	public boolean isMarkup() {
		return this.text != null && this.text.trim().startsWith( "<" );
	}

	/** Builds a contribution. */
	public static final class Factory {

		private String text = "";
		private final Map<String, Runnable> links = new LinkedHashMap<String, Runnable>();
		private int priority;

		public Factory text( final String text ) {
			this.text = text == null ? "" : text;
			return this;
		}

		public Factory link( final String href, final Runnable action ) {
			this.links.put( href, action );
			return this;
		}

		public Factory priority( final int priority ) {
			this.priority = priority;
			return this;
		}

		public PropertyEditorAssistContribution create() {
			return new PropertyEditorAssistContribution( this.text, new LinkedHashMap<String, Runnable>( this.links ), this.priority );
		}
	}

}
