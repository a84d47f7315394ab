/*
 * Abstract base of the OA kinds: it sets nom and libelle by feature name and returns the live
 * champs list, so only subclasses such as Ldap are instantiated.
 */
package apd.relend.model.apd;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * OA du modèle APD : un nom, un libellé et des champs
 */
public abstract class Oa extends DynamicEObjectImpl {

	Oa(EClass eClass) {
		super(eClass);
	}

	public void setNom(String nom) {
		eSet(eClass().getEStructuralFeature("nom"), nom);
	}

	public void setLibelle(String libelle) {
		eSet(eClass().getEStructuralFeature("libelle"), libelle);
	}

	@SuppressWarnings("unchecked")
	public EList<Champ> getChamps() {
		return (EList<Champ>) eGet(eClass().getEStructuralFeature("champs"));
	}
}
