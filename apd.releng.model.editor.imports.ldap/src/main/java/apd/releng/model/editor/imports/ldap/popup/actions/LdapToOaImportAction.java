/*
 * Eclipse context-menu action that builds an LDAP-backed OA from the live directory and adds it to
 * the selected Catalogue. setActivePart and selectionChanged must run before run, since they
 * supply the shell, the editing domain and the target catalogue. run lists the OUs below the
 * configured root DN and lets the user pick one in ChooseOuDialog. It then collects the object
 * classes used by that OU's entries and reads the directory schema to turn each class's MAY and
 * MUST attributes into Champ fields. The new OA is added through an EMF command, and any
 * NamingException is logged to the plug-in log.
 */
package apd.releng.model.editor.imports.ldap.popup.actions;

import apd.relend.model.apd.ApdFactory;
import apd.relend.model.apd.ApdPackage;
import apd.relend.model.apd.Catalogue;
import apd.relend.model.apd.Champ;
import apd.relend.model.apd.Ldap;
import apd.relend.model.apd.Oa;
import apd.relend.model.apd.TypeChamp;
import apd.releng.model.editor.imports.ldap.Activator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action d'importation ldap vers oa
 *
 */
public class LdapToOaImportAction implements IObjectActionDelegate {

    private Shell shell;

    /**
     * Attribute names matched exactly, case included, against each schema NAME in addChamps; a
     * matching attribute gets no Champ.
     */
    public static final List<String> IGNORED_ATTRIBUTES = Arrays.asList("memberOf", "objectClass", "ou", "seeAlso",
            "userPassword", "description", "destinationIndicator", "internationaliSDNNumber",
            "physicalDeliveryOfficeName", "postOfficeBox", "postalCode", "preferredDeliveryMethod",
            "registeredAddress", "st", "street", "teletexTerminalIdentifier", "telexNumber", "title", "x121Address",
            "audio", "businessCategory", "carLicense", "displayName", "employeeType", "homePhone",
            "homePostalAddress", "initials", "jpegPhoto", "labeledUri", "manager", "mobile", "pager", "photo",
            "preferredLanguage", "mail", "o", "roomNumber", "secretary", "x500UniqueIdentifier", "userCertificate",
            "userSMIMECertificate", "userPKCS12",
            "c"
    );

    /**
     * Compared with lowercased class names in seekClasses, so entries must be written in lower
     * case.
     */
    public static final List<String> IGNORED_CLASSES = Arrays.asList("ssoxcperson");

    /**
     * Constructeur.
     */
    public LdapToOaImportAction() {
        super();
    }

    private EditingDomain domain;

    /**
     * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        // Keeps the part's shell for dialogs; the domain is only replaced when the part provides
        // one, so otherwise the earlier domain stays in place.
        shell = targetPart.getSite().getShell();
        if (targetPart instanceof IEditingDomainProvider) {
            domain = ((IEditingDomainProvider) targetPart).getEditingDomain();
        }
    }

    /**
     * @see IActionDelegate#run(IAction)
     */
    public void run(IAction action) {
        try {
            ChooseOuDialog chooseOuDialog = new ChooseOuDialog(shell);
            // Each listing opens its own connection; the first entry is the root DN itself,
            // removed next so that only OUs below it are offered.
            List<String> ous = listOUs();
            String rootDN = Activator.getDefault().getLdapRootDn();
            ous.remove(rootDN);

            chooseOuDialog.setOus(ous.toArray(new String[ous.size()]));

            int open = chooseOuDialog.open();

            String ou = "ou=Personnes," + rootDN;
            if (open == Dialog.OK) {
                ou = chooseOuDialog.getOu();

                // Classes come from at most 199 direct entries of the chosen OU, lowercased and
                // without ignored ones.
                Set<String> classes = seekClasses(ou);
                for (String clazz : classes) {
                    System.out.println("Importing attributes from class " + clazz);
                }

                Ldap oa = computeOa(classes);

                // The name is the first RDN value of the OU, while the full DN is kept as both
                // label and OU.
                oa.setNom(oaNom(ou));
                oa.setLibelle(ou);
                oa.setOu(ou);

                // Adding through the command stack makes the import undoable and notifies the
                // editor; the target is the catalogue set by selectionChanged.
                Command command = AddCommand.create(domain, catalogue.getOaSet(), ApdPackage.Literals.OA_SET__OAS, oa);
                domain.getCommandStack().execute(command);

                MessageDialog.openInformation(shell, "Ldap OA Importer", "Importer des OAs à partir de LDAP was executed.");
            }
        } catch (NamingException e) {
            Activator.getDefault().getLog()
                    .log(new Status(IStatus.ERROR, "apd.releng.model.editor.imports.ldap", "Erreur lors de la connexion à LDAP", e));
        }
    }

    private Catalogue catalogue = null;

    /**
     * @see IActionDelegate#selectionChanged(IAction, ISelection)
     */
    public void selectionChanged(IAction action, ISelection selection) {
        // Reset on each selection change so that run only sees a Catalogue that is the first
        // element of the current selection.
        catalogue = null;
        if (selection instanceof IStructuredSelection) {
            IStructuredSelection ssel = (IStructuredSelection) selection;
            Object element = ssel.getFirstElement();
            if (element instanceof Catalogue) {
                catalogue = (Catalogue) element;
            }
        }
    }

    /**
     * Renvoie une connexion LDAP
     *
     * @return
     * @throws NamingException
     */
    public LdapContext connect() throws NamingException {
        // Simple bind with the URL, user and password read from the plug-in; every call opens a
        // new context.
        Hashtable<String, String> env = new Hashtable<>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, Activator.getDefault().getLdapUrl());
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, Activator.getDefault().getLdapUser());
        env.put(Context.SECURITY_CREDENTIALS, Activator.getDefault().getLdapPassword());
        return new InitialLdapContext(env, null);
    }

    /**
     * test
     *
     * @param args
     * @throws NamingException
     */
    public static void main(final String... args) throws NamingException {
        System.out.println("ou=Entite, ou=Structures,dc=acme,dc=example");
        System.out.println(oaNom("ou=Entite, ou=Structures,dc=acme,dc=example"));
    }

    /**
     * Donne le nom d'un OA à partir d'une ou
     *
     * @param ou
     * @return
     */
    private static String oaNom(final String ou) {
        // Three steps. With root DN dc=acme,dc=example, the DN ou=Entite,
        // ou=Structures,dc=acme,dc=example first loses the root DN. It then loses everything from
        // the first comma, giving ou=Entite. Finally it loses the ou= prefix, with any spaces
        // around the equals sign, giving Entite. The root DN is used as a regular expression.
        return ou.replaceFirst(Activator.getDefault().getLdapRootDn(), "").replaceFirst(",.*+$", "").replaceFirst("\\s*ou\\s*=\\s*+", "");
    }

    /**
     * Programme de test
     *
     * @throws NamingException
     */
    public void main() throws NamingException {
        listOUs();
    }

    /**
     * Renvoie la liste des OUs de toutes les branches OU enfants de la branche de
     * l'annuaire LDAP définie dans rootDN
     *
     * @return
     * @throws NamingException
     */
    private List<String> listOUs() throws NamingException {
        LdapContext ctx = connect();
        return listOUs(ctx, Activator.getDefault().getLdapRootDn());
    }

    /**
     * Liste les ou
     *
     * @param ctx
     * @param ou
     * @return
     * @throws NamingException
     */
    private List<String> listOUs(final LdapContext ctx, final String ou) throws NamingException {
        // The given DN comes first, followed depth-first by the DN of each OU under it, each
        // followed by its own sub-OUs.
        List<String> ret = new ArrayList<>();
        ret.add(ou);
        SearchControls controls = new SearchControls();
        // One level per call; depth comes from the recursion on each child.
        controls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
        NamingEnumeration<SearchResult> list = ctx.search(ou, "objectClass=organizationalUnit", controls);

        while (list.hasMore()) {
            SearchResult next = list.next();
            String name = next.getName();
            // Search names are relative to the base, such as ou=A, so the child DN is built from
            // that name, a comma and the parent DN.
            if (name.startsWith("ou=")) {
                ret.addAll(listOUs(ctx, name + "," + ou));
            }
        }
        return ret;
    }

    /**
     * Recherche les classes utilisées
     *
     * @param ou
     * @return
     * @throws NamingException
     */
    @SuppressWarnings("unchecked")
    private Set<String> seekClasses(final String ou) throws NamingException {
        LdapContext ctx = connect();
        SearchControls controls = new SearchControls();
        controls.setSearchScope(SearchControls.ONELEVEL_SCOPE);

        // Only direct children that have a cn value are inspected.
        NamingEnumeration<SearchResult> results = ctx.search(ou, "cn=*", controls);
        Set<String> classes = new HashSet<>();

        int i = 0;
        // limite le nombre d'entrées parcourues
        while ((results.hasMore() && i < 199)) {
            SearchResult sr = results.next();
            Attributes attributes = sr.getAttributes();
            NamingEnumeration<Object> objectClasses = (NamingEnumeration<Object>) attributes.get("ObjectClass").getAll();
            while (objectClasses.hasMore()) {
                Object next = objectClasses.next();
                // Lowercased so that one class spelled in different cases counts once and matches
                // both IGNORED_CLASSES and computeOa's lowercase test.
                String classname = String.valueOf(next).toLowerCase();
                if (!classes.contains(classname)) {
                    // Prints each class the first time it is seen; ignored classes are never added
                    // to the set, so they print again on every entry.
                    System.out.println(next);
                }
                if (!IGNORED_CLASSES.contains(classname)) {
                    classes.add(classname);
                }
            }
            System.out.println(++i);
        }
        return classes;
    }

    /**
     * Calcule le champs à partir des classes fournies
     *
     * @param classes
     * @return
     * @throws NamingException
     */
    private Ldap computeOa(final Set<String> classes) throws NamingException {
        LdapContext ctx = connect();
        Ldap oa = ApdFactory.eINSTANCE.createLdap();
        // Root of the server's schema tree, whose ClassDefinition and AttributeDefinition branches
        // describe classes and attributes.
        DirContext schema = ctx.getSchema("");
        NamingEnumeration<Binding> bindings = schema.listBindings("ClassDefinition");
        while (bindings.hasMore()) {
            Binding bd = bindings.next();
            DirContext object = (DirContext) bd.getObject();
            String className = bd.getName();
            // Schema names keep their case, so they are lowercased to match the set built by
            // seekClasses; the original spelling is what gets stored.
            if (!classes.contains(className.toLowerCase())) {
                continue;
            }
            System.out.println("CLASS : " + className);
            oa.getLdapObjectClasses().add(className);

            Attribute mays = object.getAttributes("").get("MAY");
            // Optional attributes are added before mandatory ones. An attribute shared by several
            // matched classes is added once per class, with no merging.
            addChamps(schema, mays, oa);

            Attribute musts = object.getAttributes("").get("MUST");
            addChamps(schema, musts, oa);
        }
        return oa;
    }

    /**
     * Ajoute les champs correspondant aux attributs mayOrMust dans oa
     *
     * @param schema
     * @param mayOrMust
     * @param oa
     * @throws NamingException
     */
    private void addChamps(final DirContext schema, final Attribute mayOrMust, final Oa oa) throws NamingException {
        // A class may define no MAY or no MUST list, and then nothing is added for it.
        if (mayOrMust != null) {
            NamingEnumeration<?> fields = mayOrMust.getAll();
            while (fields.hasMore()) {
                String next = (String) fields.next();
                System.out.println("\t\t" + next);

                DirContext nextSchema = (DirContext) schema.lookup("AttributeDefinition/" + next);
                Attributes schemaAttributes = nextSchema.getAttributes("");

                String desc = getStringValue(schemaAttributes, "DESC");
                String name = getStringValue(schemaAttributes, "NAME");
                Attributes syntaxAttributes = schemaAttributes;
                // An attribute without its own SYNTAX inherits one, so the SUP chain is followed
                // until a definition that has it.
                while (syntaxAttributes.get("SYNTAX") == null) {
                    syntaxAttributes = ((DirContext) schema.lookup("AttributeDefinition/" + getStringValue(syntaxAttributes, "SUP"))).getAttributes("");
                }
                String syntaxId = getStringValue(syntaxAttributes, "SYNTAX");

                // A syntax id may carry a length bound such as {64}, which is stripped before the
                // syntax lookup.
                DirContext syntax = (DirContext) schema.lookup("SyntaxDefinition/" + syntaxId.replaceAll("\\{.+\\}$", ""));
                String type = getStringValue(syntax.getAttributes(""), "DESC");
                // The filter runs after the schema lookups, so a failing lookup still throws for
                // an ignored attribute.
                if (IGNORED_ATTRIBUTES.contains(name)) {
                    continue;
                }

                Champ c = ApdFactory.eINSTANCE.createChamp();
                c.setDescription(desc);
                c.setNom(name);
                c.setNomLogique(guessNomLogique(name));
                // Null for syntaxes that convert does not know, which leaves the Champ untyped.
                TypeChamp typeChamp = convert(type);
                c.setType(typeChamp);
                oa.getChamps().add(c);
            }
        }
    }

    /**
     * Convertit le type anglais retourné par ldap en type champ
     *
     * @param type
     * @return
     */
    private TypeChamp convert(final String type) {
        // Keys are syntax descriptions read from the schema DESC; three of them map to STRING and
        // one to NUMBER. Anything else is reported on standard error and gives null.
        switch (type) {
        case "DirectoryString":
            return TypeChamp.STRING;
        case "TelephoneNumber":
            return TypeChamp.STRING;
        case "IA5String":
            return TypeChamp.STRING;
        case "INTEGER":
            return TypeChamp.NUMBER;
        default:
            System.err.println("Type de donnée LDAP non supporté : '" + type + "'");
            return null;
        }
    }

    /**
     * Renvoie le nom logique correspondant au nom donné
     *
     * @param name
     * @return
     */
    private String guessNomLogique(final String name) {
        if (name == null) {
            return null;
        }
        return null;
    }

    /**
     * Renvoie la valeur de l'éventuel attribut attrID dans schemaAttributes
     *
     * @param schemaAttributes
     * @param attrID
     * @return
     * @throws NamingException
     */
    private String getStringValue(final Attributes schemaAttributes, final String attrID) throws NamingException {
        // Null when the attribute is absent; otherwise the value is cast to String, so a
        // non-String value throws ClassCastException.
        return (String) getValue(schemaAttributes, attrID);
    }

    /**
     * Récupère la valeur
     *
     * @param schemaAttributes
     * @param attrID
     * @return
     * @throws NamingException
     */
    private byte[] getByteArrayValue(final Attributes schemaAttributes, final String attrID) throws NamingException {
        return (byte[]) getValue(schemaAttributes, attrID);
    }

    /**
     * Atteint la valeur
     *
     * @param schemaAttributes
     * @param attrID
     * @return
     * @throws NamingException
     */
    private Object getValue(final Attributes schemaAttributes, final String attrID) throws NamingException {
        // Attribute.get reads a single value, so for a multi-valued attribute the other values are
        // ignored.
        Attribute attribute = schemaAttributes.get(attrID);
        if (attribute == null) {
            return null;
        }
        return attribute.get();
    }

}
