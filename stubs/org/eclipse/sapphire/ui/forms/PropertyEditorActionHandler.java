/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.forms;

import org.eclipse.sapphire.Event;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyContentEvent;
import org.eclipse.sapphire.PropertyEnablementEvent;
import org.eclipse.sapphire.ui.ISapphirePart;
import org.eclipse.sapphire.ui.SapphireAction;
import org.eclipse.sapphire.ui.def.ActionHandlerDef;

/**
 * A handler of an action of a property editor (an &lt;action&gt; inside a &lt;property&gt;). It is
 * enabled while computeEnablementState() says so, recomputed when the property's content or
 * enablement changes.
 */
public abstract class PropertyEditorActionHandler extends org.eclipse.sapphire.ui.SapphireActionHandler {

	private Listener propertyListener;

	@Override
	public void init( final SapphireAction action, final ActionHandlerDef def ) {
		super.init( action, def );
		final Property property = property();
		if( property != null ) {
			this.propertyListener = new Listener() {
				@Override
				public void handle( final Event event ) {
					if( event instanceof PropertyContentEvent || event instanceof PropertyEnablementEvent ) {
						refreshEnablementState();
					}
				}
			};
			property.attach( this.propertyListener );
		}
		refreshEnablementState();
	}

	/** The property the editor shows. */
	public Property property() {
		final ISapphirePart part = getPart();
		return part instanceof PropertyEditorPart ? ( (PropertyEditorPart) part ).property() : null;
	}

	/** True while the property exists, is enabled and is not read-only. */
	protected boolean computeEnablementState() {
		final Property property = property();
		return property != null && !property.disposed() && property.enabled() && !property.definition().isReadOnly();
	}

	public final void refreshEnablementState() {
		setEnabled( computeEnablementState() );
	}

	@Override
	public void dispose() {
		final Property property = property();
		if( property != null && this.propertyListener != null ) {
			property.detach( this.propertyListener );
		}
		super.dispose();
	}

}
