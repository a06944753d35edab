/* Stand-in for the host platform's business-rules modeler: a business rule, whose changes are local until committed. */
package com.dassault_systemes.JBusinessRulesModeler;

import matrix.db.Context;

public interface IBreBusinessRule {
	String getName(Context context);

	String getObjectId(Context context);

	String getOpeningId(Context context);

	String getFactType(Context context);

	String gethasPrecedence(Context context);

	void setV_Name(Context context, String vName);

	void setBody(Context context, String body);

	void sethasPrecedence(Context context, boolean hasPrecedence);

	void delete(Context context);

	void commitLocalChanges(Context context);

	void forgetLocalChanges(Context context);
}
