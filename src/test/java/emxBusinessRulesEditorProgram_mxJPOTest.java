/*
 * Tests call the editor program's public methods with arguments packed the way the host packs
 * them, and check the tree rows, column values and rule edits that come back. The rule tests first
 * create a rule under the PartNaming opening of the PartRules set, then read it back through
 * getChildren at the opening level or the criterion level. Rules stay in BusinessObject.STORE, a
 * static field, so rules made by one test can still be there in another. For that reason rule rows
 * are found by id rather than by position.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.dassault_systemes.JBusinessRulesModeler.BreFactory;
import com.matrixone.apps.domain.util.MapList;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;

/** Calls the program as the host does, over the stand-in platform and its setup data. */
class emxBusinessRulesEditorProgram_mxJPOTest {
	/**
	 * getRootListsTheSetsWithServerOpeningsToAdminsOnly shows that a Designer role, or a VPLMAdmin
	 * role without the project part, sees no sets, so every other call runs with this admin role.
	 */
	private static final Context ADMIN = new Context("alice", "ctx::VPLMAdmin.Org.Project");
	private final emxBusinessRulesEditorProgram_mxJPO jpo = new emxBusinessRulesEditorProgram_mxJPO(ADMIN, new String[0]);

	/**
	 * The explicit constructor declares Exception so that the program constructor called in the
	 * field initializer above may throw checked exceptions; Java only allows that when every
	 * constructor declares them.
	 */
	emxBusinessRulesEditorProgram_mxJPOTest() throws Exception {
	}

	/** Packs the pairs as the host does, in the args and in their paramMap. */
	private static String[] args(Object... pairs) throws Exception {
		HashMap<Object, Object> map = new HashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		// The copy is taken before paramMap is added, so the nested map does not contain itself;
		// getArg reads the top level and getParamMap reads the nested map.
		HashMap<Object, Object> programMap = new HashMap<>(map);
		programMap.put("paramMap", map);
		return JPO.packArgs(programMap);
	}

	/**
	 * A rule under opening PartNaming of set PartRules, checked to be created, with its new object
	 * id returned.
	 */
	private String createRule() throws Exception {
		Map<String, String> created = jpo.createBusinessRule(ADMIN, args("openingId", "PartNaming", "resourceSetId", "PartRules"));
		assertEquals("true", created.get("isCreated"));
		return created.get("objectId");
	}

	/**
	 * The level string selects what getChildren lists: "0,0" gives a set's openings, "0,0,0" an
	 * opening's rules and "0,0,0,0" a rule's criteria; here objectId is the opening and parentId
	 * its set.
	 */
	private MapList rules() throws Exception {
		return jpo.getChildren(ADMIN, args("objectId", "PartNaming", "parentId", "PartRules", "level", "0,0,0"));
	}

	private MapList criteria(String rule) throws Exception {
		return jpo.getChildren(ADMIN, args("objectId", rule, "parentId", "PartNaming", "level", "0,0,0,0"));
	}

	/**
	 * One entry per row in row order, null where a row lacks the key.
	 */
	private static List<Object> column(List<? extends Map> rows, String key) {
		List<Object> values = new ArrayList<>();
		for (Map row : rows) {
			values.add(row.get(key));
		}
		return values;
	}

	/**
	 * The first row whose key holds the value; with no match indexOf gives -1 and get(-1) throws
	 * IndexOutOfBoundsException.
	 */
	private static Map row(List<? extends Map> rows, String key, String value) {
		return rows.get(column(rows, key).indexOf(value));
	}

	/**
	 * The criterion's row id, a four-part "set;opening;rule;…" string, is passed as objectId along
	 * with "New Value"; the result is what the program returns, which the tests expect to be
	 * Boolean true on success.
	 */
	private Object setCriterion(String rule, String name, String value) throws Exception {
		return jpo.setCriterion(ADMIN, args("objectId", row(criteria(rule), "name", name).get("id"), "New Value", value));
	}

	/**
	 * Lists the criteria again, so the value returned reflects the last saved edit.
	 */
	private Object criterion(String rule, String name) throws Exception {
		return row(criteria(rule), "name", name).get("value");
	}

	@Test
	void getRootListsTheSetsWithServerOpeningsToAdminsOnly() throws Exception {
		// The sets are expected in setup order; DocumentRules shows its id as its name and an
		// empty description.
		MapList sets = jpo.getRoot(ADMIN, args());
		assertEquals(Arrays.asList("PartRules", "DocumentRules"), column(sets, "id"));
		assertEquals(Arrays.asList("Part rules", "DocumentRules"), column(sets, "name"));
		assertEquals(Arrays.asList("Rules run on parts", ""), column(sets, "Description"));
		assertTrue(jpo.getRoot(new Context("bob", "ctx::Designer.Org.Project"), args()).isEmpty());
		assertTrue(jpo.getRoot(new Context("bob", "ctx::VPLMAdmin.Org"), args()).isEmpty());
	}

	@Test
	void getChildrenOfASetListsItsServerOpenings() throws Exception {
		// A rule is created first so that PartNaming has one and is typed openingFull, while
		// PartRelease, which has no rule, is openingEmpty.
		createRule();
		MapList openings = jpo.getChildren(ADMIN, args("objectId", "PartRules", "level", "0,0"));
		assertEquals(Arrays.asList("PartNaming", "PartRelease"), column(openings, "id"));
		assertEquals(Arrays.asList("Part naming", "Part release"), column(openings, "name"));
		assertEquals(Arrays.asList("Checks the name of a part", "Acts when a part is released"), column(openings, "Description"));
		assertEquals(Arrays.asList("Server", "Client and server"), column(openings, "Scope"));
		assertEquals(Arrays.asList("Check", "Action"), column(openings, "ExType"));
		assertEquals(Arrays.asList("openingFull", "openingEmpty"), column(openings, "type"));
		assertEquals(Arrays.asList("Part", "Part"), column(openings, "kweType"));
		// With no level argument, getChildren is expected to list nothing.
		assertTrue(jpo.getChildren(ADMIN, args("objectId", "PartRules")).isEmpty());
	}

	@Test
	void getChildrenOfAnOpeningListsItsRules() throws Exception {
		String rule = createRule();
		Map row = row(rules(), "id", rule);
		// The expected name is the rule id, then the fact type Part, then false, the value the
		// hasPrecedence column shows for this rule.
		assertEquals(rule + " Part false", row.get("name"));
		assertEquals("businessRule", row.get("type"));
		assertEquals("PLMBusinessRule", row.get("Model"));
		assertEquals("Part", row.get("FType"));
		assertEquals("PartNaming", row.get("OpeningId"));
		assertEquals("PartRules", row.get("OpeningSetId"));
	}

	@Test
	void getChildrenOfARuleListsItsCriteria() throws Exception {
		String rule = createRule();
		MapList criteria = criteria(rule);
		// Three criteria in setup order, each starting at "None".
		assertEquals(Arrays.asList("FactType", "Policy", "Discipline"), column(criteria, "name"));
		assertEquals(Arrays.asList("None", "None", "None"), column(criteria, "value"));
		for (Map criterion : criteria) {
			assertTrue(((String) criterion.get("id")).startsWith("PartRules;PartNaming;" + rule + ";"));
			assertEquals(4, ((String) criterion.get("id")).split(";").length);
		}
	}

	@Test
	void columnsShowTheRows() throws Exception {
		String rule = createRule();
		setCriterion(rule, "Discipline", "Mechanical");
		MapList rows = new MapList();
		// One row from each tree level: a set, the PartRelease opening, the rule and its third
		// criterion, Discipline; each column method returns one value per row, null where the
		// column does not apply.
		rows.add(jpo.getRoot(ADMIN, args()).get(0));
		rows.add(jpo.getChildren(ADMIN, args("objectId", "PartRules", "level", "0,0")).get(1));
		rows.add(row(rules(), "id", rule));
		rows.add(criteria(rule).get(2));
		HashMap<String, String> settings = new HashMap<>();
		// Row Number from the column settings is expected as the first argument of the rule's
		// javascript link, "7" here.
		settings.put("Row Number", "7");
		HashMap<String, Object> columnMap = new HashMap<>();
		columnMap.put("settings", settings);
		String[] args = args("objectList", rows, "columnMap", columnMap);

		List<String> names = jpo.getName(ADMIN, args);
		assertTrue(names.get(0).startsWith("<img") && names.get(0).contains("OpeningSet") && names.get(0).endsWith("<span title=\"PartRules\">Part rules</span>"));
		assertTrue(names.get(1).contains("OpeningEmpty") && names.get(1).endsWith("<span title=\"PartRelease\">Part release</span>"));
		assertTrue(names.get(2).contains("BusinessRule") && names.get(2).endsWith("<a href='javascript:link(\"7\",\"" + rule + "\",\"\",\"\")' class=\"object\">" + rule + " Part false</a>"));
		assertEquals("Discipline", names.get(3));
		assertEquals(Arrays.asList(null, "Client and server", null, null), jpo.getScope(ADMIN, args));
		assertEquals(Arrays.asList(null, "Action", null, null), jpo.getExType(ADMIN, args));
		assertEquals(Arrays.asList("Rules run on parts", "Acts when a part is released", null, null), jpo.getDescription(ADMIN, args));
		assertEquals(Arrays.asList(null, null, null, "Mechanical"), jpo.getCritValue(ADMIN, args));
		assertEquals(Arrays.asList(null, null, "false", null), jpo.gethasPrec(ADMIN, args));
	}

	@Test
	void createBusinessRuleBindsANewRuleToItsOpening() throws Exception {
		String rule = createRule();
		assertTrue(column(rules(), "id").contains(rule));
		// An unknown opening is expected to give isCreated "false" and an empty objectId rather
		// than an exception.
		Map<String, String> failed = jpo.createBusinessRule(ADMIN, args("openingId", "Nowhere", "resourceSetId", "PartRules"));
		assertEquals("false", failed.get("isCreated"));
		assertEquals("", failed.get("objectId"));
	}

	@Test
	void updateBusinessRuleSetsTheFactTypeCriterion() throws Exception {
		String rule = createRule();
		// The FactType criterion is first set to another type, so the update has something to
		// reset; it is expected to come back to the rule's own fact type, Part.
		setCriterion(rule, "FactType", "Document");
		jpo.updateBusinessRule(ADMIN, args("objectId", rule));
		assertEquals("Part", criterion(rule, "FactType"));
	}

	@Test
	void deleteBusinessRuleRemovesTheRule() throws Exception {
		String rule = createRule();
		jpo.deleteBusinessRule(ADMIN, args("objectId", rule, "openingId", "PartNaming"));
		assertFalse(column(rules(), "id").contains(rule));
		assertNull(BreFactory.getService().getBusinessRule(ADMIN, rule));
		String gone = createRule();
		// The rule's object is removed from the store directly, and deleting it afterwards is
		// expected to end in a NullPointerException.
		BusinessObject.STORE.remove(gone);
		assertThrows(NullPointerException.class, () -> jpo.deleteBusinessRule(ADMIN, args("objectId", gone, "openingId", "PartNaming")));
	}

	@Test
	void onlyCriteriaAreEditable() throws Exception {
		MapList rows = new MapList();
		// Rows are given levels 0 to 3; only level 3, the criterion rows, is expected to be
		// editable, with one "true" or "false" string per row.
		for (String level : new String[] { "0", "1", "2", "3" }) {
			HashMap<String, String> row = new HashMap<>();
			row.put("level", level);
			rows.add(row);
		}
		assertEquals(Arrays.asList("false", "false", "false", "true"), jpo.setObjectiveEditable(ADMIN, args("objectList", rows)));
	}

	@Test
	void setCriterionSavesGoodValuesAndRefusesBadOnes() throws Exception {
		String rule = createRule();
		// The order of these checks matters: Policy is refused until FactType holds a known type,
		// and after that only the policies allowed for that type are accepted.
		assertEquals("Value Civil unauthorized for Discipline", assertThrows(MatrixException.class, () -> setCriterion(rule, "Discipline", "Civil")).getMessage());
		assertEquals("The fact type Gadget can not be found", assertThrows(MatrixException.class, () -> setCriterion(rule, "FactType", "Gadget")).getMessage());
		assertEquals("Set the FactType criterion before the Policy", assertThrows(MatrixException.class, () -> setCriterion(rule, "Policy", "EC Part")).getMessage());
		assertEquals(true, setCriterion(rule, "FactType", "Part"));
		assertEquals("The type Part only allows the policies EC Part,Development Part", assertThrows(MatrixException.class, () -> setCriterion(rule, "Policy", "Draft")).getMessage());
		assertEquals(true, setCriterion(rule, "Policy", "EC Part"));
		assertEquals("EC Part", criterion(rule, "Policy"));
		// Sketch is accepted as a fact type, but because it has no policies, any Policy value is
		// then refused.
		setCriterion(rule, "FactType", "Sketch");
		assertEquals("The type Sketch has no policy", assertThrows(MatrixException.class, () -> setCriterion(rule, "Policy", "EC Part")).getMessage());
	}
}
