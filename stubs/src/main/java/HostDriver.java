/*
 * Stand-in for the host platform: plays its part for the program, and is the program's start.
 * Started as `java -cp target/classes HostDriver <user> <role>`, it loads emxBusinessRulesEditorProgram_mxJPO by name
 * and reads one call a line from standard input, `method | key=value | key=value`. Each call gets the pairs, with
 * paramMap and columnMap's settings holding them too, and objectList: the rows of the last getRoot or getChildren,
 * stamped with their tree level. It prints the result, a row or element a line, or `error: <message>`.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import com.matrixone.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.db.JPO;

public class HostDriver {
	public static void main(String[] argv) throws Exception {
		Context context = new Context(argv[0], argv[1]);
		Class<?> program = Class.forName("emxBusinessRulesEditorProgram_mxJPO");
		Object jpo = program.getConstructor(Context.class, String[].class).newInstance(context, new String[0]);
		MapList rows = new MapList();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] parts = line.split("\\|");
			String method = parts[0].trim();
			if (method.isEmpty()) {
				continue;
			}
			HashMap<String, Object> pairs = new HashMap<>();
			for (int i = 1; i < parts.length; i++) {
				String[] pair = parts[i].split("=", 2);
				pairs.put(pair[0].trim(), pair.length > 1 ? pair[1].trim() : "");
			}
			HashMap<String, Object> programMap = new HashMap<>(pairs);
			HashMap<String, Object> columnMap = new HashMap<>();
			columnMap.put("settings", new HashMap<>(pairs));
			programMap.put("paramMap", new HashMap<>(pairs));
			programMap.put("columnMap", columnMap);
			programMap.put("objectList", rows);
			try {
				Object result = program.getMethod(method, Context.class, String[].class).invoke(jpo, context, JPO.packArgs(programMap));
				if (method.equals("getRoot") || method.equals("getChildren")) {
					rows = (MapList) result;
					String level = method.equals("getRoot") ? "0" : String.valueOf(String.valueOf(pairs.get("level")).split(",").length - 1);
					for (Map row : rows) {
						row.put("level", level);
					}
				}
				for (Object element : result instanceof Collection ? (Collection<?>) result : Collections.singleton(result)) {
					if (element != null) {
						System.out.println(element instanceof Map ? new TreeMap<>((Map<?, ?>) element) : element);
					}
				}
			}
			catch (Exception e) {
				System.out.println("error: " + (e instanceof InvocationTargetException ? e.getCause() : e).getMessage());
			}
		}
	}
}
