/*
 * Reads the extension registry at run time to check that the bundle's plugin.xml contributes the
 * LDAP preference page, the preference initializer and a popup action on Catalogue objects.
 */
package apd.releng.model.editor.imports.ldap;

import static org.junit.Assert.assertEquals;

import apd.relend.model.apd.Catalogue;
import apd.releng.model.editor.imports.ldap.popup.actions.LdapToOaImportAction;
import apd.releng.model.editor.imports.ldap.preferences.LdapConnectivityPreferencePage;
import apd.releng.model.editor.imports.ldap.preferences.PreferenceInitializer;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;
import org.junit.Test;

/**
 * plugin.xml : page, initialiseur et action sur Catalogue enregistrés
 */
public class PluginXmlIT {

	@Test
	public void enregistrements() {
		Map<String, IConfigurationElement> elements = new HashMap<>();
		// Keyed by extension point and keeping only the first configuration element, so a second
		// extension on the same point replaces the first one in the map.
		for (IExtension extension : Platform.getExtensionRegistry().getExtensions(ContributorFactoryOSGi.createContributor(Activator.getDefault().getBundle()))) {
			elements.put(extension.getExtensionPointUniqueIdentifier(), extension.getConfigurationElements()[0]);
		}
		// A point the bundle does not extend gives null here, and the test then fails with a
		// NullPointerException rather than an assertion.
		assertEquals(LdapConnectivityPreferencePage.class.getName(), elements.get("org.eclipse.ui.preferencePages").getAttribute("class"));
		assertEquals(PreferenceInitializer.class.getName(), elements.get("org.eclipse.core.runtime.preferences").getAttribute("class"));
		IConfigurationElement contribution = elements.get("org.eclipse.ui.popupMenus");
		assertEquals(Catalogue.class.getName(), contribution.getAttribute("objectClass"));
		assertEquals(LdapToOaImportAction.class.getName(), contribution.getChildren("action")[0].getAttribute("class"));
	}
}
