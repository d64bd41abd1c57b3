/* Stand-in for Sapphire (org.eclipse.sapphire.ui): written from this plug-in's callers only; not the real library. */
package org.eclipse.sapphire.ui.forms.swt;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.Event;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.PossibleValuesService;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.CapitalizationType;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.ui.SapphireAction;
import org.eclipse.sapphire.ui.forms.ActionButtons;
import org.eclipse.sapphire.ui.forms.FormComponentPart;
import org.eclipse.sapphire.ui.forms.FormPart;
import org.eclipse.sapphire.ui.forms.PropertyEditorPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * A list property as a table with its buttons (Add, Remove, Move, declared actions) and, under it,
 * the details of the selected entry. style="check-list" shows instead every possible value of the
 * entries' value property with a check box: checking adds an entry holding that value, unchecking
 * removes it.
 */
public class ListPropertyEditorPresentation extends FormComponentPresentation {

	private Table table;
	private Label message;
	private Composite detailsArea;
	private FormComponentPresentation detailsPresentation;
	private final ActionButtons buttons = new ActionButtons();
	private final List<String> columns = new ArrayList<String>();
	private final List<Element> watched = new ArrayList<Element>();
	private final Listener rowListener;
	private PossibleValuesService possible;
	private Listener possibleListener;
	private boolean updating;

	public ListPropertyEditorPresentation( final PropertyEditorPart part, final SwtPresentation parent, final Composite composite ) {
		super( part, parent, composite );
		this.rowListener = new Listener() {
			@Override
			public void handle( final Event event ) {
				if( table != null && !table.isDisposed() ) {
					table.getDisplay().asyncExec( () -> fill() );
				}
			}
		};
	}

	@Override
	public PropertyEditorPart part() {
		return (PropertyEditorPart) super.part();
	}

	private ElementList<?> list() {
		return (ElementList<?>) part().property();
	}

	private boolean isCheckList() {
		return "check-list".equals( part().definition().attribute( "style" ) );
	}

	/** The Boolean property of the entries a check box per row shows (check="Name"), or null. */
	private String checkProperty() {
		return isCheckList() ? null : part().definition().attribute( "check" );
	}

	/** The value property a check-list shows: value="Name", else the first value property. */
	private ValueProperty checkListProperty() {
		final PropertyDef named = list().type().property( part().definition().attribute( "value", "" ) );
		if( named instanceof ValueProperty ) {
			return (ValueProperty) named;
		}
		for( PropertyDef p : list().type().properties() ) {
			if( p instanceof ValueProperty ) {
				return (ValueProperty) p;
			}
		}
		throw new IllegalStateException( "No value property in " + list().type() );
	}

	@Override
	public void render() {
		final Composite grid = composite();
		if( part().definition().flag( "show-label", true ) ) {
			final Label label = new Label( grid, SWT.NONE );
			label.setText( part().getLabel( CapitalizationType.FIRST_WORD_ONLY, false ) + ":" );
			final GridData gd = new GridData( SWT.FILL, SWT.CENTER, true, false );
			gd.horizontalSpan = 2;
			label.setLayoutData( gd );
		}
		final Composite body = new Composite( grid, SWT.NONE );
		final GridLayout bodyLayout = new GridLayout( 2, false );
		bodyLayout.marginWidth = 0;
		bodyLayout.marginHeight = 0;
		body.setLayout( bodyLayout );
		final GridData bodyData = new GridData( SWT.FILL, SWT.FILL, true, true );
		bodyData.horizontalSpan = 2;
		body.setLayoutData( bodyData );

		this.table = new Table( body, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE | ( isCheckList() || checkProperty() != null ? SWT.CHECK : 0 ) );
		this.table.setHeaderVisible( true );
		this.table.addDisposeListener( e -> dispose() );
		this.table.setLinesVisible( true );
		final GridData tableData = new GridData( SWT.FILL, SWT.FILL, true, true );
		tableData.heightHint = this.table.getItemHeight() * part().definition().integer( "height", 5 ) + this.table.getHeaderHeight();
		tableData.widthHint = 300;
		this.table.setLayoutData( tableData );

		if( isCheckList() ) {
			final ValueProperty vp = checkListProperty();
			this.columns.add( vp.name() );
			new TableColumn( this.table, SWT.NONE ).setText( vp.getLabel( false, CapitalizationType.TITLE_STYLE, false ) );
			this.possible = list().service( PossibleValuesService.class );
			if( this.possible != null ) {
				this.possibleListener = this.rowListener;
				this.possible.attach( this.possibleListener );
			}
		} else {
			final String names = part().definition().attribute( "columns" );
			if( names != null ) {
				for( String n : names.split( "," ) ) {
					if( n.trim().length() > 0 ) {
						this.columns.add( n.trim() );
					}
				}
			} else {
				for( PropertyDef p : list().type().properties() ) {
					if( p instanceof ValueProperty ) {
						this.columns.add( p.name() );
						break;
					}
				}
			}
			for( String name : this.columns ) {
				final PropertyDef def = columnDef( name );
				new TableColumn( this.table, SWT.NONE ).setText( def == null ? name : def.getLabel( false, CapitalizationType.TITLE_STYLE, false ) );
			}
		}

		final Composite side = new Composite( body, SWT.NONE );
		final GridLayout sideLayout = new GridLayout( 1, true );
		sideLayout.marginWidth = 0;
		sideLayout.marginHeight = 0;
		side.setLayout( sideLayout );
		side.setLayoutData( new GridData( SWT.FILL, SWT.TOP, false, false ) );
		final List<SapphireAction> actions = new ArrayList<SapphireAction>();
		if( !isCheckList() ) {
			actions.addAll( part().getFrameworkActions() );
		}
		actions.addAll( part().getActions() );
		int sideCount = this.buttons.create( side, actions, this );
		if( !part().getAssistContributors().isEmpty() ) {
			final org.eclipse.swt.widgets.Button assist = new org.eclipse.swt.widgets.Button( side, SWT.PUSH );
			assist.setText( "?" );
			assist.setToolTipText( "Assistance" );
			assist.addListener( SWT.Selection, e -> AssistPopup.open( part(), assist ) );
			sideCount++;
		}
		if( sideCount == 0 ) {
			( (GridData) side.getLayoutData() ).exclude = true;
			side.setVisible( false );
		}
		for( Control c : side.getChildren() ) {
			c.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false ) );
		}

		this.message = new Label( grid, SWT.WRAP );
		final GridData messageData = new GridData( SWT.FILL, SWT.CENTER, true, false );
		messageData.horizontalSpan = 2;
		messageData.exclude = true;
		messageData.widthHint = 350;
		this.message.setLayoutData( messageData );
		this.message.setVisible( false );
		this.message.moveAbove( body );

		this.detailsArea = new Group( grid, SWT.NONE );
		this.detailsArea.setLayout( new GridLayout( 2, false ) );
		final GridData detailsData = new GridData( SWT.FILL, SWT.FILL, true, false );
		detailsData.horizontalSpan = 2;
		detailsData.exclude = true;
		this.detailsArea.setLayoutData( detailsData );
		this.detailsArea.setVisible( false );

		this.table.addListener( SWT.Selection, e -> {
			if( this.updating ) {
				return;
			}
			if( isCheckList() && e.detail == SWT.CHECK ) {
				toggle( (TableItem) e.item );
			} else if( checkProperty() != null && e.detail == SWT.CHECK ) {
				final TableItem item = (TableItem) e.item;
				final Property p = ( (Element) item.getData() ).property( checkProperty() );
				if( p instanceof Value ) {
					( (Value<?>) p ).write( Boolean.toString( item.getChecked() ) );
				}
			} else {
				selectionChanged();
			}
		} );
		fill();
		if( !isCheckList() && part().definition().flag( "select-first", false ) && part().getSelectedElement() == null && this.table.getItemCount() > 0 ) {
			select( (Element) this.table.getItem( 0 ).getData() );
		}
	}

	private PropertyDef columnDef( final String name ) {
		PropertyDef def = list().type().property( name );
		if( def == null ) {
			for( org.eclipse.sapphire.ElementType t : part().getPossibleTypes() ) {
				def = t.property( name );
				if( def != null ) {
					break;
				}
			}
		}
		return def;
	}

	private static String text( final Element element, final String name ) {
		final Property p = element.property( name );
		if( p instanceof Value ) {
			final String t = ( (Value<?>) p ).text();
			return t == null ? "" : t;
		}
		return "";
	}

	/** Fills the rows from the list, keeping the selection. */
	private void fill() {
		if( this.table == null || this.table.isDisposed() || list().disposed() ) {
			return;
		}
		this.updating = true;
		try {
			for( Element e : this.watched ) {
				if( !e.disposed() ) {
					e.detach( this.rowListener );
				}
			}
			this.watched.clear();
			this.table.removeAll();
			if( isCheckList() ) {
				final String name = this.columns.get( 0 );
				final TreeSet<String> values = new TreeSet<String>();
				if( this.possible != null ) {
					values.addAll( this.possible.values() );
				}
				final TreeSet<String> present = new TreeSet<String>();
				for( Element e : list() ) {
					final String t = text( e, name );
					if( t.length() > 0 ) {
						present.add( t );
					}
				}
				values.addAll( present );
				for( String v : values ) {
					final TableItem item = new TableItem( this.table, SWT.NONE );
					item.setText( 0, v );
					item.setData( v );
					item.setChecked( present.contains( v ) );
				}
			} else {
				final Element selected = part().getSelectedElement();
				int selectedIndex = -1;
				for( Element e : list() ) {
					final TableItem item = new TableItem( this.table, SWT.NONE );
					for( int i = 0; i < this.columns.size(); i++ ) {
						item.setText( i, text( e, this.columns.get( i ) ) );
					}
					item.setData( e );
					if( checkProperty() != null ) {
						item.setChecked( "true".equalsIgnoreCase( text( e, checkProperty() ) ) );
					}
					if( e == selected ) {
						selectedIndex = this.table.getItemCount() - 1;
					}
					e.attach( this.rowListener );
					this.watched.add( e );
				}
				if( selectedIndex >= 0 ) {
					this.table.select( selectedIndex );
				} else if( selected != null ) {
					part().setSelectedElement( null );
					showDetails();
				}
			}
			for( TableColumn c : this.table.getColumns() ) {
				c.pack();
				c.setWidth( Math.max( c.getWidth(), 300 / Math.max( 1, this.table.getColumnCount() ) ) );
			}
		} finally {
			this.updating = false;
		}
		this.buttons.refresh();
		refreshMessage();
	}

	private void toggle( final TableItem item ) {
		final String value = (String) item.getData();
		final String name = this.columns.get( 0 );
		if( item.getChecked() ) {
			final Element created = list().insert();
			( (Value<?>) created.property( name ) ).write( value );
			fill();
		} else {
			for( Element e : new ArrayList<Element>( list() ) ) {
				if( value.equals( text( e, name ) ) ) {
					list().remove( e );
				}
			}
		}
	}

	private void selectionChanged() {
		final TableItem[] selection = this.table.getSelection();
		if( isCheckList() ) {
			return;
		}
		part().setSelectedElement( selection.length == 0 ? null : (Element) selection[ 0 ].getData() );
		showDetails();
		this.buttons.refresh();
	}

	/** Selects the row of the element and shows its details. */
	public void select( final Element element ) {
		part().setSelectedElement( element );
		fill();
		for( int i = 0; i < this.table.getItemCount(); i++ ) {
			if( this.table.getItem( i ).getData() == element ) {
				this.table.setSelection( i );
				this.table.showSelection();
			}
		}
		showDetails();
		this.buttons.refresh();
	}

	private void showDetails() {
		if( this.detailsArea == null || this.detailsArea.isDisposed() ) {
			return;
		}
		for( Control c : this.detailsArea.getChildren() ) {
			c.dispose();
		}
		this.detailsPresentation = null;
		final FormPart details = part().getDetails();
		final boolean show = details != null;
		if( show ) {
			final Element e = details.getLocalModelElement();
			( (Group) this.detailsArea ).setText( e.type().getLabel( false, CapitalizationType.TITLE_STYLE, false ) );
			this.detailsPresentation = details.createPresentation( this, this.detailsArea );
			this.detailsPresentation.render();
		}
		( (GridData) this.detailsArea.getLayoutData() ).exclude = !show;
		this.detailsArea.setVisible( show );
		relayout( this.detailsArea );
	}

	private void refreshMessage() {
		if( this.message == null || this.message.isDisposed() ) {
			return;
		}
		final Status status = part().validation();
		final boolean show = status.severity() != Status.Severity.OK;
		final GridData gd = (GridData) this.message.getLayoutData();
		final String text = show ? ( status.severity() == Status.Severity.ERROR ? "Error: " : status.severity() == Status.Severity.WARNING ? "Warning: " : "" ) + status.message() : "";
		if( !text.equals( this.message.getText() ) || gd.exclude == show ) {
			this.message.setText( text );
			this.message.setForeground( this.message.getDisplay().getSystemColor( status.severity() == Status.Severity.ERROR ? SWT.COLOR_RED : SWT.COLOR_DARK_YELLOW ) );
			gd.exclude = !show;
			this.message.setVisible( show );
			this.message.requestLayout();
		}
	}

	@Override
	public void refresh() {
		fill();
		if( this.detailsPresentation != null ) {
			this.detailsPresentation.refresh();
		}
	}

	/** The details part shown now (for tests and enclosing parts). */
	public FormComponentPart details() {
		return part().getDetails();
	}

	@Override
	public void dispose() {
		for( Element e : this.watched ) {
			if( !e.disposed() ) {
				e.detach( this.rowListener );
			}
		}
		this.watched.clear();
		if( this.possible != null && this.possibleListener != null ) {
			this.possible.detach( this.possibleListener );
		}
		super.dispose();
	}

}
