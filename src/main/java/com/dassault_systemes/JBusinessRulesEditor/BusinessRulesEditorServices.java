package com.dassault_systemes.JBusinessRulesEditor;

import java.text.MessageFormat;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import com.dassault_systemes.knowledge_itfs.IKweBROpening;
import com.dassault_systemes.knowledge_itfs.IKweBROpeningSet;
import com.dassault_systemes.knowledge_itfs.IKweSetupDataXMLParser;
import com.dassault_systemes.knowledge_itfs.KweInterfacesServices;

import matrix.db.Context;
import matrix.db.JPO;

/**
 * Services de l'éditeur de business rules : arguments, messages, libellés, icônes et traces
 */
public final class BusinessRulesEditorServices {

	private static final String DEFAULT_BUNDLE = "emxDataSpecializationStringResource";

	private BusinessRulesEditorServices() {
	}

	/** Valeur de la clé dans les arguments, null si absente */
	public static String getArg(String[] args, String key) throws Exception {
		return (String) ((Map) JPO.unpackArgs(args)).get(key);
	}

	/** Valeur de la clé dans le paramMap des arguments, null si absente */
	public static String getParamMap(String[] args, String key) throws Exception {
		Map paramMap = (Map) ((Map) JPO.unpackArgs(args)).get("paramMap");
		return paramMap == null ? null : (String) paramMap.get(key);
	}

	/** Message de la clé dans le bundle (emxDataSpecialization par défaut), la clé elle-même s'il est introuvable */
	public static String getNLSMessage(Context context, String key, Object[] args, String bundle) {
		try {
			String text = ResourceBundle.getBundle(bundle == null ? DEFAULT_BUNDLE : bundle, context.getLocale()).getString(key);
			return args == null ? text : new MessageFormat(text, context.getLocale()).format(args);
		}
		catch (MissingResourceException e) {
			return key;
		}
	}

	/** Libellé du scope */
	public static String GetScopeType(Context context, PLMBreConstants.KweScopeType scope) {
		return getNLSMessage(context, "emxDataSpecialization.ScopeType." + scope, null, null);
	}

	/** Libellé du type d'exécution */
	public static String GetExecutionType(Context context, PLMBreConstants.KweExecutionType type) {
		return getNLSMessage(context, "emxDataSpecialization.ExecutionType." + type, null, null);
	}

	/** Identifiant de l'opening set qui contient l'opening, null si aucun */
	public static String getOpeningSetIdFromOpeningId(Context context, String openingId) {
		for (Object os : ((IKweSetupDataXMLParser) KweInterfacesServices.getBRServices()).getBusinessRuleOpeningSets(context)) {
			for (Object o : ((IKweBROpeningSet) os).getOpenings()) {
				if (((IKweBROpening) o).getId().equals(openingId)) {
					return ((IKweBROpeningSet) os).getId();
				}
			}
		}
		return null;
	}

	/** Icône d'une ligne de l'arbre : OpeningSet, OpeningFull, OpeningEmpty ou BusinessRule */
	public static String getIcon(String kind, String id) {
		return "<img src=\"images/iconSmall" + kind + ".png\" alt=\"" + kind + "\" title=\"" + id + "\"/>";
	}

	/** Écrit une trace sur la sortie d'erreur */
	public static void printBusinessRulesTrace(String trace, String message) {
		System.err.println(trace + ": " + message);
	}
}
