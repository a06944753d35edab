/* Stand-in for the host platform's knowledge services: a value; its toString is its text. */
package com.dassault_systemes.knowledge_itfs;

public interface IKweValue {
	String asString();
}
