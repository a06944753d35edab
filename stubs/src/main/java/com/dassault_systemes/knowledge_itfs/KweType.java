/* Stand-in for the host platform's knowledge services: a type of the dictionary, with its policies. */
package com.dassault_systemes.knowledge_itfs;

import java.util.List;

public final class KweType {
	private final String name;
	private final List<String> policies;

	KweType(String name, List<String> policies) {
		this.name = name;
		this.policies = policies;
	}

	public String getName() {
		return name;
	}

	public List<String> getPolicies() {
		return policies;
	}
}
