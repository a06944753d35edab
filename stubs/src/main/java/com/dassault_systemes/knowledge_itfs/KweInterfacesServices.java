/*
 * Stand-in for the host platform's knowledge services: the entry point to the setup data, the dictionary,
 * the value factory and the opening sets' resource tables, all in memory.
 */
package com.dassault_systemes.knowledge_itfs;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

public final class KweInterfacesServices {
	private static final KweSetupData SETUP = new KweSetupData("/BusinessRulesSetup.xml");
	private static final Map<String, KweResourceTable> TABLES = new HashMap<>();

	public static Object getBRServices() {
		return SETUP;
	}

	public static KweSetupData getKweDictionary() {
		return SETUP;
	}

	public static IKweValueFactory getKweValueFactory() {
		return (context, text) -> new StringValue(text);
	}

	/** The opening set's resource table; when it has none, one is made if create is true, else null is returned. */
	public static Object getDefaultResourceTable(Context context, String openingSetId, boolean create) {
		if (create && !TABLES.containsKey(openingSetId)) {
			for (KweSetupData.OpeningSet set : SETUP.openingSets) {
				if (set.getId().equals(openingSetId)) {
					TABLES.put(openingSetId, new KweResourceTable(set));
				}
			}
		}
		return TABLES.get(openingSetId);
	}

	private static final class StringValue implements IKweValue {
		private final String text;

		StringValue(String text) {
			this.text = text;
		}

		public String asString() {
			return text;
		}

		@Override
		public String toString() {
			return text;
		}
	}
}
