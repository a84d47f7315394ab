/*
 * Field types as an EMF Enumerator: the value is the ordinal, and the name and literal are both
 * the constant name.
 */
package apd.relend.model.apd;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Type d'un champ
 */
public enum TypeChamp implements Enumerator {
	STRING, NUMBER;

	@Override
	public int getValue() {
		return ordinal();
	}

	@Override
	public String getName() {
		return name();
	}

	@Override
	public String getLiteral() {
		return name();
	}
}
