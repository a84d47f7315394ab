/*
 * Plug-in activator that keeps the running instance in a static field between start and stop and
 * reads the four LDAP connection settings from its preference store.
 */
package apd.releng.model.editor.imports.ldap;

import apd.releng.model.editor.imports.ldap.preferences.PreferenceConstants;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Activateur du plug-in : donne accès aux préférences de connexion LDAP
 */
public class Activator extends AbstractUIPlugin {

	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Renvoie l'instance partagée
	 *
	 * @return
	 */
	public static Activator getDefault() {
		// Returns null before start and after stop, so callers must run inside a started platform.
		return plugin;
	}

	public String getLdapUrl() {
		// getString gives an empty string for a key that has neither a value nor a default.
		return getPreferenceStore().getString(PreferenceConstants.P_URL);
	}

	public String getLdapRootDn() {
		return getPreferenceStore().getString(PreferenceConstants.P_ROOT_DN);
	}

	public String getLdapUser() {
		return getPreferenceStore().getString(PreferenceConstants.P_USER);
	}

	public String getLdapPassword() {
		return getPreferenceStore().getString(PreferenceConstants.P_PASSWORD);
	}
}
