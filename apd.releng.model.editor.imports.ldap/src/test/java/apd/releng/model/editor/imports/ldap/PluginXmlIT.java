package apd.releng.model.editor.imports.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.junit.Test;

/**
 * plugin.xml : page, initialiseur et action sur Catalogue enregistrés, classes chargées
 */
public class PluginXmlIT {

	@Test
	public void enregistrements() throws Exception {
		Map<String, IConfigurationElement> elements = new HashMap<>();
		for (String point : new String[] { "org.eclipse.ui.preferencePages", "org.eclipse.core.runtime.preferences", "org.eclipse.ui.popupMenus" }) {
			for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(point)) {
				if (element.getContributor().getName().equals("apd.releng.model.editor.imports.ldap")) {
					elements.put(point, element);
				}
			}
		}
		assertEquals("apd.relend.model.apd.Catalogue", elements.get("org.eclipse.ui.popupMenus").getAttribute("objectClass"));
		IConfigurationElement action = elements.get("org.eclipse.ui.popupMenus").getChildren("action")[0];
		assertEquals("Importer des OAs à partir de LDAP", action.getAttribute("label"));
		String[] classes = { elements.get("org.eclipse.ui.preferencePages").getAttribute("class"),
				elements.get("org.eclipse.core.runtime.preferences").getAttribute("class"), action.getAttribute("class") };
		assertEquals("apd.releng.model.editor.imports.ldap.popup.actions.LdapToOaImportAction", classes[2]);
		for (String name : classes) {
			assertNotNull(Activator.getDefault().getBundle().loadClass(name));
		}
	}
}
