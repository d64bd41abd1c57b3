/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.modeling.Status;

/** A part of a rendered definition (form, page, property editor, action...), bound to an element. */
public interface ISapphirePart {

	/** The enclosing part, null for the root part. */
	ISapphirePart getParentPart();

	/**
	 * This part or the closest enclosing part that is an instance of the type; above the root part,
	 * the object hosting the parts (the editor, the wizard, the form control...) if it is one.
	 */
	<T> T nearest( Class<T> type );

	/** The element the part works on (its own or the closest enclosing part's). */
	Element getModelElement();

	/** The element the part was made for. */
	Element getLocalModelElement();

	/** Validation of what the part shows. */
	Status validation();

	/** Listens to the part's events (PartValidationEvent, DisposeEvent...). */
	boolean attach( Listener listener );

	boolean detach( Listener listener );

	void dispose();

}
