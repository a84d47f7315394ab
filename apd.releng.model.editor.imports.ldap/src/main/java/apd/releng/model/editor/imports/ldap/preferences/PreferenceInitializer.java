/*
 * Fills the plug-in's preference store with default LDAP settings. A default applies while the
 * user has not saved a value for that key, and the page's restore-defaults button returns the
 * fields to it.
 */
package apd.releng.model.editor.imports.ldap.preferences;

import apd.releng.model.editor.imports.ldap.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

	public PreferenceInitializer() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
	 */
	public void initializeDefaultPreferences() {
		// This is the same store the page is given, so each default matches the key of a field.
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setDefault(PreferenceConstants.P_URL, "ldap://ldap.corp.example:389");
		// The login is a full bind DN, not a bare user name.
		store.setDefault(PreferenceConstants.P_USER, "uid=svc-reader,ou=Comptes,dc=corp,dc=example");
		store.setDefault(PreferenceConstants.P_PASSWORD, "CHANGE_ME");
		store.setDefault(PreferenceConstants.P_ROOT_DN, "dc=corp,dc=example");
	}
}
