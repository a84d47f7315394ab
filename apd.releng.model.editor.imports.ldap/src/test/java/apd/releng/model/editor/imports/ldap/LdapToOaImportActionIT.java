/*
 * Integration tests that run LdapToOaImportAction against an LDAP server at localhost:10389, on
 * one catalogue held in a private editing domain. runImport builds a fake workbench part from
 * proxies and starts a repeating UI timer that answers the modal dialogs. It then runs the action
 * and returns the catalogue's live OA list. setUp points the preferences at the server and creates
 * the empty OA set; tearDown undoes this and disposes the shell, which ends the timer loop.
 */
package apd.releng.model.editor.imports.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import apd.relend.model.apd.ApdFactory;
import apd.relend.model.apd.ApdPackage;
import apd.relend.model.apd.Catalogue;
import apd.relend.model.apd.Champ;
import apd.relend.model.apd.Ldap;
import apd.relend.model.apd.TypeChamp;
import apd.releng.model.editor.imports.ldap.popup.actions.ChooseOuDialog;
import apd.releng.model.editor.imports.ldap.popup.actions.LdapToOaImportAction;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Import d'une ou de l'annuaire d'exemple (ldap/start) dans un catalogue
 */
public class LdapToOaImportActionIT {

	/** Le paquetage est lu avant la fabrique */
	private static final EReference OAS = ApdPackage.Literals.OA_SET__OAS;
	/**
	 * The import is expected to set nom to the value of the first RDN, Personnes, while ou and
	 * libelle hold this whole DN.
	 */
	private static final String PERSONNES = "ou=Personnes,dc=corp,dc=example";

	/**
	 * Activator.getDefault is non-null only between the plug-in's start and stop, so these tests
	 * must run inside a started platform.
	 */
	private final IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	private final Display display = Display.getDefault();
	private final Shell shell = new Shell(display);
	private final EditingDomain domain = new AdapterFactoryEditingDomain(new ReflectiveItemProviderAdapterFactory(), new BasicCommandStack());
	private final Catalogue catalogue = ApdFactory.eINSTANCE.createCatalogue();
	private final List<IStatus> logged = new ArrayList<>();
	private final ILogListener listener = (status, plugin) -> logged.add(status);

	@Before
	public void setUp() {
		store.setValue("url", "ldap://localhost:10389");
		store.setValue("password", "Lecteur-2026");
		// The OA set has no typed factory method, so its class is reached as the containing class
		// of the oas reference.
		catalogue.setOaSet(ApdFactory.eINSTANCE.create(OAS.getEContainingClass()));
		Activator.getDefault().getLog().addLogListener(listener);
	}

	@After
	public void tearDown() {
		Activator.getDefault().getLog().removeLogListener(listener);
		store.setToDefault("url");
		store.setToDefault("password");
		shell.dispose();
	}

	@Test
	public void importeLaOuChoisie() {
		EList<?> oas = runImport(PERSONNES);
		assertEquals(1, oas.size());
		Ldap ldap = (Ldap) oas.get(0);
		assertEquals("Personnes", get(ldap, "nom"));
		assertEquals(PERSONNES, get(ldap, "ou"));
		assertEquals(PERSONNES, get(ldap, "libelle"));
		assertTrue(ldap.getLdapObjectClasses().containsAll(Arrays.asList("inetOrgPerson", "posixAccount")));
		Map<Object, Object> types = new HashMap<>();
		for (Champ champ : ldap.getChamps()) {
			types.put(get(champ, "nom"), get(champ, "type"));
		}
		assertEquals(TypeChamp.STRING, types.get("cn"));
		assertEquals(TypeChamp.NUMBER, types.get("uidNumber"));
		assertFalse(types.containsKey("mail"));

		// One undo empties the list, which shows that the OA was added through a command on this
		// domain's stack.
		domain.getCommandStack().undo();
		assertTrue(oas.isEmpty());
	}

	@Test
	public void annulerOuMauvaisMotDePasseNAjouteRien() {
		// A null ou makes the timer close the dialog, which must leave the list empty.
		assertTrue(runImport(null).isEmpty());

		store.setValue("password", "faux");
		assertTrue(runImport(PERSONNES).isEmpty());
		// get(0) is the first status logged anywhere in this test, including the cancelled run,
		// and it throws if nothing was logged.
		assertEquals(IStatus.ERROR, logged.get(0).getSeverity());
	}

	@Test
	public void mainAfficheLeNomDOa() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			LdapToOaImportAction.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// endsWith requires a line break before Entite, so main must print a line break before the
		// OA name.
		assertTrue(bytes.toString().endsWith(System.lineSeparator() + "Entite" + System.lineSeparator()));
	}

	/**
	 * Joue l'éditeur APD (shell, domaine d'édition, catalogue sélectionné), choisit ou (null : annule), ferme la confirmation
	 */
	private EList<?> runImport(String ou) {
		// Runs on the UI thread every 100 ms while action.run spins the modal dialogs' event
		// loops, and reschedules itself until tearDown disposes the shell.
		display.timerExec(100, new Runnable() {
			@Override
			public void run() {
				if (shell.isDisposed()) {
					return;
				}
				for (Shell dialog : display.getShells()) {
					if (dialog.isVisible() && dialog.getData() instanceof ChooseOuDialog) {
						if (ou == null) {
							dialog.close();
							continue;
						}
						// indexOf returns -1 for an unknown DN and SWT ignores select(-1). The
						// Modify event is sent by hand so that the dialog reacts as it would to
						// user input.
						Combo combo = find(dialog, Combo.class).get(0);
						combo.select(combo.indexOf(ou));
						combo.notifyListeners(SWT.Modify, new Event());
					}
					// Presses the default button of any visible JFace dialog, which confirms
					// ChooseOuDialog in the same tick as the selection and closes the confirmation
					// shown afterwards.
					if (dialog.isVisible() && dialog.getData() instanceof Dialog) {
						dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
					}
				}
				display.timerExec(100, this);
			}
		});
		// Every method of this site returns the shell, so only methods that return a Shell, such
		// as getShell, work without a ClassCastException.
		IWorkbenchPartSite site = (IWorkbenchPartSite) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IWorkbenchPartSite.class }, (proxy, method, args) -> shell);
		// getSite returns the site and every other call returns the domain, so the part answers
		// getEditingDomain as an IEditingDomainProvider.
		IWorkbenchPart part = (IWorkbenchPart) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IWorkbenchPart.class, IEditingDomainProvider.class },
				(proxy, method, args) -> method.getName().equals("getSite") ? site : domain);
		LdapToOaImportAction action = new LdapToOaImportAction();
		action.setActivePart(null, part);
		action.selectionChanged(null, new StructuredSelection(catalogue));
		action.run(null);
		return (EList<?>) catalogue.getOaSet().eGet(OAS);
	}

	private static Object get(EObject object, String feature) {
		return object.eGet(object.eClass().getEStructuralFeature(feature));
	}

	/**
	 * Depth-first search in child order that does not look inside a matching control;
	 * PreferencesIT relies on this order for its four Text fields.
	 */
	static <T> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			} else if (child instanceof Composite) {
				found.addAll(find((Composite) child, type));
			}
		}
		return found;
	}
}
