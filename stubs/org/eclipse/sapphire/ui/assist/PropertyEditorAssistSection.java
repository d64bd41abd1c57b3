/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.assist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A titled section of the assist popup ("info", "problems", "actions"...) holding contributions. */
public final class PropertyEditorAssistSection {

	private final String id;
	private String label;
	private final List<PropertyEditorAssistContribution> contributions = new ArrayList<PropertyEditorAssistContribution>();

	public PropertyEditorAssistSection( final String id, final String label ) {
		this.id = id;
		this.label = label;
	}

	public String id() {
		return this.id;
	}

	public String label() {
		return this.label;
	}

	public void setLabel( final String label ) {
		this.label = label;
	}

	public void addContribution( final PropertyEditorAssistContribution contribution ) {
		if( contribution != null ) {
			this.contributions.add( contribution );
		}
	}

	public List<PropertyEditorAssistContribution> contributions() {
		return Collections.unmodifiableList( this.contributions );
	}

	public boolean empty() {
		return this.contributions.isEmpty();
	}

}
