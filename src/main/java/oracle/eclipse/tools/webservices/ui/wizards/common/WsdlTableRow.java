package oracle.eclipse.tools.webservices.ui.wizards.common;

import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.graphics.Image;

/**
 * One table line: a WSDL resource and its folder path, stored by column index.
 */
public final class WsdlTableRow {

    /**
     * Column indices double as positions in the row's data array, so they must stay 0..n-1.
     */
    public enum WsdlTableColumnType {
        WSDL(0),
        LOCATION(1);

        private int index;

        WsdlTableColumnType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public static WsdlTableColumnType getWsdlTableColumnType(int columnIndex) {

            if (columnIndex == WSDL.getIndex()) {
                return WSDL;
            } else if (columnIndex == LOCATION.getIndex()) {
                return LOCATION;
            }
            // Null for an index that matches no column.
            return null;
        }

        public boolean isColumnType(int columnIndex) {

            if(this.getIndex() == columnIndex) {
                return true;
            }
            return false;
        }
        
        /**
         * WSDL data must be an IResource and LOCATION data an IPath; any other type throws
         * ClassCastException, and null data throws NullPointerException.
         */
        public String getString(Object columnData) {
            if(equals(WSDL)) {
                return ((IResource)columnData).getName();
            } else if(equals(LOCATION)) {
                return ((IPath)columnData).toString();
            }
            return null;
        }
        
        public Image getImage() {
            if(equals(WSDL)) {
                return WebServicesUIPlugin.Images.WS_WSDL.getImage();
            }
            return null;
        }
    }

    private int rowIndex;

    /**
     * Length must equal the number of column types, because that count is the index bound.
     */
    private Object[] data = new Object[2];

    /**
     * The row.
     * @param index Int row index.
     */
    public WsdlTableRow(final int index) {
        this.rowIndex = index;
    }

    /**
     * Sets the row's data.
     * 
     * @param wsdl IResource WSDL file.
     * @param location IPath Location where the WSDL file is located.
     */
    public final void setData(final IResource wsdl, final IPath location) {
        data[0] = wsdl;
        data[1] = location;
    }

    /**
     * Get row data for column of the given type.
     * @param columnType WsdlTableColumnType column type.
     * @return Object row data.
     */
    public final Object getData(final WsdlTableColumnType columnType) {
        return getData (columnType.getIndex ());
    }

    public final Object getData (final int columnIndex) {
        // Only the upper bound is checked; a negative index throws ArrayIndexOutOfBoundsException.
        if(WsdlTableColumnType.values ().length > columnIndex) {
            return data[columnIndex];
        }
        return null;
    }

    /**
     * Set row index.
     * 
     * @param index Int row index.
     */
    public final void setRowIndex(int index) {
        this.rowIndex = index;
    }
    
    public final int getRowIndex() {
        return this.rowIndex;
    }

    /**
     * Returns the column in row at index.
     * 
     * @param columnIndex -- int column index.
     * @return String column data in a string format.
     */
    public final String getString (final int columnIndex) {
        if(WsdlTableColumnType.values ().length > columnIndex) {
            Object columnData = data[columnIndex];
            // Safe from null here, since every index below values().length maps to a column type.
            return WsdlTableColumnType.getWsdlTableColumnType(columnIndex).getString(columnData);
        }
        return null;
    }
}
