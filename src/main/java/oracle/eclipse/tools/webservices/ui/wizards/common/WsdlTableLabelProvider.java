package oracle.eclipse.tools.webservices.ui.wizards.common;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels the rows of the WSDL table: the WSDL column shows the file name with the WSDL icon, the
 * location column the folder path. The texts and images come from {@link WsdlTableRow}.
 */
public class WsdlTableLabelProvider extends LabelProvider implements ITableLabelProvider {

	public Image getColumnImage(final Object element, final int columnIndex) {
		if (!(element instanceof WsdlTableRow)) {
			return null;
		}
		final WsdlTableRow.WsdlTableColumnType type = WsdlTableRow.WsdlTableColumnType.getWsdlTableColumnType(columnIndex);
		return type == null ? null : type.getImage();
	}

	public String getColumnText(final Object element, final int columnIndex) {
		if (!(element instanceof WsdlTableRow)) {
			return element == null ? "" : element.toString(); //$NON-NLS-1$
		}
		final WsdlTableRow row = (WsdlTableRow) element;
		// A row without data for this column shows an empty cell.
		if (row.getData(columnIndex) == null) {
			return ""; //$NON-NLS-1$
		}
		final String text = row.getString(columnIndex);
		return text == null ? "" : text; //$NON-NLS-1$
	}
}
