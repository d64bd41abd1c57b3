/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.forms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.Event;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyContentEvent;
import org.eclipse.sapphire.PropertyEnablementEvent;
import org.eclipse.sapphire.PropertyEvent;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ui.SapphireCondition;
import org.eclipse.sapphire.ui.def.PartDef;
import org.eclipse.sapphire.ui.forms.swt.FormComponentPresentation;
import org.eclipse.sapphire.ui.forms.swt.SwtPresentation;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * &lt;if condition="Class"&gt; or &lt;if property="Name" equals="text"&gt; (or not-equals="text"): shows
 * its content while the condition holds, else the content of its last &lt;else&gt; child. The
 * condition is evaluated again whenever a property of the element changes.
 */
public class ConditionalPart extends FormPart {

	private SapphireCondition condition;
	private final List<FormComponentPart> elseChildren = new ArrayList<FormComponentPart>();
	private boolean state;
	private Listener listener;
	private Runnable onChange;

	@Override
	protected void init() {
		super.init();
		final PartDef def = definition();
		this.condition = def.instantiate( "condition", SapphireCondition.class );
		if( this.condition != null ) {
			this.condition.init( this );
		}
		final PartDef otherwise = def.child( "else" );
		if( otherwise != null ) {
			this.elseChildren.addAll( createContent( this, getLocalModelElement(), otherwise ) );
		}
		this.state = evaluate();
		final Element element = getLocalModelElement();
		if( element != null ) {
			this.listener = new Listener() {
				@Override
				public void handle( final Event event ) {
					if( event instanceof PropertyContentEvent || event instanceof PropertyEnablementEvent ) {
						if( ConditionalPart.this.condition != null && !ConditionalPart.this.condition.getDependencies().isEmpty()
								&& !ConditionalPart.this.condition.getDependencies().contains( ( (PropertyEvent) event ).property().name() ) ) {
							return;
						}
						update();
					}
				}
			};
			element.attach( this.listener );
		}
	}

	/** The current result of the condition. */
	public boolean evaluate() {
		if( this.condition != null ) {
			return this.condition.getConditionState();
		}
		final PartDef def = definition();
		final String name = def.attribute( "property" );
		if( name == null ) {
			return true;
		}
		final Property property = getLocalModelElement().property( name );
		final String text = property instanceof Value ? ( (Value<?>) property ).text() : null;
		if( def.attribute( "equals" ) != null ) {
			return def.attribute( "equals" ).equalsIgnoreCase( String.valueOf( text ) );
		}
		if( def.attribute( "not-equals" ) != null ) {
			return !def.attribute( "not-equals" ).equalsIgnoreCase( String.valueOf( text ) );
		}
		return text != null && text.length() > 0 && !"false".equalsIgnoreCase( text );
	}

	private void update() {
		final boolean now = evaluate();
		if( now != this.state ) {
			this.state = now;
			refreshValidation();
			if( this.onChange != null ) {
				this.onChange.run();
			}
		}
	}

	@Override
	protected List<FormComponentPart> visibleChildren() {
		return this.state ? children() : Collections.unmodifiableList( this.elseChildren );
	}

	@Override
	public FormComponentPresentation createPresentation( final SwtPresentation parent, final Composite composite ) {
		return new FormComponentPresentation( this, parent, composite ) {
			private Composite area;
			private final List<FormComponentPresentation> presentations = new ArrayList<FormComponentPresentation>();

			@Override
			public void render() {
				this.area = new Composite( composite(), SWT.NONE );
				final GridLayout layout = new GridLayout( 2, false );
				layout.marginWidth = 0;
				layout.marginHeight = 0;
				this.area.setLayout( layout );
				final GridData gd = new GridData( SWT.FILL, SWT.FILL, true, false );
				gd.horizontalSpan = 2;
				this.area.setLayoutData( gd );
				fill();
				ConditionalPart.this.onChange = new Runnable() {
					public void run() {
						if( area.isDisposed() ) {
							return;
						}
						if( org.eclipse.swt.widgets.Display.getCurrent() != area.getDisplay() ) {
							area.getDisplay().asyncExec( this );
							return;
						}
						for( Control c : area.getChildren() ) {
							c.dispose();
						}
						presentations.clear();
						fill();
						relayout( area );
					}
				};
			}

			private void fill() {
				final List<FormComponentPart> shown = visibleChildren();
				( (GridData) this.area.getLayoutData() ).exclude = shown.isEmpty();
				this.area.setVisible( !shown.isEmpty() );
				for( FormComponentPart child : shown ) {
					this.presentations.add( renderChild( child, this, this.area ) );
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

	@Override
	public void dispose() {
		if( this.listener != null && getLocalModelElement() != null && !getLocalModelElement().disposed() ) {
			getLocalModelElement().detach( this.listener );
		}
		for( FormComponentPart child : this.elseChildren ) {
			child.dispose();
		}
		super.dispose();
	}

}
