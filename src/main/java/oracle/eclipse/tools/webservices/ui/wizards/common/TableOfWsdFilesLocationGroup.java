/*
 * Builds a label and a single-selection, two-column table under a GridLayout parent, and fills it
 * through a TableViewer whose rows come from a WsdlTableContentProvider for a project. Clicking
 * the WSDL column header switches the viewer between the ascending and descending sorters declared
 * at the end of the class. Each selection change is stored in currentSelection and passed, with
 * the selected row's WSDL IFile, to every registered IFileSelectionChangedListener. createControl
 * must run first; until it has, contentChanged returns without doing anything.
 */
package oracle.eclipse.tools.webservices.ui.wizards.common;

import oracle.eclipse.tools.webservices.ui.Messages;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Displays the WSDL files of a project in a table sortable by WSDL file name.
 * 
 */

public final class TableOfWsdFilesLocationGroup
{
	/**
	 * Project shown when createControl first fills the table; later contentChanged calls use their
	 * own argument and leave this field unchanged.
	 */
	private IProject project;
	private Table table;
	private TableViewer tableViewer;
	private Label wsdlTableLabel;
	private ListenerList listeners = new ListenerList();

	/**
	 * Non-null only while the viewer's first selected element is a WsdlTableRow; getSelectedFile
	 * and resetSelection both read it.
	 */
	private IStructuredSelection currentSelection;

	public TableOfWsdFilesLocationGroup( IProject project )
	{
		this.project = project;
	}

	public final void createControl( Composite parent )
	{
		// The GridData set on the table below only takes effect inside a GridLayout parent.
		assert parent.getLayout() instanceof GridLayout;

		// Text is filled in by contentChanged, which names the shown project.
		wsdlTableLabel = new Label( parent, SWT.NONE );

		// SWT.SINGLE allows at most one selected row, so the first element of a selection is the
		// whole selection.
		table = new Table( parent, SWT.BORDER | SWT.SINGLE | SWT.H_SCROLL
		| SWT.V_SCROLL | SWT.FULL_SELECTION );

		table.setLinesVisible( true );
		table.setLayoutData( new GridData( GridData.FILL_BOTH ) );
		table.setLayout( new GridLayout() );
		TableLayout layout = new TableLayout();
		table.setLayoutData( new GridData( GridData.FILL_BOTH ) );
		table.setLayout( layout );
		table.setHeaderVisible( true );

		// WSDL column
		final TableColumn fileColumn;
		layout.addColumnData( new ColumnWeightData( 20 ) );
		fileColumn = new TableColumn( table, SWT.LEFT );
		fileColumn.setText( Messages.wsdl_table_location_group_wsdl_column );
		fileColumn.setAlignment( SWT.LEFT );
		
		// Toggles the sort order of the WSDL column.
        fileColumn.addSelectionListener( new SelectionAdapter()
        {
            public void widgetSelected( SelectionEvent event )
            {
                // Reads the field at click time, because the viewer is only created after this
                // listener is registered.
                TableViewer tableViewer = TableOfWsdFilesLocationGroup.this.tableViewer;
                Table table = tableViewer.getTable();
                // Sort column 1
                if ( tableViewer.getSorter() == ascendingSorter )
                {
                    tableViewer.setSorter( descendingSorter );
                    table.setSortColumn( fileColumn );
                    table.setSortDirection( SWT.DOWN );
                }
                else
                {
                    tableViewer.setSorter( ascendingSorter );
                    table.setSortColumn( fileColumn );
                    table.setSortDirection( SWT.UP );
                }
            }
        } );

		// Location column
		layout.addColumnData( new ColumnWeightData( 20 ) );
		TableColumn locationColumn = new TableColumn( table, SWT.LEFT );
		locationColumn.setText( Messages.wsdl_table_location_group_location_column );
		locationColumn.setAlignment( SWT.LEFT );

		tableViewer = new TableViewer( table );
		tableViewer.setLabelProvider( new WsdlTableLabelProvider());
		tableViewer.setSorter(ascendingSorter);
		tableViewer.addSelectionChangedListener( new ISelectionChangedListener()
		{
			public void selectionChanged( SelectionChangedEvent event )
			{
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				Object selElement = selection.getFirstElement();
				IFile selectFile = null;
				
				// An empty selection has a null first element, so it takes the else branch and
				// listeners still get a null selection and a null file.
				if ( selElement instanceof WsdlTableRow )
				{
					currentSelection = selection;
					// Must follow the assignment above, because getSelectedFile reads
					// currentSelection.
					selectFile = getSelectedFile();
				}
				else
				{
					currentSelection = null;
				}
				fireSelectionChanged( currentSelection, selectFile );
			}
		} );

		// Fills the table right away for the project given to the constructor.
		contentChanged( project );
	}

	public void contentChanged(IProject prj)
	{
		// Does nothing before createControl, after the table is disposed, or when no project is
		// given.
		if ((tableViewer == null) || (prj == null) || (table.isDisposed()))
		{
			return;
		}

		wsdlTableLabel.setText( Messages.bind(  Messages.wsdl_table_location_group_table_label, prj.getName()) );

		WsdlTableContentProvider wsdlTableContentProvider = new WsdlTableContentProvider( prj );
		tableViewer.setContentProvider( wsdlTableContentProvider );
		tableViewer.setInput( prj );
		// Cleared after the input is replaced, since the old selection may point at rows that are
		// no longer shown.
		currentSelection = null;

		// With exactly one WSDL file, its row is preselected; setSelection fires the listener
		// above, which stores the row and notifies the registered listeners.
		if ( wsdlTableContentProvider.getRowCount() == 1 )
		{
			tableViewer.setSelection( new StructuredSelection(  wsdlTableContentProvider.getRows().get(0) ), true);
		}
	}

	public void resetSelection()
	{
		// Reapplies the stored selection and scrolls it into view; when nothing valid was selected
		// it does nothing.
		if ( currentSelection != null )
		{
			tableViewer.setSelection( currentSelection, true );
		}
	}

	public IFile getSelectedFile()
	{
		IFile file = null;
		if ( currentSelection != null )
		{
			// The cast holds because the selection listener stores a selection only when its first
			// element is a WsdlTableRow.
			file = (IFile) ( ( WsdlTableRow ) currentSelection.getFirstElement() ).getData( WsdlTableRow.WsdlTableColumnType.WSDL );
		}
		return file;
	}

	public final void addWsdlSelectionChangedListener( IFileSelectionChangedListener listener )
	{
		listeners.add( listener );
	}

	public final void removeWsdlSelectionChangedListener( IFileSelectionChangedListener listener )
	{
		listeners.remove( listener );
	}

	private void fireSelectionChanged( IStructuredSelection selection, IFile wsdl )
	{
		// ListenerList hands back an array of the current listeners, so adding or removing a
		// listener during notification does not disturb this loop.
		Object[] listenerArray = listeners.getListeners();
		for (int i = 0; i < listenerArray.length; i++)
		{
			( (IFileSelectionChangedListener) listenerArray[i] ).fileSelectionChanged( selection, wsdl );
		}
	}
	
    /**
     * Orders rows by the WSDL column text using String.compareTo, which is case-sensitive:
     * "B.wsdl" sorts before "a.wsdl" because uppercase letters have lower character codes.
     */
    final ViewerSorter ascendingSorter = new ViewerSorter()
    {
        public int compare( Viewer viewer, Object row1, Object row2 )
        {
            String file1 = ( (WsdlTableRow) row1 ).getString( WsdlTableRow.WsdlTableColumnType.WSDL.getIndex() );
            String file2 = ( (WsdlTableRow) row2 ).getString( WsdlTableRow.WsdlTableColumnType.WSDL.getIndex() );
            return file1.compareTo( file2 );
        }
    };
    /**
     * Same comparison with the arguments swapped, giving the reverse order.
     */
    final ViewerSorter  descendingSorter = new ViewerSorter()
    {
        public int compare( Viewer viewer, Object row1, Object row2 )
        {
            String file1 = ( (WsdlTableRow) row1 ).getString( WsdlTableRow.WsdlTableColumnType.WSDL.getIndex() );
            String file2 = ( (WsdlTableRow) row2 ).getString( WsdlTableRow.WsdlTableColumnType.WSDL.getIndex() );
            return file2.compareTo( file1 );
        }
    };

}
