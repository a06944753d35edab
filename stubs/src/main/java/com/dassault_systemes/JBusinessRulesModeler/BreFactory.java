/*
 * Stand-in for the host platform's business-rules modeler: creates and finds business rules.
 * A rule is a business object of type PLMBusinessRule in the in-memory store; its object id is also its name.
 */
package com.dassault_systemes.JBusinessRulesModeler;

import java.util.HashMap;
import java.util.Map;

import com.dassault_systemes.knowledge_itfs.IKweBROpening;
import com.dassault_systemes.knowledge_itfs.IKweBROpeningSet;
import com.dassault_systemes.knowledge_itfs.IKweSetupDataXMLParser;
import com.dassault_systemes.knowledge_itfs.KweInterfacesServices;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

public final class BreFactory {
	private static final BreFactory SERVICE = new BreFactory();
	private int created;

	public static BreFactory getService() {
		return SERVICE;
	}

	/** A new rule for the opening, with that opening's fact type; it reaches the store at its first commit. */
	public IBreBusinessRule createBusinessRule(Context context, String openingId) throws MatrixException {
		for (Object set : ((IKweSetupDataXMLParser) KweInterfacesServices.getBRServices()).getBusinessRuleOpeningSets(context)) {
			for (Object item : ((IKweBROpeningSet) set).getOpenings()) {
				IKweBROpening opening = (IKweBROpening) item;
				if (opening.getId().equals(openingId)) {
					String id = String.format("BR%05d", ++created);
					Map<String, String> object = new HashMap<>();
					object.put("id", id);
					object.put("name", id);
					object.put("type", "PLMBusinessRule");
					object.put("attribute[OpeningId]", openingId);
					object.put("attribute[FactType]", opening.getKweType(context).getName());
					return new Rule(object);
				}
			}
		}
		throw new MatrixException("No opening " + openingId);
	}

	/** The stored rule of that id, null when there is none. */
	public IBreBusinessRule getBusinessRule(Context context, String id) {
		Map<String, String> object = BusinessObject.STORE.get(id);
		return object == null ? null : new Rule(object);
	}

	private static final class Rule implements IBreBusinessRule {
		private Map<String, String> saved;
		private Map<String, String> local;
		private boolean deleted;

		Rule(Map<String, String> saved) {
			this.saved = saved;
			forgetLocalChanges(null);
		}

		public String getName(Context context) {
			return local.get("name");
		}

		public String getObjectId(Context context) {
			return local.get("id");
		}

		public String getOpeningId(Context context) {
			return local.get("attribute[OpeningId]");
		}

		public String getFactType(Context context) {
			return local.get("attribute[FactType]");
		}

		public String gethasPrecedence(Context context) {
			return local.get("attribute[hasPrecedence]");
		}

		public void setV_Name(Context context, String vName) {
			local.put("attribute[V_Name]", vName);
		}

		public void setBody(Context context, String body) {
			local.put("attribute[Body]", body);
		}

		public void sethasPrecedence(Context context, boolean hasPrecedence) {
			local.put("attribute[hasPrecedence]", String.valueOf(hasPrecedence));
		}

		public void delete(Context context) {
			deleted = true;
		}

		public void commitLocalChanges(Context context) {
			if (deleted) {
				BusinessObject.STORE.remove(getObjectId(context));
			}
			else {
				saved = new HashMap<>(local);
				BusinessObject.STORE.put(getObjectId(context), saved);
			}
		}

		public void forgetLocalChanges(Context context) {
			local = new HashMap<>(saved);
			deleted = false;
		}
	}
}
