/* Stand-in for the host platform's knowledge services: the value of one criterion of a bound resource. */
package com.dassault_systemes.knowledge_itfs;

import matrix.db.Context;

public interface IKweAppResourceCriterionValue {
	String getName(Context context);

	IKweValue getValue(Context context);

	void setValue(Context context, IKweValue value);

	boolean checkAuthorizedValue(Context context, IKweValue value);
}
