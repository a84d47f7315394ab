/*
 * OA read from an LDAP directory: adds the ou string and the multi-valued list of object classes,
 * which is returned live so callers can add to it directly.
 */
package apd.relend.model.apd;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * OA issu d'une ou de l'annuaire LDAP
 */
public class Ldap extends Oa {

	Ldap(EClass eClass) {
		super(eClass);
	}

	public void setOu(String ou) {
		eSet(eClass().getEStructuralFeature("ou"), ou);
	}

	@SuppressWarnings("unchecked")
	public EList<String> getLdapObjectClasses() {
		return (EList<String>) eGet(eClass().getEStructuralFeature("ldapObjectClasses"));
	}
}
