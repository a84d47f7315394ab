/*
 * Write-only typed access to a field of an OA: each setter looks its feature up by name on the
 * object's own class, so nom, nomLogique, description and type must exist in the model.
 */
package apd.relend.model.apd;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * Champ d'un OA
 */
public class Champ extends DynamicEObjectImpl {

	Champ(EClass eClass) {
		super(eClass);
	}

	public void setNom(String nom) {
		eSet(eClass().getEStructuralFeature("nom"), nom);
	}

	public void setNomLogique(String nomLogique) {
		eSet(eClass().getEStructuralFeature("nomLogique"), nomLogique);
	}

	public void setDescription(String description) {
		eSet(eClass().getEStructuralFeature("description"), description);
	}

	public void setType(TypeChamp type) {
		eSet(eClass().getEStructuralFeature("type"), type);
	}
}
