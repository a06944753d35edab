/* Stand-in for the host platform: walks a select query's answer. */
package matrix.db;

import java.util.Iterator;

public class BusinessObjectWithSelectItr {
	private final Iterator<BusinessObjectWithSelect> objects;
	private BusinessObjectWithSelect current;

	public BusinessObjectWithSelectItr(BusinessObjectWithSelectList list) {
		objects = list.iterator();
	}

	public boolean next() {
		current = objects.hasNext() ? objects.next() : null;
		return current != null;
	}

	public BusinessObjectWithSelect obj() {
		return current;
	}
}
