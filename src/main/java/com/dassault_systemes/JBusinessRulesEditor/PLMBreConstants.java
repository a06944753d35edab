package com.dassault_systemes.JBusinessRulesEditor;

import matrix.util.StringList;

/**
 * Constantes de l'éditeur de business rules
 */
public final class PLMBreConstants {

	/** Scope d'un opening : où ses business rules s'exécutent */
	public enum KweScopeType {
		BRCLIENTONLY(1), BRSERVERONLY(2), BRCLIENTANDSERVER(3);

		private final int value;

		KweScopeType(int value) {
			this.value = value;
		}

		public static KweScopeType fromInt(int value) {
			for (KweScopeType type : values()) {
				if (type.value == value) {
					return type;
				}
			}
			return null;
		}
	}

	/** Type d'exécution d'un opening : contrôle ou action */
	public enum KweExecutionType {
		BRCHECK(1), BRACTION(2);

		private final int value;

		KweExecutionType(int value) {
			this.value = value;
		}

		public static KweExecutionType fromInt(int value) {
			for (KweExecutionType type : values()) {
				if (type.value == value) {
					return type;
				}
			}
			return null;
		}
	}

	/** Sélectables d'un business rule : 3 modèle, 4 précédence, 5 fact type, 6 V_Name */
	public static final StringList objectSelects = new StringList();

	static {
		objectSelects.add("id");
		objectSelects.add("name");
		objectSelects.add("attribute[OpeningId]");
		objectSelects.add("type");
		objectSelects.add("attribute[hasPrecedence]");
		objectSelects.add("attribute[FactType]");
		objectSelects.add("attribute[V_Name]");
	}

	private PLMBreConstants() {
	}
}
