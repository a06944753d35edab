/* Stand-in for the host platform: one business object with the values of the selectables asked for. */
package matrix.db;

import java.util.Map;

public class BusinessObjectWithSelect {
	private final String name;
	private final Map<String, String> selected;

	BusinessObjectWithSelect(String name, Map<String, String> selected) {
		this.name = name;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public String getSelectData(String select) {
		return selected.get(select);
	}
}
