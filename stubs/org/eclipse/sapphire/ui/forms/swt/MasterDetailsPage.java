/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.forms.swt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Event;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.modeling.CapitalizationType;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.ui.Presentation;
import org.eclipse.sapphire.ui.SapphireAction;
import org.eclipse.sapphire.ui.SapphireActionHandler;
import org.eclipse.sapphire.ui.SapphirePart;
import org.eclipse.sapphire.ui.def.ActionHandlerDef;
import org.eclipse.sapphire.ui.def.EditorPageDef;
import org.eclipse.sapphire.ui.def.PartDef;
import org.eclipse.sapphire.ui.forms.ActionButtons;
import org.eclipse.sapphire.ui.forms.FormPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * An editor page: an outline tree of the elements (the root, then the entries of the list
 * properties each &lt;node&gt; names in children="..") with the outline's actions, and the details of
 * the selected element (the content of the first &lt;node&gt; whose type it has).
 */
public class MasterDetailsPage extends Composite {

	/** The part of the whole page (its filters apply to the outline and to the details). */
	private final class PagePart extends SapphirePart {
		@Override
		public boolean show( final Element target ) {
			select( target );
			return true;
		}

		@Override
		protected Status computeValidation() {
			return root.validation();
		}
	}

	/** The part of the outline, on the root element (its filters apply to the outline's actions). */
	private static final class OutlinePart extends SapphirePart {
	}

	private final Element root;
	private final EditorPageDef definition;
	private final PagePart pagePart = new PagePart();
	private final OutlinePart outlinePart = new OutlinePart();
	private final List<SapphireAction> outlineActions = new ArrayList<SapphireAction>();
	private final ActionButtons outlineButtons = new ActionButtons();
	private final Tree tree;
	private final ScrolledComposite detailsScroll;
	private Composite details;
	private FormPart detailsPart;
	private FormComponentPresentation detailsPresentation;
	private final List<Element> watched = new ArrayList<Element>();
	private final Listener listener;
	private boolean refreshQueued;
	private final Runnable showInSource;

	/**
	 * @param host the object enclosing parts find by nearest() (the editor)
	 * @param showInSource what "Show in Source" does (may be null)
	 */
	public MasterDetailsPage( final Composite parent, final Element root, final EditorPageDef definition, final Object host, final Runnable showInSource ) {
		super( parent, SWT.NONE );
		this.root = root;
		this.definition = definition;
		this.showInSource = showInSource;
		setLayout( new GridLayout( 1, false ) );
		this.pagePart.setHost( host );
		this.pagePart.init( null, root, definition );
		this.outlinePart.init( this.pagePart, root, definition.getOutline() );

		if( definition.getLabel() != null ) {
			final Label title = new Label( this, SWT.NONE );
			title.setText( definition.getLabel() );
			title.setFont( org.eclipse.jface.resource.JFaceResources.getHeaderFont() );
		}
		final SashForm sash = new SashForm( this, SWT.HORIZONTAL );
		sash.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );

		final Composite left = new Composite( sash, SWT.NONE );
		left.setLayout( new GridLayout( 1, false ) );
		final Composite toolbar = new Composite( left, SWT.NONE );
		toolbar.setLayout( new RowLayout() );
		if( definition.getOutline() != null ) {
			for( PartDef a : definition.getOutline().children( "action" ) ) {
				this.outlineActions.add( ActionButtons.createAction( this.outlinePart, (ActionHandlerDef) a ) );
			}
		}
		final SwtPresentation presentation = new SwtPresentation( this.outlinePart, null, getShell() );
		if( this.outlineButtons.create( toolbar, this.outlineActions, presentation ) == 0 ) {
			toolbar.setLayoutData( hidden() );
		}
		this.tree = new Tree( left, SWT.BORDER | SWT.SINGLE );
		this.tree.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );
		this.tree.addListener( SWT.Selection, e -> showDetails() );
		final Menu menu = new Menu( this.tree );
		menu.addListener( SWT.Show, e -> fillMenu( menu, presentation ) );
		this.tree.setMenu( menu );

		this.detailsScroll = new ScrolledComposite( sash, SWT.V_SCROLL | SWT.H_SCROLL );
		this.detailsScroll.setExpandHorizontal( true );
		this.detailsScroll.setExpandVertical( true );
		sash.setWeights( new int[] { 1, 2 } );

		this.listener = new Listener() {
			@Override
			public void handle( final Event event ) {
				queueRefresh();
			}
		};
		fillTree();
		this.pagePart.attach( this.listener );
		if( this.tree.getItemCount() > 0 ) {
			this.tree.setSelection( this.tree.getItem( 0 ) );
			showDetails();
		}
		addDisposeListener( e -> {
			unwatch();
			if( this.detailsPart != null ) {
				this.detailsPart.dispose();
			}
			for( SapphireAction a : this.outlineActions ) {
				a.dispose();
			}
			this.outlinePart.dispose();
			this.pagePart.dispose();
		} );
	}

	private static GridData hidden() {
		final GridData gd = new GridData();
		gd.exclude = true;
		return gd;
	}

	/** The part of the page (validation of the whole element, show()). */
	public SapphirePart part() {
		return this.pagePart;
	}

	/** The element selected in the outline, or null. */
	public Element selection() {
		if( this.tree == null || this.tree.isDisposed() ) {
			return null;
		}
		final TreeItem[] items = this.tree.getSelection();
		return items.length == 0 ? null : (Element) items[ 0 ].getData();
	}

	private PartDef node( final Element element ) {
		for( PartDef node : this.definition.getNodes() ) {
			final Class<?> type = node.resolveClass( "type" );
			if( type == null || type.isInstance( element ) ) {
				return node;
			}
		}
		return null;
	}

	private String label( final Element element ) {
		final PartDef node = node( element );
		if( node != null && node.attribute( "label-property" ) != null ) {
			final Property p = element.property( node.attribute( "label-property" ) );
			if( p instanceof Value ) {
				// label-default-if="Prop=text" ("/Prop": the root's): while Prop holds the text, the label is the default text
				final String when = node.attribute( "label-default-if" );
				final Property other = when == null ? null : element.property( when.substring( 0, when.indexOf( '=' ) ) );
				final boolean useDefault = other instanceof Value && when.substring( when.indexOf( '=' ) + 1 ).equalsIgnoreCase( ( (Value<?>) other ).text() );
				final String text = useDefault ? ( (Value<?>) p ).getDefaultText() : ( (Value<?>) p ).text();
				if( text != null && text.trim().length() > 0 ) {
					return text;
				}
			}
		}
		if( node != null && node.getLabel() != null ) {
			return node.getLabel();
		}
		return element.type().getLabel( false, CapitalizationType.TITLE_STYLE, false );
	}

	private List<ElementList<?>> childLists( final Element element ) {
		final List<ElementList<?>> result = new ArrayList<ElementList<?>>();
		final PartDef node = node( element );
		if( node != null && node.attribute( "children" ) != null ) {
			for( String name : node.attribute( "children" ).split( "," ) ) {
				final Property p = element.property( name.trim() );
				if( p instanceof ElementList ) {
					result.add( (ElementList<?>) p );
				}
			}
		}
		return result;
	}

	private void unwatch() {
		for( Element e : this.watched ) {
			if( !e.disposed() ) {
				e.detach( this.listener );
			}
		}
		this.watched.clear();
	}

	private void fillTree() {
		final Element selected = selection();
		unwatch();
		this.tree.removeAll();
		final TreeItem item = new TreeItem( this.tree, SWT.NONE );
		fillItem( item, this.root );
		item.setExpanded( true );
		if( selected != null ) {
			select( selected, false );
		}
	}

	private void fillItem( final TreeItem item, final Element element ) {
		item.setData( element );
		item.setText( label( element ) );
		final Status status = element.validation();
		if( status.severity() == Status.Severity.ERROR ) {
			item.setForeground( item.getDisplay().getSystemColor( SWT.COLOR_RED ) );
		}
		element.attach( this.listener );
		this.watched.add( element );
		for( ElementList<?> list : childLists( element ) ) {
			for( Element child : list ) {
				fillItem( new TreeItem( item, SWT.NONE ), child );
			}
		}
	}

	private void queueRefresh() {
		if( this.refreshQueued || isDisposed() ) {
			return;
		}
		this.refreshQueued = true;
		getDisplay().asyncExec( () -> {
			this.refreshQueued = false;
			if( !isDisposed() ) {
				fillTree();
				this.outlineButtons.refresh();
				if( this.detailsPresentation != null && this.detailsPart != null && this.detailsPart.getLocalModelElement() != selection() ) {
					showDetails();
				}
			}
		} );
	}

	/** Selects the element's outline node and shows its details. */
	public void select( final Element element ) {
		select( element, true );
	}

	private void select( final Element element, final boolean details ) {
		for( TreeItem item : this.tree.getItems() ) {
			final TreeItem found = find( item, element );
			if( found != null ) {
				this.tree.setSelection( found );
				this.tree.showSelection();
				if( details ) {
					showDetails();
				}
				return;
			}
		}
	}

	private static TreeItem find( final TreeItem item, final Element element ) {
		if( item.getData() == element ) {
			return item;
		}
		for( TreeItem child : item.getItems() ) {
			final TreeItem found = find( child, element );
			if( found != null ) {
				return found;
			}
		}
		return null;
	}

	private void showDetails() {
		final Element element = selection();
		if( this.detailsPart != null && this.detailsPart.getLocalModelElement() == element ) {
			return;
		}
		if( this.details != null ) {
			this.details.dispose();
		}
		if( this.detailsPart != null ) {
			this.detailsPart.dispose();
			this.detailsPart = null;
		}
		this.detailsPresentation = null;
		this.details = new Composite( this.detailsScroll, SWT.NONE );
		this.details.setLayout( new GridLayout( 2, false ) );
		if( element != null ) {
			final Label title = new Label( this.details, SWT.NONE );
			title.setText( element.type().getLabel( false, CapitalizationType.TITLE_STYLE, false ) );
			title.setFont( org.eclipse.jface.resource.JFaceResources.getBannerFont() );
			final GridData gd = new GridData();
			gd.horizontalSpan = 2;
			title.setLayoutData( gd );
			final PartDef node = node( element );
			if( node != null ) {
				this.detailsPart = new FormPart();
				this.detailsPart.init( this.pagePart, element, node );
				this.detailsPresentation = this.detailsPart.createPresentation( new SwtPresentation( this.detailsPart, null, getShell() ), this.details );
				this.detailsPresentation.render();
			}
		}
		this.detailsScroll.setContent( this.details );
		this.detailsScroll.setMinSize( this.details.computeSize( SWT.DEFAULT, SWT.DEFAULT ) );
		this.details.layout( true, true );
		this.outlineButtons.refresh();
		this.pagePart.refreshValidation();
	}

	/** The outline's context menu: the framework's actions for the selected element, filtered. */
	private void fillMenu( final Menu menu, final SwtPresentation presentation ) {
		for( MenuItem item : menu.getItems() ) {
			item.dispose();
		}
		final Element element = selection();
		if( element == null ) {
			return;
		}
		final List<SapphireAction> actions = new ArrayList<SapphireAction>();
		for( final ElementList<?> list : childLists( element ) ) {
			if( list.definition().isReadOnly() ) {
				continue;
			}
			final List<ElementType> types = new ArrayList<ElementType>();
			final Type type = list.definition().getAnnotation( Type.class );
			if( type != null && type.possible().length > 0 ) {
				for( Class<?> c : type.possible() ) {
					types.add( ElementType.read( c ) );
				}
			} else {
				types.add( list.type() );
			}
			for( final ElementType t : types ) {
				final String typeLabel = t.getLabel( false, CapitalizationType.TITLE_STYLE, false );
				actions.add( action( types.size() > 1 ? "Sapphire.Add." + t.getSimpleName() : "Sapphire.Add", "Add " + typeLabel, new SapphireActionHandler() {
					@Override
					protected Object run( final Presentation context ) {
						return list.insert( t );
					}
				} ) );
			}
		}
		final Property parent = element.parent();
		if( parent instanceof ElementList && !parent.definition().isReadOnly() ) {
			@SuppressWarnings( { "unchecked", "rawtypes" } )
			final ElementList<Element> list = (ElementList) parent;
			actions.add( action( "Sapphire.Outline.Delete", "Delete", new SapphireActionHandler() {
				@Override
				protected Object run( final Presentation context ) {
					list.remove( element );
					return list.element();
				}
			} ) );
			actions.add( action( "Sapphire.Outline.Move.Up", "Move Up", new SapphireActionHandler() {
				@Override
				protected Object run( final Presentation context ) {
					list.moveUp( element );
					return element;
				}
			} ) );
			actions.add( action( "Sapphire.Outline.Move.Down", "Move Down", new SapphireActionHandler() {
				@Override
				protected Object run( final Presentation context ) {
					list.moveDown( element );
					return element;
				}
			} ) );
		}
		if( this.showInSource != null ) {
			actions.add( action( "Sapphire.Outline.ShowInSource", "Show in Source", new SapphireActionHandler() {
				@Override
				protected Object run( final Presentation context ) {
					MasterDetailsPage.this.showInSource.run();
					return null;
				}
			} ) );
		}
		for( SapphireAction action : actions ) {
			for( final SapphireActionHandler handler : action.getActiveHandlers() ) {
				final MenuItem item = new MenuItem( menu, SWT.PUSH );
				item.setText( ActionButtons.label( handler ) );
				item.setEnabled( handler.isEnabled() );
				item.addListener( SWT.Selection, e -> {
					ActionButtons.run( handler, presentation );
					queueRefresh();
				} );
			}
		}
		if( menu.getItemCount() == 0 ) {
			final MenuItem none = new MenuItem( menu, SWT.PUSH );
			none.setText( "(no actions)" );
			none.setEnabled( false );
		}
	}

	private SapphireAction action( final String id, final String label, final SapphireActionHandler handler ) {
		final SapphireAction action = new SapphireAction( id, label, this.outlinePart );
		action.addHandler( handler );
		handler.init( action, null );
		return action;
	}

	/** Updates the controls from the model. */
	public void refresh() {
		fillTree();
		if( this.detailsPresentation != null ) {
			this.detailsPresentation.refresh();
		}
	}

	@Override
	public boolean setFocus() {
		return !this.tree.isDisposed() && this.tree.setFocus();
	}

}
