/*
 * Stand-in for the host platform: its database of business objects, kept in memory.
 * Each object is a map of selectables (id, type, name, attribute[X]) to values, stored under its id.
 */
package matrix.db;

import java.util.HashMap;
import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class BusinessObject {
	public static final Map<String, Map<String, String>> STORE = new HashMap<>();

	public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context context, String[] ids, StringList selects) throws MatrixException {
		BusinessObjectWithSelectList result = new BusinessObjectWithSelectList();
		for (String id : ids) {
			Map<String, String> object = STORE.get(id);
			if (object == null) {
				throw new MatrixException("No business object " + id);
			}
			Map<String, String> selected = new HashMap<>();
			for (String select : selects) {
				selected.put(select, object.getOrDefault(select, ""));
			}
			result.add(new BusinessObjectWithSelect(object.get("name"), selected));
		}
		return result;
	}
}
