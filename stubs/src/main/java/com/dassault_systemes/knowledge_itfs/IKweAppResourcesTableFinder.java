/* Stand-in for the host platform's knowledge services: an opening set's resource table. */
package com.dassault_systemes.knowledge_itfs;

public interface IKweAppResourcesTableFinder {
	IKweAppResourceItem findResourceItem(String openingId);

	String getUIIdFromObject(Object object);

	Object getObjectFromUIId(String uiId);
}
