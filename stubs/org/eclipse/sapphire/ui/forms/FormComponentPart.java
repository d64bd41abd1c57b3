/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.forms;

import org.eclipse.sapphire.ui.SapphirePart;
import org.eclipse.sapphire.ui.forms.swt.FormComponentPresentation;
import org.eclipse.sapphire.ui.forms.swt.SwtPresentation;
import org.eclipse.swt.widgets.Composite;

/**
 * A part of a form that renders itself. A custom part (&lt;custom class=".."/&gt;) extends this class
 * and returns its presentation; it gets its own composite with a two-column grid layout spanning
 * the form's width.
 */
public abstract class FormComponentPart extends SapphirePart {

	public abstract FormComponentPresentation createPresentation( SwtPresentation parent, Composite composite );

}
