/*
 * Stand-in for the host platform's knowledge services: an opening set's resource table, in memory.
 * It holds one item per opening; each sub-item binds one resource with one value per criterion of its opening.
 */
package com.dassault_systemes.knowledge_itfs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

final class KweResourceTable implements IKweAppResourcesTableFinder {
	private final Map<String, Item> items = new HashMap<>();
	private final Map<String, CriterionValue> criterionValues = new HashMap<>();

	KweResourceTable(KweSetupData.OpeningSet set) {
		for (KweSetupData.Opening opening : set.openings) {
			items.put(opening.getId(), new Item(opening));
		}
	}

	public IKweAppResourceItem findResourceItem(String openingId) {
		return items.get(openingId);
	}

	public String getUIIdFromObject(Object object) {
		return ((CriterionValue) object).uiId;
	}

	public Object getObjectFromUIId(String uiId) {
		return criterionValues.get(uiId);
	}

	private final class Item implements IKweAppResourceItem {
		private final KweSetupData.Opening opening;
		private final List<IKweAppResourceSubItem> subItems = new ArrayList<>();

		Item(KweSetupData.Opening opening) {
			this.opening = opening;
		}

		public List getSubItems(Context context) {
			return subItems;
		}

		public IKweAppResourceSubItem addSubItem(Context context) {
			SubItem subItem = new SubItem();
			for (Map.Entry<String, List<String>> criterion : opening.criteria.entrySet()) {
				CriterionValue value = new CriterionValue(criterion.getKey(), criterion.getValue(), "C" + (criterionValues.size() + 1));
				criterionValues.put(value.uiId, value);
				subItem.values.add(value);
			}
			subItems.add(subItem);
			return subItem;
		}

		public void removeSubItem(Context context, IKweAppResourceSubItem subItem) {
			subItems.remove(subItem);
		}
	}

	private static final class SubItem implements IKweAppResourceSubItem {
		private Object resource;
		private final List<IKweAppResourceCriterionValue> values = new ArrayList<>();

		public Object getResource(Context context) {
			return resource;
		}

		public void setResource(Context context, Object resource) {
			this.resource = resource;
		}

		public List getCriterionValues(Context context) {
			return values;
		}
	}

	private static final class CriterionValue implements IKweAppResourceCriterionValue {
		private final String name;
		private final List<String> authorized;
		private final String uiId;
		private IKweValue value;

		CriterionValue(String name, List<String> authorized, String uiId) {
			this.name = name;
			this.authorized = authorized;
			this.uiId = uiId;
		}

		public String getName(Context context) {
			return name;
		}

		public IKweValue getValue(Context context) {
			return value;
		}

		public void setValue(Context context, IKweValue value) {
			this.value = value;
		}

		public boolean checkAuthorizedValue(Context context, IKweValue value) {
			return authorized == null || authorized.contains(value.asString());
		}
	}
}
