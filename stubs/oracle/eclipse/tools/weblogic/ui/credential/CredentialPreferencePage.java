/* Stand-in for the application server's tooling (oracle.eclipse.tools.weblogic): written from this
 * plug-in's callers only; not the real library. */
package oracle.eclipse.tools.weblogic.ui.credential;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.weblogic.WebLogicServerUtil;
import oracle.eclipse.tools.weblogic.credential.Credential;
import oracle.eclipse.tools.weblogic.credential.CredentialStore;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.wst.server.core.IRuntime;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Lists the HTTPS credentials (name, server runtime, trust key store) and lets the user add, edit
 * and remove them; OK stores them (preference node id
 * <code>oracle.eclipse.tools.weblogic.ui.credential</code>).
 */
public class CredentialPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	private final List<Credential> credentials = new ArrayList<Credential>();
	private Table table;
	private Button editButton;
	private Button removeButton;

	public CredentialPreferencePage() {
		super();
		setDescription("Credentials for HTTPS connections to servers: the trust key store that holds each server's certificates.");
	}

	public void init(IWorkbench workbench) {
	}

	@Override
	protected Control createContents(Composite parent) {
		this.credentials.clear();
		this.credentials.addAll(CredentialStore.load());

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		this.table = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		this.table.setHeaderVisible(true);
		this.table.setLinesVisible(true);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 200;
		gd.widthHint = 450;
		this.table.setLayoutData(gd);
		for (String title : new String[] { "Name", "Runtime", "Trust key store" }) {
			TableColumn column = new TableColumn(this.table, SWT.LEFT);
			column.setText(title);
			column.setWidth(150);
		}

		Composite buttons = new Composite(composite, SWT.NONE);
		buttons.setLayout(new GridLayout(1, true));
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		Button addButton = createButton(buttons, "&Add...");
		this.editButton = createButton(buttons, "&Edit...");
		this.removeButton = createButton(buttons, "&Remove");

		addButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Credential c = new Credential("", "", null);
				if (new CredentialDialog(getShell(), c).open() == Dialog.OK) {
					CredentialPreferencePage.this.credentials.add(c);
					refresh();
					CredentialPreferencePage.this.table.setSelection(CredentialPreferencePage.this.credentials.size() - 1);
					updateButtons();
				}
			}
		});
		this.editButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				edit();
			}
		});
		this.removeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int n = CredentialPreferencePage.this.table.getSelectionIndex();
				if (n >= 0) {
					CredentialPreferencePage.this.credentials.remove(n);
					refresh();
					updateButtons();
				}
			}
		});
		this.table.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateButtons();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				edit();
			}
		});
		refresh();
		updateButtons();
		return composite;
	}

	private static Button createButton(Composite parent, String text) {
		Button b = new Button(parent, SWT.PUSH);
		b.setText(text);
		b.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return b;
	}

	private void edit() {
		int n = this.table.getSelectionIndex();
		if (n >= 0) {
			Credential c = this.credentials.get(n);
			Credential copy = new Credential(c.getName(), c.getRuntimeId(), c.getTrustKeystore());
			if (new CredentialDialog(getShell(), copy).open() == Dialog.OK) {
				this.credentials.set(n, copy);
				refresh();
				this.table.setSelection(n);
			}
		}
	}

	private void refresh() {
		this.table.removeAll();
		for (Credential c : this.credentials) {
			TableItem item = new TableItem(this.table, SWT.NONE);
			item.setText(new String[] { c.getName(), c.getRuntimeId(), c.getTrustKeystore() != null ? c.getTrustKeystore() : "" });
		}
	}

	private void updateButtons() {
		boolean selected = this.table.getSelectionIndex() >= 0;
		this.editButton.setEnabled(selected);
		this.removeButton.setEnabled(selected);
	}

	@Override
	protected void performDefaults() {
		this.credentials.clear();
		refresh();
		updateButtons();
		super.performDefaults();
	}

	@Override
	public boolean performOk() {
		if (this.table == null) {
			return true;
		}
		try {
			CredentialStore.save(this.credentials);
		} catch (BackingStoreException e) {
			MessageDialog.openError(getShell(), "Credentials", "The credentials cannot be stored: " + e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Edits one credential: name, runtime (one of the application-server runtimes) and trust key
	 * store file.
	 */
	private static final class CredentialDialog extends Dialog {

		private final Credential credential;
		private Text nameText;
		private Combo runtimeCombo;
		private Text keystoreText;

		CredentialDialog(Shell shell, Credential credential) {
			super(shell);
			this.credential = credential;
		}

		@Override
		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText("Credential");
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Composite area = (Composite) super.createDialogArea(parent);
			Composite c = new Composite(area, SWT.NONE);
			c.setLayout(new GridLayout(3, false));
			c.setLayoutData(new GridData(GridData.FILL_BOTH));

			new Label(c, SWT.NONE).setText("&Name:");
			this.nameText = new Text(c, SWT.BORDER);
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 2;
			gd.widthHint = 300;
			this.nameText.setLayoutData(gd);
			this.nameText.setText(this.credential.getName() != null ? this.credential.getName() : "");

			new Label(c, SWT.NONE).setText("&Runtime:");
			this.runtimeCombo = new Combo(c, SWT.DROP_DOWN);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 2;
			this.runtimeCombo.setLayoutData(gd);
			for (IRuntime rt : WebLogicServerUtil.getWebLogicRuntimes()) {
				this.runtimeCombo.add(rt.getId());
			}
			this.runtimeCombo.setText(this.credential.getRuntimeId() != null ? this.credential.getRuntimeId() : "");

			new Label(c, SWT.NONE).setText("&Trust key store:");
			this.keystoreText = new Text(c, SWT.BORDER);
			this.keystoreText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			this.keystoreText.setText(this.credential.getTrustKeystore() != null ? this.credential.getTrustKeystore() : "");
			Button browse = new Button(c, SWT.PUSH);
			browse.setText("&Browse...");
			browse.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					FileDialog fd = new FileDialog(getShell(), SWT.OPEN);
					fd.setFileName(CredentialDialog.this.keystoreText.getText());
					String file = fd.open();
					if (file != null) {
						CredentialDialog.this.keystoreText.setText(file);
					}
				}
			});
			this.nameText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					validate();
				}
			});
			return area;
		}

		@Override
		protected void createButtonsForButtonBar(Composite parent) {
			super.createButtonsForButtonBar(parent);
			validate();
		}

		private void validate() {
			Button ok = getButton(IDialogConstants.OK_ID);
			if (ok != null) {
				ok.setEnabled(this.nameText.getText().trim().length() > 0);
			}
		}

		@Override
		protected void okPressed() {
			this.credential.setName(this.nameText.getText().trim());
			this.credential.setRuntimeId(this.runtimeCombo.getText().trim());
			String ks = this.keystoreText.getText().trim();
			this.credential.setTrustKeystore(ks.length() > 0 ? ks : null);
			super.okPressed();
		}
	}
}
