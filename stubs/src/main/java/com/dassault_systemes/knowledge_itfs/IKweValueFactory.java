/* Stand-in for the host platform's knowledge services: makes values. */
package com.dassault_systemes.knowledge_itfs;

import matrix.db.Context;

public interface IKweValueFactory {
	IKweValue createString(Context context, String text);
}
