/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.forms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Event;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.PropertyEvent;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.CapitalizationType;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.ui.Presentation;
import org.eclipse.sapphire.ui.SapphireAction;
import org.eclipse.sapphire.ui.SapphireActionHandler;
import org.eclipse.sapphire.ui.assist.PropertyEditorAssistContributor;
import org.eclipse.sapphire.ui.def.ActionHandlerDef;
import org.eclipse.sapphire.ui.def.PartDef;
import org.eclipse.sapphire.ui.forms.swt.FormComponentPresentation;
import org.eclipse.sapphire.ui.forms.swt.ListPropertyEditorPresentation;
import org.eclipse.sapphire.ui.forms.swt.SwtPresentation;
import org.eclipse.sapphire.ui.forms.swt.ValuePropertyEditorPresentation;
import org.eclipse.swt.widgets.Composite;

/**
 * The editor of one property: &lt;property name=".."&gt; for a value property, &lt;list property=".."&gt;
 * for a list property. It holds the property, the actions (declared ones and the framework's:
 * Sapphire.Restore.Defaults for a value; Sapphire.Add[.Type], Sapphire.Delete, Sapphire.Move.Up,
 * Sapphire.Move.Down for a list), the assist contributors and, for a list, the details part of the
 * selected entry.
 */
public class PropertyEditorPart extends FormComponentPart {

	private Property property;
	private final List<SapphireAction> actions = new ArrayList<SapphireAction>();
	private final List<SapphireAction> frameworkActions = new ArrayList<SapphireAction>();
	private final List<PropertyEditorAssistContributor> contributors = new ArrayList<PropertyEditorAssistContributor>();
	private Listener listener;
	private Element selection;
	private FormPart details;
	private FormComponentPresentation presentation;

	@Override
	protected void init() {
		final PartDef def = definition();
		final String name = "list".equals( def.tag() ) ? def.attribute( "property" ) : def.attribute( "name" );
		final Element element = getLocalModelElement();
		this.property = element == null || name == null ? null : element.property( name );
		if( this.property == null ) {
			throw new IllegalStateException( "No property " + name + " in " + ( element == null ? "null" : element.type() ) + " (" + def + ")" );
		}
		for( PartDef a : def.children( "action" ) ) {
			this.actions.add( ActionButtons.createAction( this, (ActionHandlerDef) a ) );
		}
		for( PartDef a : def.children( "assist" ) ) {
			this.contributors.add( a.instantiate( "contributor", PropertyEditorAssistContributor.class ) );
		}
		Collections.sort( this.contributors, new Comparator<PropertyEditorAssistContributor>() {
			public int compare( final PropertyEditorAssistContributor a, final PropertyEditorAssistContributor b ) {
				return Integer.compare( a.getPriority(), b.getPriority() );
			}
		} );
		createFrameworkActions();
		this.listener = new Listener() {
			@Override
			public void handle( final Event event ) {
				if( event instanceof PropertyEvent ) {
					refreshValidation();
					final FormComponentPresentation p = PropertyEditorPart.this.presentation;
					if( p != null && !p.composite().isDisposed() ) {
						final org.eclipse.swt.widgets.Display display = p.composite().getDisplay();
						if( org.eclipse.swt.widgets.Display.getCurrent() == display ) {
							p.refresh();
						} else {
							display.asyncExec( () -> {
								if( !p.composite().isDisposed() ) {
									p.refresh();
								}
							} );
						}
					}
				}
			}
		};
		this.property.attach( this.listener );
	}

	public Property property() {
		return this.property;
	}

	public boolean isList() {
		return this.property instanceof ElementList;
	}

	/** The label: the definition's, else the property's. */
	public String getLabel( final CapitalizationType capitalization, final boolean includeMnemonic ) {
		final String label = definition().getLabel();
		if( label != null ) {
			return includeMnemonic ? label : label.replaceAll( "&(?!&)", "" );
		}
		return this.property.definition().getLabel( false, capitalization, includeMnemonic );
	}

	/** True when the property can't be edited (read-only, or style="read-only"). */
	public boolean isReadOnly() {
		return this.property.definition().isReadOnly() || "read-only".equals( definition().attribute( "style" ) );
	}

	/** The declared actions. */
	public List<SapphireAction> getActions() {
		return Collections.unmodifiableList( this.actions );
	}

	/** The framework's actions (add, delete, move, restore default). */
	public List<SapphireAction> getFrameworkActions() {
		return Collections.unmodifiableList( this.frameworkActions );
	}

	/** The declared handler of the type (e.g. a JumpActionHandler), or null. */
	public <T extends SapphireActionHandler> T getHandler( final Class<T> type ) {
		for( SapphireAction a : this.actions ) {
			for( SapphireActionHandler h : a.getActiveHandlers() ) {
				if( type.isInstance( h ) ) {
					return type.cast( h );
				}
			}
		}
		return null;
	}

	public List<PropertyEditorAssistContributor> getAssistContributors() {
		return Collections.unmodifiableList( this.contributors );
	}

	@Override
	protected Status computeValidation() {
		return this.property.disposed() ? Status.createOkStatus() : this.property.validation();
	}

	// *** list support ***

	/** The selected entry of a list (set by the presentation). */
	public Element getSelectedElement() {
		return this.selection;
	}

	/** Selects an entry of the list: its details part is made. */
	public void setSelectedElement( final Element element ) {
		if( this.selection == element ) {
			return;
		}
		this.selection = element;
		if( this.details != null ) {
			this.details.dispose();
			this.details = null;
		}
		if( element != null ) {
			final PartDef detailsDef = findDetails( element );
			if( detailsDef != null ) {
				final FormPart part = new FormPart();
				part.init( this, element, detailsDef );
				this.details = part;
			}
		}
	}

	/** The details part of the selected entry, or null. */
	public FormPart getDetails() {
		return this.details;
	}

	/** The &lt;details&gt; definition for the element: the first whose type the element has; automatic when none is declared. */
	private PartDef findDetails( final Element element ) {
		final List<PartDef> all = definition().children( "details" );
		for( PartDef d : all ) {
			final Class<?> type = d.resolveClass( "type" );
			if( type == null || type.isInstance( element ) ) {
				return d.children().isEmpty() ? automaticContent( d, element.type() ) : d;
			}
		}
		if( all.isEmpty() && definition().flag( "details", true ) ) {
			return automaticContent( definition().derive( "details" ), element.type() );
		}
		return null;
	}

	/** Content showing every value and list property of the type. */
	public static PartDef automaticContent( final PartDef base, final ElementType type ) {
		final PartDef content = base.derive( "details" );
		for( PropertyDef p : type.properties() ) {
			if( p instanceof ValueProperty ) {
				content.deriveChild( "property", "name", p.name() );
			} else if( p instanceof ListProperty ) {
				content.deriveChild( "list", "property", p.name() );
			}
		}
		return content;
	}

	@Override
	public boolean show( final Element target ) {
		if( isList() && ( (ElementList<?>) this.property ).contains( target ) ) {
			setSelectedElement( target );
			if( this.presentation instanceof ListPropertyEditorPresentation ) {
				( (ListPropertyEditorPresentation) this.presentation ).select( target );
			}
			return true;
		}
		return super.show( target );
	}

	/** The element types a new entry may have: @Type( possible ), else the list's type. */
	public List<ElementType> getPossibleTypes() {
		final List<ElementType> types = new ArrayList<ElementType>();
		final Type type = this.property.definition().getAnnotation( Type.class );
		if( type != null && type.possible().length > 0 ) {
			for( Class<?> c : type.possible() ) {
				types.add( ElementType.read( c ) );
			}
		} else if( isList() ) {
			types.add( ( (ElementList<?>) this.property ).type() );
		}
		return types;
	}

	private void createFrameworkActions() {
		if( isList() ) {
			final ElementList<?> list = (ElementList<?>) this.property;
			final boolean readOnly = isReadOnly();
			if( !readOnly && definition().flag( "add", true ) ) {
				final List<ElementType> types = getPossibleTypes();
				for( final ElementType type : types ) {
					final String typeLabel = type.getLabel( false, CapitalizationType.TITLE_STYLE, false );
					// When a list has more than one possible type, this stub makes a separate
					// action for each type, with its own id such as Sapphire.Add.<SimpleName> and
					// its own button; Sapphire instead keeps a single Sapphire.Add action and
					// gives it one handler per type, so a caller that looks up Sapphire.Add here
					// finds nothing in that case.
					final String id = types.size() > 1 ? "Sapphire.Add." + type.getSimpleName() : "Sapphire.Add";
					frameworkAction( id, types.size() > 1 ? "Add " + typeLabel : "Add", new SapphireActionHandler() {
						@Override
						protected Object run( final Presentation context ) {
							final Element created = list.insert( type );
							show( created );
							return created;
						}
					} );
				}
			}
			if( !readOnly && definition().flag( "remove", true ) ) {
				frameworkAction( "Sapphire.Delete", "Remove", new SelectionHandler() {
					@Override
					protected Object run( final Presentation context ) {
						final Element selected = getSelectedElement();
						if( selected != null ) {
							setSelectedElement( null );
							list.remove( selected );
						}
						return null;
					}
				} );
			}
			if( !readOnly && definition().flag( "move", false ) ) {
				frameworkAction( "Sapphire.Move.Up", "Move Up", new SelectionHandler() {
					@Override
					@SuppressWarnings( { "unchecked", "rawtypes" } )
					protected Object run( final Presentation context ) {
						if( getSelectedElement() != null ) {
							( (ElementList) list ).moveUp( getSelectedElement() );
						}
						return null;
					}
				} );
				frameworkAction( "Sapphire.Move.Down", "Move Down", new SelectionHandler() {
					@Override
					@SuppressWarnings( { "unchecked", "rawtypes" } )
					protected Object run( final Presentation context ) {
						if( getSelectedElement() != null ) {
							( (ElementList) list ).moveDown( getSelectedElement() );
						}
						return null;
					}
				} );
			}
		} else if( this.property instanceof Value && !isReadOnly() ) {
			final Value<?> value = (Value<?>) this.property;
			frameworkAction( "Sapphire.Restore.Defaults", "Restore Default Value", new SapphireActionHandler() {
				@Override
				public boolean isEnabled() {
					return !value.disposed() && value.getDefaultText() != null && !value.empty();
				}

				@Override
				protected Object run( final Presentation context ) {
					value.clear();
					return null;
				}
			} );
		}
	}

	private void frameworkAction( final String id, final String label, final SapphireActionHandler handler ) {
		final SapphireAction action = new SapphireAction( id, label, this );
		action.addHandler( handler );
		handler.init( action, null );
		this.frameworkActions.add( action );
	}

	/** A framework handler enabled while an entry is selected. */
	private abstract class SelectionHandler extends SapphireActionHandler {
		@Override
		public boolean isEnabled() {
			return getSelectedElement() != null;
		}
	}

	@Override
	public FormComponentPresentation createPresentation( final SwtPresentation parent, final Composite composite ) {
		this.presentation = isList() ? new ListPropertyEditorPresentation( this, parent, composite ) : new ValuePropertyEditorPresentation( this, parent, composite );
		return this.presentation;
	}

	@Override
	public void dispose() {
		if( this.property != null && this.listener != null ) {
			this.property.detach( this.listener );
		}
		for( SapphireAction a : this.actions ) {
			a.dispose();
		}
		for( SapphireAction a : this.frameworkActions ) {
			a.dispose();
		}
		if( this.details != null ) {
			this.details.dispose();
		}
		super.dispose();
	}

}
