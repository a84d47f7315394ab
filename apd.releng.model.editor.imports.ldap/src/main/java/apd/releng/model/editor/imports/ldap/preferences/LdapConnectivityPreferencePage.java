/*
 * Shows a workbench preference page with four text fields for the LDAP URL, root DN, login and
 * password. The fields read from and write to the plug-in's preference store.
 * FieldEditorPreferencePage loads each field from its key when the page opens and saves it back
 * when the user applies the changes.
 */
package apd.releng.model.editor.imports.ldap.preferences;

import apd.releng.model.editor.imports.ldap.Activator;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class LdapConnectivityPreferencePage extends FieldEditorPreferencePage
		implements IWorkbenchPreferencePage {

	public LdapConnectivityPreferencePage() {
		// GRID lays out each label and its text field side by side in columns.
		super(GRID);
		// The store has to be set here, before createFieldEditors runs, so the editors load from
		// the activator's store and not a default one.
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		setDescription("Configuration de l'acc\u00e8s \u00e0 l'annuaire LDAP.");
	}


	public void createFieldEditors() {
		addField(new StringFieldEditor(PreferenceConstants.P_URL, "&URL:", getFieldEditorParent()));
		addField(new StringFieldEditor(PreferenceConstants.P_ROOT_DN, "&DN Racine:", getFieldEditorParent()));
		addField(new StringFieldEditor(PreferenceConstants.P_USER, "&Login:", getFieldEditorParent()));
		StringFieldEditor passwordFieldEditor = new StringFieldEditor(PreferenceConstants.P_PASSWORD, "&Password:", getFieldEditorParent());
		// The editor already built its text control, so this returns that control, and the typed
		// password shows as '*' characters.
		passwordFieldEditor.getTextControl(getFieldEditorParent()).setEchoChar('*');
		addField(passwordFieldEditor);
	}


	/**
	 * Nothing to do here, since the constructor already set the store.
	 */
	@Override
	public void init(IWorkbench workbench) {
	}
	
}
