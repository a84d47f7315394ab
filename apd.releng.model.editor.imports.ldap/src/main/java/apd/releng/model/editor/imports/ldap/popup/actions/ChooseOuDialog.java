/*
 * Modal title-area dialog that offers a read-only drop-down of OU names and remembers the one
 * picked. The caller passes the names with setOus, opens the dialog and, after OK, reads the
 * choice with getOu. setOus works both before the widgets exist and after, and a change listener
 * on the drop-down captures the choice.
 */
package apd.releng.model.editor.imports.ldap.popup.actions;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog de selection d'une ou
 *
 */
public class ChooseOuDialog extends TitleAreaDialog {
	private String[] ous;

	/**
	 * Last OU chosen in the drop-down; stays null until the change listener runs.
	 */
	private String ou = null;

	private Combo ousCombo; // selection ou

	public ChooseOuDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	public void create() {
		super.create();
		setTitle("Selection de l'OU");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		GridLayout layout = new GridLayout(2, false);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(layout);

		createOus(container);

		return area;
	}

	/**
	 * Stores the names for createOus to use later, and refills the drop-down at once if it already
	 * exists.
	 */
	public void setOus(String[] ous) {
		this.ous = ous;
		if (ousCombo != null)
			ousCombo.setItems(this.ous);
	}

	private void createOus(Composite container) {
		Label ouLabel = new Label(container, SWT.NONE);
		ouLabel.setText("OU à importer");

		ousCombo = new Combo(container, SWT.READ_ONLY | SWT.BORDER);
		ousCombo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		ousCombo.setItems(ous);
		ousCombo.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent event) {
				// Reads the item at the current selection index, so ou follows every change of
				// selection.
				ou = ousCombo.getItem(ousCombo.getSelectionIndex());
			}

		});
		ousCombo.select(0);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	public String getOu() {
		return ou;
	}
}
