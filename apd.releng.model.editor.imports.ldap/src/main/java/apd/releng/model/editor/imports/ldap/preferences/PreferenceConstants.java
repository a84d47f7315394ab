/*
 * These keys are shared by the preference page and the initializer, so both read and write the
 * same preference entries.
 */
package apd.releng.model.editor.imports.ldap.preferences;

/**
 * Constant definitions for plug-in preferences
 */
public class PreferenceConstants {

	public static final String P_ROOT_DN = "rootDN";

	public static final String P_URL = "url";
	
	public static final String P_USER = "user";
	public static final String P_PASSWORD = "password";

}
