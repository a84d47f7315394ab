/*
 * Checks the default LDAP settings, then checks that the preference page's four text fields write
 * through performOk to the store the Activator reads.
 */
package apd.releng.model.editor.imports.ldap;

import static org.junit.Assert.assertEquals;

import apd.releng.model.editor.imports.ldap.preferences.LdapConnectivityPreferencePage;

import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * Préférences : valeurs par défaut, page de préférences et lecture par l'Activator
 */
public class PreferencesIT {

	@Test
	public void defautsPuisSaisieEnregistree() {
		Activator activator = Activator.getDefault();
		// These defaults hold only if no earlier test left values in the store, which is why the
		// tests reset their keys.
		assertEquals("ldap://ldap.corp.example:389", activator.getLdapUrl());
		assertEquals("dc=corp,dc=example", activator.getLdapRootDn());
		assertEquals("uid=svc-reader,ou=Comptes,dc=corp,dc=example", activator.getLdapUser());
		assertEquals("CHANGE_ME", activator.getLdapPassword());

		Shell shell = new Shell(Display.getDefault());
		try {
			LdapConnectivityPreferencePage page = new LdapConnectivityPreferencePage();
			page.createControl(shell);
			List<Text> texts = LdapToOaImportActionIT.find(shell, Text.class);
			assertEquals(4, texts.size());
			// The fourth field is the password, and it is masked.
			assertEquals('*', texts.get(3).getEchoChar());
			// The values follow the fields' depth-first order: url, root DN, user, password.
			String[] values = { "ldap://localhost:10389", "dc=example", "uid=moi", "secret" };
			for (int i = 0; i < values.length; i++) {
				texts.get(i).setText(values[i]);
			}
			page.performOk();
			assertEquals(values[0], activator.getLdapUrl());
			assertEquals(values[1], activator.getLdapRootDn());
			assertEquals(values[2], activator.getLdapUser());
			assertEquals(values[3], activator.getLdapPassword());
		} finally {
			shell.dispose();
			// The keys are reset by these literal names, which must match the keys in
			// PreferenceConstants for the defaults to come back.
			for (String name : new String[] { "url", "rootDN", "user", "password" }) {
				activator.getPreferenceStore().setToDefault(name);
			}
		}
	}
}
