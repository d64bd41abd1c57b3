/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.assist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.sapphire.ui.forms.PropertyEditorPart;
import org.eclipse.swt.widgets.Shell;

/**
 * What the assist contributors of a property editor fill: sections by id. The sections "info",
 * "problems" and "actions" exist from the start (in that order); others are added when asked for.
 */
public final class PropertyEditorAssistContext {

	private final PropertyEditorPart part;
	private final Shell shell;
	private final Map<String, PropertyEditorAssistSection> sections = new LinkedHashMap<String, PropertyEditorAssistSection>();

	public PropertyEditorAssistContext( final PropertyEditorPart part, final Shell shell ) {
		this.part = part;
		this.shell = shell;
		getSection( "info" ).setLabel( "Info" );
		getSection( "problems" ).setLabel( "Problems" );
		getSection( "actions" ).setLabel( "Actions" );
	}

	/** The property editor the assist is for. */
	public PropertyEditorPart getPart() {
		return this.part;
	}

	public Shell getShell() {
		return this.shell;
	}

	/** The section of the id, made when missing. */
	public PropertyEditorAssistSection getSection( final String id ) {
		PropertyEditorAssistSection section = this.sections.get( id );
		if( section == null ) {
			section = new PropertyEditorAssistSection( id, id.length() == 0 ? id : Character.toUpperCase( id.charAt( 0 ) ) + id.substring( 1 ) );
			this.sections.put( id, section );
		}
		return section;
	}

	public List<PropertyEditorAssistSection> getSections() {
		return Collections.unmodifiableList( new ArrayList<PropertyEditorAssistSection>( this.sections.values() ) );
	}

	/** True when no section holds a contribution. */
	public boolean isEmpty() {
		for( PropertyEditorAssistSection s : this.sections.values() ) {
			if( !s.empty() ) {
				return false;
			}
		}
		return true;
	}

}
