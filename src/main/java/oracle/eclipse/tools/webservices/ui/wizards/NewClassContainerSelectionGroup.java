/*
 * Builds a form for a new class's source folder, package and resource name, and keeps the first
 * two fields in sync with a JWSContainerSelectionModel in both directions. Typing in the source or
 * package field, or choosing a value through a browse dialog, writes to the model. The model's
 * property-change events then write back into the fields through updateText, whose equality check
 * stops the echo. The package field also offers content assist that lists packages under the
 * model's current source folder whose names start with the typed text.
 */
package oracle.eclipse.tools.webservices.ui.wizards;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.common.ui.wizards.AbstractContainerSelectionGroup;
import oracle.eclipse.tools.common.ui.wizards.model.ContainerSelectionModel;
import oracle.eclipse.tools.webservices.ui.WebServicesUIMessages;
import oracle.eclipse.tools.webservices.ui.WebServicesUIPlugin;
import oracle.eclipse.tools.webservices.ui.wizards.jws.model.JWSContainerSelectionModel;

import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.fieldassist.ContentAssistCommandAdapter;

/**
 * Edits the source folder, package, and resource name of a new class.
 * The source folder and package fields are kept in sync with a JWSContainerSelectionModel.
 */
public class NewClassContainerSelectionGroup extends AbstractContainerSelectionGroup
{
    private Label resourceLabel;

    private Text sourceText;

    private Text packageText;

    private Text resourceText;

    private Button sourceButton;

    private Button packageButton;

    /**
     * Created lazily by createModel. addListeners dereferences it, so createModel must have run
     * before the constructor wires the listeners.
     */
    private JWSContainerSelectionModel model;

    public NewClassContainerSelectionGroup(Composite parent)
    {
        super(parent);
        // Layout must come before listeners: addListeners attaches to sourceText, packageText and
        // both buttons, which stay null until doLayout creates them.
        doLayout();
        addListeners();
    }

    protected ContainerSelectionModel createModel()
    {
        // Reuses the single instance so the group's own listeners and any other caller of
        // createModel work on the same model.
        if (model == null)
        {
            model = new JWSContainerSelectionModel();
        }
        return model;
    }

    private void doLayout()
    {
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        setLayout(gridLayout);

        GridData horizontalFillData = new GridData();
        horizontalFillData.grabExcessHorizontalSpace = true;
        horizontalFillData.horizontalAlignment = GridData.FILL;
        setLayoutData(horizontalFillData);

        // The inner grid has three columns. Each of the first two rows is a label, a text field
        // filling the width and a browse button. The separator spans all three columns, and the
        // resource row fills only the label and text cells.
        Composite container = new Composite(this, SWT.NONE);
        GridLayout containerGridLayout = new GridLayout(3, false);
        containerGridLayout.marginHeight = 0;
        containerGridLayout.marginWidth = 0;
        container.setLayout(containerGridLayout);
        container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Label sourceLabel = new Label(container, SWT.NONE);
        sourceLabel.setText(WebServicesUIMessages.getString("NewClassContainerSelectionGroup.sourcePath")); //$NON-NLS-1$
        sourceText = new Text(container, SWT.SINGLE | SWT.BORDER);
        sourceText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        sourceButton = new Button(container, SWT.NONE);
        sourceButton.setImage(WebServicesUIPlugin.Images.BROWSE.getImage());

        Label packageLabel = new Label(container, SWT.NONE);
        packageLabel.setText(WebServicesUIMessages.getString("NewClassContainerSelectionGroup.package")); //$NON-NLS-1$
        packageText = new Text(container, SWT.SINGLE | SWT.BORDER);
        packageText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        addPackageFieldAssist(packageText);

        packageButton = new Button(container, SWT.NONE);
        packageButton.setImage(WebServicesUIPlugin.Images.BROWSE.getImage());

        // separator line
        GridData lineFillData = new GridData();
        lineFillData.horizontalSpan = 3;
        lineFillData.verticalIndent = 5;
        lineFillData.grabExcessHorizontalSpace = true;
        lineFillData.horizontalAlignment = GridData.FILL;
        Label label = new Label(container, SWT.SEPARATOR | SWT.HORIZONTAL);
        label.setLayoutData(lineFillData);

        resourceLabel = new Label(container, SWT.NONE);
        resourceLabel.setText(WebServicesUIMessages.getString("NewClassContainerSelectionGroup.resourceLabelText")); // $NON-NLS-1$
        resourceText = new Text(container, SWT.SINGLE | SWT.BORDER);

        resourceText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }

    protected Label getNameLabel()
    {
        return resourceLabel;
    }

    protected Text getNameField()
    {
        return resourceText;
    }

    private void addListeners()
    {
        sourceText.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                // Every keystroke pushes the raw text to the model. The resulting
                // PACKAGE_ROOT_PROPERTY event comes back through updateText, which leaves the
                // field alone because its text already matches.
                model.setPackageRoot(sourceText.getText());
            }
        });

        sourceButton.addSelectionListener(new SelectionListener()
        {
            public void widgetDefaultSelected(SelectionEvent e)
            {
            }

            public void widgetSelected(SelectionEvent e)
            {
                // The dialog is seeded with the model's current source folder. A null result
                // leaves the model as it was.
                IPackageFragmentRoot chosenSourceFolder = ContainerSelectionHelper.choosePackageRoot(getShell(), model.getPackageRootElement());
                if (chosenSourceFolder != null)
                {
                    model.setPackageRoot(chosenSourceFolder);
                }
            }
        });

        packageText.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                model.setPackage(packageText.getText());
            }
        });

        packageButton.addSelectionListener(new SelectionListener()
        {
            public void widgetDefaultSelected(SelectionEvent e)
            {
            }

            public void widgetSelected(SelectionEvent e)
            {
                // The package chooser is limited to the model's current source folder and is
                // seeded with the current package.
                IPackageFragment chosenPackage = ContainerSelectionHelper.choosePackage(getShell(), model.getPackageRootElement(), model
                        .getPackageElement());

                if (chosenPackage != null)
                {
                    model.setPackage(chosenPackage);
                }
            }
        });

        // Only events under these exact property names refresh the fields, so the names must match
        // those the model fires.
        model.addPropertyChangeListener("PACKAGE_PROPERTY", new PropertyChangeListener() //$NON-NLS-1$
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                updateText(packageText, model.getPackage());
            }
        });

        model.addPropertyChangeListener("PACKAGE_ROOT_PROPERTY", new PropertyChangeListener() //$NON-NLS-1$
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                updateText(sourceText, model.getPackageRoot());
            }
        });
        
    }

    private void addPackageFieldAssist(Text text)
    {
        ControlDecoration decoration = new ControlDecoration(packageText, SWT.TOP | SWT.LEFT);
        // The content-assist hint icon is shown only while the package field has focus.
        decoration.setShowOnlyOnFocus(true);
        FieldDecoration proposalIndicator = FieldDecorationRegistry.getDefault().getFieldDecoration(
                FieldDecorationRegistry.DEC_CONTENT_PROPOSAL);
        decoration.setImage(proposalIndicator.getImage());
        decoration.setDescriptionText(proposalIndicator.getDescription());

        IContentProposalProvider proposalProvider = new IContentProposalProvider()
        {
            public IContentProposal[] getProposals(String contents, int position)
            {

                // Proposals are recomputed on every request from the model's current source
                // folder, so changing the folder changes what is offered. Matching is a plain
                // prefix test on the whole field text and ignores the cursor position. For
                // example, with "com.ex" typed, "com.example" matches but "org.com.ex" does not,
                // and an empty field matches every package.
                List<IPackageFragment> packages = ContainerSelectionHelper.getPackages(model.getPackageRootElement());
                ArrayList<IContentProposal> proposals = new ArrayList<IContentProposal>();
                for (IPackageFragment pkg : packages)
                {
                    if (pkg.getElementName().startsWith(contents))
                    {
                        proposals.add(new JavaPackageContentProposal(pkg));
                    }
                }
                return proposals.toArray(new IContentProposal[proposals.size()]);
            }
        };

        ContentAssistCommandAdapter contentAssist = new ContentAssistCommandAdapter(packageText, new TextContentAdapter(), proposalProvider,
                null, null);
        // REPLACE swaps the whole field text for the chosen package name instead of inserting at
        // the cursor. This fits the prefix match, which also works on the full field contents.
        contentAssist.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);

        contentAssist.setLabelProvider(new JavaElementLabelProvider()
        {
            @Override
            public Image getImage(Object element)
            {
                // The cast holds because this adapter only shows proposals built by the provider
                // above. Both the image and the text are taken from the wrapped package rather
                // than from the proposal.
                IPackageFragment pkg = ((JavaPackageContentProposal) element).getPackage();
                return super.getImage(pkg);
            }

            @Override
            public String getText(Object element)
            {
                IPackageFragment pkg = ((JavaPackageContentProposal) element).getPackage();
                return super.getText(pkg);
            }
        });
    }

    /**
     * Update the given text box if the new value is different from the current value
     */
    private void updateText(Text text, String value)
    {
        // A null value from the model is shown as an empty field.
        if (value == null)
        {
            value = ""; //$NON-NLS-1$
        }

        // Skipping equal values matters: setText fires a modify event, which would push the same
        // value back into the model and start another round of property-change events.
        if (!value.equals(text.getText()))
        {
            text.setText(value);
        }
    }

    private static class JavaPackageContentProposal implements IContentProposal
    {
        private IPackageFragment pkg;

        public JavaPackageContentProposal(IPackageFragment pkg)
        {
            this.pkg = pkg;
        }

        public String getContent()
        {
            // The text put into the field is the package's full dotted name.
            return pkg.getElementName();
        }

        public String getLabel()
        {
            return null;
        }

        public String getDescription()
        {
            return null;
        }

        public int getCursorPosition()
        {
            // Puts the cursor just after the inserted name.
            return pkg.getElementName().length();
        }

        public IPackageFragment getPackage()
        {
            return pkg;
        }
        
    }

}
