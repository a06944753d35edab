/* Stand-in for the host platform: the list of row maps that its tables exchange with programs. */
package com.matrixone.apps.domain.util;

import java.util.ArrayList;
import java.util.Map;

public class MapList extends ArrayList<Map> {
}
