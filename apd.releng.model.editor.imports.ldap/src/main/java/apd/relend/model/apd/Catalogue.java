/*
 * Typed wrapper over a dynamic Catalogue object whose single OA set is read and written
 * reflectively through the feature named oaSet; its constructor is package-private, so outside the
 * package it comes from ApdFactory.
 */
package apd.relend.model.apd;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * Catalogue du modèle APD, qui contient un ensemble d'OAs
 */
public class Catalogue extends DynamicEObjectImpl {

	Catalogue(EClass eClass) {
		super(eClass);
	}

	public EObject getOaSet() {
		return (EObject) eGet(eClass().getEStructuralFeature("oaSet"));
	}

	public void setOaSet(EObject oaSet) {
		eSet(eClass().getEStructuralFeature("oaSet"), oaSet);
	}
}
