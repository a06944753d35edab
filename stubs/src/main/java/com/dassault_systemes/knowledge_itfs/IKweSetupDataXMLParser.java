/* Stand-in for the host platform's knowledge services: the business-rule setup data. */
package com.dassault_systemes.knowledge_itfs;

import java.util.List;

import matrix.db.Context;

public interface IKweSetupDataXMLParser {
	List getBusinessRuleOpeningSets(Context context);
}
