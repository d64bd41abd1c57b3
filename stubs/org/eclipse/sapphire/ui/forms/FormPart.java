/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.forms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.ui.def.FormDef;
import org.eclipse.sapphire.ui.def.PartDef;
import org.eclipse.sapphire.ui.forms.swt.FormComponentPresentation;
import org.eclipse.sapphire.ui.forms.swt.SwtPresentation;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * A container of form content: a form, a wizard page, a group, the details of a list row. Its
 * validation is that of its visible content; it renders its content one after the other.
 */
public class FormPart extends FormComponentPart {

	private final List<FormComponentPart> children = new ArrayList<FormComponentPart>();

	@Override
	protected void init() {
		this.children.addAll( createContent( this, getLocalModelElement(), definition() ) );
	}

	/** The parts made from the content elements of the definition. */
	public static List<FormComponentPart> createContent( final FormComponentPart parent, final Element element, final PartDef container ) {
		final List<FormComponentPart> result = new ArrayList<FormComponentPart>();
		if( container == null ) {
			return result;
		}
		for( PartDef def : container.children() ) {
			final String tag = def.tag();
			FormComponentPart part = null;
			if( "property".equals( tag ) || "list".equals( tag ) ) {
				part = new PropertyEditorPart();
			} else if( "group".equals( tag ) ) {
				part = new FormPart();
			} else if( "if".equals( tag ) ) {
				part = new ConditionalPart();
			} else if( "custom".equals( tag ) ) {
				part = def.instantiate( "class", FormComponentPart.class );
			} else if( "action".equals( tag ) ) {
				part = new ActionPart();
			} else if( "label".equals( tag ) || "separator".equals( tag ) ) {
				part = new StaticPart();
			} else if( "include".equals( tag ) ) {
				final FormDef included = def.definition().form( def.attribute( "form" ) );
				result.addAll( createContent( parent, element, included ) );
			}
			if( part != null ) {
				part.init( parent, element, def );
				result.add( part );
			}
		}
		return result;
	}

	public List<FormComponentPart> children() {
		return Collections.unmodifiableList( this.children );
	}

	/** The children that are shown (all of them here; a condition shows one branch). */
	protected List<FormComponentPart> visibleChildren() {
		return children();
	}

	@Override
	protected Status computeValidation() {
		final Status.CompositeStatusFactory factory = Status.factoryForComposite();
		for( FormComponentPart child : visibleChildren() ) {
			factory.merge( child.validation() );
		}
		return factory.create();
	}

	/** True when the definition is a &lt;group&gt;, rendered in a titled frame. */
	public boolean isGroup() {
		return definition() != null && "group".equals( definition().tag() );
	}

	@Override
	public FormComponentPresentation createPresentation( final SwtPresentation parent, final Composite composite ) {
		return new FormComponentPresentation( this, parent, composite ) {
			private final List<FormComponentPresentation> presentations = new ArrayList<FormComponentPresentation>();

			@Override
			public void render() {
				Composite target = composite();
				if( isGroup() ) {
					final Group group = new Group( target, SWT.NONE );
					final String label = definition().getLabel();
					group.setText( label == null ? "" : label );
					group.setLayout( new GridLayout( 2, false ) );
					final GridData gd = new GridData( SWT.FILL, SWT.FILL, true, false );
					gd.horizontalSpan = 2;
					group.setLayoutData( gd );
					target = group;
				}
				for( FormComponentPart child : children() ) {
					final FormComponentPresentation p = renderChild( child, this, target );
					this.presentations.add( p );
				}
			}

			@Override
			public void refresh() {
				for( FormComponentPresentation p : this.presentations ) {
					p.refresh();
				}
			}
		};
	}

	/**
	 * Renders a child part: a built-in part into the grid itself, a custom part into a composite of
	 * its own (two columns, spanning the grid).
	 */
	public static FormComponentPresentation renderChild( final FormComponentPart child, final SwtPresentation parent, final Composite grid ) {
		Composite target = grid;
		if( !isBuiltIn( child ) ) {
			final Composite own = new Composite( grid, SWT.NONE );
			final GridLayout layout = new GridLayout( 2, false );
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			own.setLayout( layout );
			final GridData gd = new GridData( SWT.FILL, SWT.FILL, true, false );
			gd.horizontalSpan = 2;
			own.setLayoutData( gd );
			target = own;
		}
		final FormComponentPresentation p = child.createPresentation( parent, target );
		p.render();
		return p;
	}

	private static boolean isBuiltIn( final FormComponentPart part ) {
		return part.getClass().getPackage() == FormPart.class.getPackage();
	}

	@Override
	public void dispose() {
		for( FormComponentPart child : this.children ) {
			child.dispose();
		}
		super.dispose();
	}

}
