/*
 * Stand-in for the host platform's command language: it answers the one query that programs here make,
 * a type's policies, from the dictionary of the setup data.
 */
package com.matrixone.apps.domain.util;

import com.dassault_systemes.knowledge_itfs.KweInterfacesServices;
import com.dassault_systemes.knowledge_itfs.KweType;

import matrix.db.Context;
import matrix.util.MatrixException;

public class MqlUtil {
	public static String mqlCommand(Context context, String command, String[] args) throws MatrixException {
		if (!command.equals("print type $1 select $2 dump") || !args[1].equals("policy")) {
			throw new MatrixException("Unsupported command: " + command);
		}
		KweType type = KweInterfacesServices.getKweDictionary().findType(context, args[0]);
		if (type == null) {
			throw new MatrixException("Type '" + args[0] + "' does not exist");
		}
		return String.join(",", type.getPolicies());
	}
}
