/* Stand-in for the host platform's knowledge services: one resource bound to an opening, with its criterion values. */
package com.dassault_systemes.knowledge_itfs;

import java.util.List;

import matrix.db.Context;

public interface IKweAppResourceSubItem {
	Object getResource(Context context);

	void setResource(Context context, Object resource);

	List getCriterionValues(Context context);
}
