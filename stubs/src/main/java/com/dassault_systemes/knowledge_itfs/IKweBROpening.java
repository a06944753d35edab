/* Stand-in for the host platform's knowledge services: an opening, where business rules of one fact type plug in. */
package com.dassault_systemes.knowledge_itfs;

import matrix.db.Context;

public interface IKweBROpening {
	String getId();

	String getFullId();

	int getScope();

	int getExecutionType();

	KweType getKweType(Context context);
}
