/*
 * Stand-in for the host platform's knowledge services: the business-rule setup data and the dictionary of types,
 * read from one XML file (types, opening sets, their openings and each opening's criteria).
 */
package com.dassault_systemes.knowledge_itfs;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import matrix.db.Context;

public final class KweSetupData implements IKweSetupDataXMLParser {
	final List<OpeningSet> openingSets = new ArrayList<>();
	private final Map<String, KweType> types = new HashMap<>();

	KweSetupData(String resource) {
		try (InputStream in = KweSetupData.class.getResourceAsStream(resource)) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			for (Element type : children(root, "type")) {
				types.put(type.getAttribute("name"), new KweType(type.getAttribute("name"), split(type.getAttribute("policies"))));
			}
			for (Element set : children(root, "openingSet")) {
				openingSets.add(new OpeningSet(set));
			}
		}
		catch (Exception e) {
			throw new IllegalStateException("Can not read the setup data " + resource, e);
		}
	}

	public List getBusinessRuleOpeningSets(Context context) {
		return openingSets;
	}

	/** The dictionary's type of that name, null when there is none. */
	public KweType findType(Context context, String name) {
		return types.get(name);
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> result = new ArrayList<>();
		NodeList nodes = parent.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			result.add((Element) nodes.item(i));
		}
		return result;
	}

	private static List<String> split(String list) {
		return list.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(list.split(","));
	}

	final class OpeningSet implements IKweBROpeningSet {
		private final String id;
		final List<Opening> openings = new ArrayList<>();

		OpeningSet(Element set) {
			id = set.getAttribute("id");
			for (Element opening : children(set, "opening")) {
				openings.add(new Opening(id, opening));
			}
		}

		public String getId() {
			return id;
		}

		public List getOpenings() {
			return openings;
		}
	}

	final class Opening implements IKweBROpening {
		private final String setId;
		private final String id;
		private final Element opening;
		/** Each criterion's authorized values, null where any value is allowed. */
		final Map<String, List<String>> criteria = new LinkedHashMap<>();

		Opening(String setId, Element opening) {
			this.setId = setId;
			this.id = opening.getAttribute("id");
			this.opening = opening;
			for (Element criterion : children(opening, "criterion")) {
				criteria.put(criterion.getAttribute("name"), criterion.hasAttribute("values") ? split(criterion.getAttribute("values")) : null);
			}
		}

		public String getId() {
			return id;
		}

		public String getFullId() {
			return setId + "." + id;
		}

		public int getScope() {
			return Integer.parseInt(opening.getAttribute("scope"));
		}

		public int getExecutionType() {
			return Integer.parseInt(opening.getAttribute("executionType"));
		}

		public KweType getKweType(Context context) {
			return types.get(opening.getAttribute("factType"));
		}
	}
}
