/* Stand-in for Eclipse WTP JST servlet UI (org.eclipse.jst.servlet.ui): written from this plug-in's
 * callers only, keeping the real WTP signatures; not the real library. */
package org.eclipse.jst.servlet.ui.project.facet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.common.componentcore.datamodel.properties.IFacetProjectCreationDataModelProperties;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;

/**
 * The project name row of a new project page; the text is kept in the data model property
 * {@link IFacetProjectCreationDataModelProperties#FACET_PROJECT_NAME}. (In WTP this group lives in
 * the common frameworks UI.)
 */
public class NewProjectGroup {

	/** The project name field. */
	public Text projectNameField;

	private final IDataModel model;

	public NewProjectGroup(Composite parent, IDataModel model) {
		this.model = model;
		final Composite group = new Composite(parent, SWT.NONE);
		group.setLayout(new GridLayout(2, false));
		group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

		final Label label = new Label(group, SWT.NONE);
		label.setText("Project name:");
		projectNameField = new Text(group, SWT.BORDER);
		projectNameField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		final String name = model.getStringProperty(IFacetProjectCreationDataModelProperties.FACET_PROJECT_NAME);
		projectNameField.setText(name == null ? "" : name);
		projectNameField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				NewProjectGroup.this.model.setProperty(IFacetProjectCreationDataModelProperties.FACET_PROJECT_NAME,
						projectNameField.getText());
			}
		});
	}
}
