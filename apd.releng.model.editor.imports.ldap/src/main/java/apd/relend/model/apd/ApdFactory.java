/*
 * Creates APD model objects: create maps the class names Catalogue, Ldap and Champ to their typed
 * Java classes and leaves every other class, such as the OA set, to EFactoryImpl. The typed
 * createX methods look the class up in ApdPackage.eINSTANCE, so their first call loads the model.
 */
package apd.relend.model.apd;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Fabrique du modèle APD
 */
public class ApdFactory extends EFactoryImpl {

	public static final ApdFactory eINSTANCE = new ApdFactory();

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getName()) {
		case "Catalogue":
			return new Catalogue(eClass);
		case "Ldap":
			return new Ldap(eClass);
		case "Champ":
			return new Champ(eClass);
		default:
			return super.create(eClass);
		}
	}

	public Catalogue createCatalogue() {
		return (Catalogue) create((EClass) ApdPackage.eINSTANCE.getEClassifier("Catalogue"));
	}

	public Ldap createLdap() {
		return (Ldap) create((EClass) ApdPackage.eINSTANCE.getEClassifier("Ldap"));
	}

	public Champ createChamp() {
		return (Champ) create((EClass) ApdPackage.eINSTANCE.getEClassifier("Champ"));
	}
}
