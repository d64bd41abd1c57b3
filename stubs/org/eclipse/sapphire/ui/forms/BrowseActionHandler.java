/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.forms;

import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ui.Presentation;

/**
 * A browse button of a value property: browse() asks the user (a dialog) and returns the text to
 * write into the property, or null to leave it unchanged.
 */
public abstract class BrowseActionHandler extends PropertyEditorActionHandler {

	@Override
	public String getLabel() {
		final String label = super.getLabel();
		return label == null || label.equals( getId() ) ? "Browse..." : label;
	}

	protected abstract String browse( Presentation context );

	@Override
	protected Object run( final Presentation context ) {
		final String text = browse( context );
		final Property property = property();
		if( text != null && property instanceof Value ) {
			( (Value<?>) property ).write( text );
		}
		return text;
	}

}
