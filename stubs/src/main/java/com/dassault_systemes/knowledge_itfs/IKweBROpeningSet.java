/* Stand-in for the host platform's knowledge services: a set of openings, where business rules plug in. */
package com.dassault_systemes.knowledge_itfs;

import java.util.List;

public interface IKweBROpeningSet {
	String getId();

	List getOpenings();
}
