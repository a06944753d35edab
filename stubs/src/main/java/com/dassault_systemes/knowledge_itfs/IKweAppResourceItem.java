/* Stand-in for the host platform's knowledge services: the resource table's entry of one opening. */
package com.dassault_systemes.knowledge_itfs;

import java.util.List;

import matrix.db.Context;

public interface IKweAppResourceItem {
	List getSubItems(Context context);

	IKweAppResourceSubItem addSubItem(Context context);

	void removeSubItem(Context context, IKweAppResourceSubItem subItem);
}
