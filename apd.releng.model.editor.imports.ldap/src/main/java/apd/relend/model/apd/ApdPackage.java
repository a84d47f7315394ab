/*
 * Loads the APD metamodel from model/apd.ecore on the classpath once, when the class is first
 * used. It then wires the model to ApdFactory and TypeChamp and registers it globally by namespace
 * URI, so resources anywhere can resolve it.
 */
package apd.relend.model.apd;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;

/**
 * Paquetage du modèle APD, chargé depuis model/apd.ecore à l'initialisation
 */
public final class ApdPackage {

	public static final EPackage eINSTANCE = load();

	/**
	 * Littéraux du modèle
	 */
	public interface Literals {
		EReference OA_SET__OAS = (EReference) ((EClass) eINSTANCE.getEClassifier("OaSet")).getEStructuralFeature("oas");
	}

	/**
	 * Charge le modèle, lui associe la fabrique et les littéraux de TypeChamp, puis l'enregistre
	 *
	 * @return
	 */
	private static EPackage load() {
		ResourceSetImpl resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("ecore", new EcoreResourceFactoryImpl());
		// If the resource is missing, getResource returns null and toString throws, so class
		// initialisation fails.
		Resource resource = resourceSet.getResource(URI.createURI(ApdPackage.class.getResource("/model/apd.ecore").toString()), true);
		EPackage ePackage = (EPackage) resource.getContents().get(0);
		ePackage.setEFactoryInstance(ApdFactory.eINSTANCE);
		EEnum typeChamp = (EEnum) ePackage.getEClassifier("TypeChamp");
		typeChamp.setInstanceClass(TypeChamp.class);
		// Every TypeChamp constant needs a literal of the same name in the model, otherwise
		// getEEnumLiteral returns null and the loop throws.
		for (TypeChamp type : TypeChamp.values()) {
			typeChamp.getEEnumLiteral(type.getName()).setInstance(type);
		}
		EPackage.Registry.INSTANCE.put(ePackage.getNsURI(), ePackage);
		return ePackage;
	}
}
