/*
 * Builds one project in setUp with the task, risk, impact, strategy, action and dependency
 * commands. Each test then runs calculation commands and checks the result that each one appends
 * to the project's results. A result is read back as the last entry of that list; it is either
 * text or a table of string rows, which row() searches by the value of one column. The figures
 * checked are the hand computation of the class comment. The third test instead loads its own
 * project from XML text written to the temporary folder.
 */
package command.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static web.ControllerFixture.data;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import command.CommandException;
import command.InputDataField;
import project.Project;
import project.Result;
import user.UserImpl;
import web.ControllerFixture;

/**
 * Calculations on a project built through the commands, joined as web.Controller joins them.
 * Plan (5 days a week, start Monday 06/01/2025): A 5d (100), then B 3d (50) and C 4d (80) in
 * parallel, then D 2d (20); X 1d (30) is a treatment task after A, before D.
 * By hand: path A-C-D = 11 days, cost 250 (X is inactive); B may slip 1 day (ES 5, LS 6).
 * R1 (p 0.3, cost 1000) delays B by 2 days: B ends at 10, D at 12. R2 (p 0.5, cost 500) delays
 * C by 3 days: C ends at 12, D at 14. Without strategy: none 0.7*0.5 = 0.35, 11 days, 250;
 * R2 0.35, 14, 750; R1 0.3*0.5 = 0.15, 12, 1250; R1 R2 0.15, 14, 1750 (sum 1).
 * S2 (preventive, p 0.1) treats R2 with an action adding X; Dep1: R1 implies R2.
 */
public class CalculationsJobTest {

	/**
	 * Tolerance for probabilities parsed back from table cells. These are products such as
	 * 0.7*0.5, which need not be exact in binary.
	 */
	private static final double EPS = 1e-9;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ControllerFixture app;
	private UserImpl u;

	/**
	 * Runs a command for the single test user, with the keys and values given as alternating
	 * strings.
	 */
	private void run(String command, String... keyValues) throws Exception {
		app.run(u, command, data(keyValues));
	}

	/**
	 * Walks every result and keeps the last, which is the one the latest calculation added. It
	 * returns null when the project has no result, and table() then fails.
	 */
	private Result<?> last(String project) {
		Result<?> last = null;
		for (Result<?> r : u.selectProject(project).getResults())
			last = r;
		return last;
	}

	/**
	 * The unchecked cast is valid only when the last result holds a table, as the scenario, slack
	 * and request calculations here produce.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<ArrayList<String>> table(String project) {
		return (ArrayList<ArrayList<String>>) last(project).getValue();
	}

	/** The row whose cell col equals key. */
	private static List<String> row(List<ArrayList<String>> tab, int col, String key) {
		for (List<String> r : tab)
			if (r.size() > col && r.get(col).equals(key))
				return r;
		throw new AssertionError("no row " + key + " in " + tab);
	}

	@Before
	public void setUp() throws Exception {
		app = new ControllerFixture(folder.getRoot());
		u = app.newAccount("calculations-job@example.org", "pw");
		// Five-day weeks and a DAY time unit make each duration below count working days, which
		// the date columns of the slack table rely on.
		run("CmdNewProject", InputDataField.NAME, "P", InputDataField.DESCRIPTION, "", InputDataField.THEORITICAL_START_DATE, "06/01/2025",
				InputDataField.DAYS_IN_MONTH, "20", InputDataField.DAYS_IN_WEEK, "5", InputDataField.TIME_UNIT, "DAY", InputDataField.SIGN_IMPACT, "0");
		// Each entry is name, duration, cost and predecessor paths joined by a bar. The last field
		// of a duration is the day count, so 0/0/5 gives A its 5 days.
		String[][] tasks = { { "A", "0/0/5", "100", "" }, { "B", "0/0/3", "50", "P/A" }, { "C", "0/0/4", "80", "P/A" }, { "D", "0/0/2", "20", "P/B|P/C" } };
		for (String[] t : tasks) {
			// The same path is sent as PATH and NEW_PATH, so every task goes directly under the
			// project.
			Map<String, String[]> d = data(InputDataField.PATH, "P", InputDataField.NEW_PATH, "P", InputDataField.NAME, t[0], InputDataField.DURATION, t[1],
					InputDataField.COST, t[2], InputDataField.TYPE, "INITIAL", InputDataField.CATEGORY, "FIXEDRATE");
			if (!t[3].isEmpty()) // a form sends no unticked box
				d.put(InputDataField.PREVIOUS_TASKS, t[3].split("\\|"));
			app.run(u, "CmdAddPlanningTask", d);
		}
		// Each entry is risk name, probability, fixed cost, occurrence task, impact name and
		// delay. The impact delays the same task the risk occurs on.
		String[][] risks = { { "R1", "0.3", "1000", "P/B", "I1", "0/0/2" }, { "R2", "0.5", "500", "P/C", "I2", "0/0/3" } };
		for (String[] r : risks) {
			run("CmdAddRisk", InputDataField.PATH, "P", InputDataField.NAME, r[0], InputDataField.INITIAL_PROBABILITY, r[1],
					InputDataField.FIXED_IMPACT_COST, r[2], InputDataField.OCCURRENCE_PERIOD, r[3]);
			run("CmdAddImpact", InputDataField.PATH, "P/" + r[0], InputDataField.NAME, r[4], InputDataField.IMPACT_CLASS, InputDataField.DELAY_IMPACT,
					InputDataField.VALUE, r[5], InputDataField.IMPACTED_TASK, r[3]);
		}
		run("CmdAddTreatmentStrategy", InputDataField.PATH, "P/R2", InputDataField.NAME, "S2", InputDataField.TYPE, "PREVENTIVE", InputDataField.REDUCED_PROBABILITY, "0.1");
		// The action adds the treatment task X (1 day, cost 30) with A before and D after it. D
		// thus gains X as a predecessor, yet X is left out of the initial cost.
		run("CmdAddTreatmentAction", InputDataField.PATH, "P/R2/S2", InputDataField.NAME, "A2", InputDataField.TREATMENT_ACTION_TYPE, "ADD",
				InputDataField.FIXED_ACTION_COST, "10", InputDataField.NEW_PATH, "P", InputDataField.TASK_NAME, "X", InputDataField.TASK_TYPE, "TREATMENT",
				InputDataField.DURATION, "0/0/1", InputDataField.COST, "30", InputDataField.PREVIOUS_TASKS, "P/A", InputDataField.SUCC_TASKS, "P/D");
		// R1 is the source and R2 the target of the implication.
		run("CmdAddDependency", InputDataField.PATH, "P", InputDataField.NAME, "Dep1", InputDataField.DEPENDENCY_TYPE, "IMPLICATION",
				InputDataField.SOURCE_RISKS, "P/R1", InputDataField.TARGET_RISK, "P/R2");
	}

	@Test
	public void durationSlacksAndScenarios() throws Exception {
		// 11 days is the path A-C-D, 5+4+2. The cost 250 sums A to D and leaves X out.
		run("CmdCalculateInitialDuration", InputDataField.PATH, "P");
		Result<?> text = last("P");
		assertEquals(Result.ResultFormat.TEXT, text.getFormat());
		assertEquals("11.0 jour(s)", text.getValue());
		assertEquals(", Initial cost: 250.0", text.getUserComment());

		// Columns are the task with its predecessors, early and late start as offsets from the
		// start, two slacks and two dated starts. B may start at day 5 or day 6, giving slack 1.
		// Day 5 is the Monday of the second week because weekends are skipped.
		run("CmdCalculateSlacks", InputDataField.PATH, "P");
		ArrayList<ArrayList<String>> slacks = table("P");
		assertEquals(List.of("B ( A )", "to + 5.0", "to + 6.0", "1.0", "1.0", "13/01/2025 0.0", "14/01/2025 0.0"), row(slacks, 0, "B ( A )"));
		assertEquals(List.of("C ( A )", "to + 5.0", "to + 5.0", "0.0", "0.0", "13/01/2025 0.0", "13/01/2025 0.0"), row(slacks, 0, "C ( A )"));
		// D's predecessors include X. Its early start is day 9 = max(B 8, C 9, X 6), which falls
		// on the Friday of the second week.
		assertEquals("17/01/2025 0.0", row(slacks, 0, "D ( B C X )").get(5));

		run("CmdCalculateScen", InputDataField.PATH, "P");
		ArrayList<ArrayList<String>> scen = table("P");
		// One header row and the four risk combinations.
		assertEquals(5, scen.size());
		// Rows are keyed by column 2, the occurring risks each followed by a space. Column 1 holds
		// the probability, column 3 the duration and column 4 the cost, which adds each occurring
		// risk's fixed cost to 250.
		String[][] expected = { { "", "0.35", "0/0/11.0", "250.0" }, { "R2 ", "0.35", "0/0/14.0", "750.0" },
				{ "R1 ", "0.15", "0/0/12.0", "1250.0" }, { "R1 R2 ", "0.15", "0/0/14.0", "1750.0" } };
		double sum = 0;
		for (String[] e : expected) {
			List<String> r = row(scen, 2, e[0]);
			assertEquals(Double.parseDouble(e[1]), Double.parseDouble(r.get(1)), EPS);
			assertEquals(e[2], r.get(3));
			assertEquals(e[3], r.get(4));
			sum += Double.parseDouble(r.get(1));
		}
		assertEquals(1.0, sum, EPS);

		// Chosen risk R2 (R1 left out: it does not occur): untreated 0.7*0.5 (cost 250 + 500), with S2 0.7*0.1.
		run("CmdCalculateScenWithStrategies", InputDataField.PATH, "P", InputDataField.RISKS, "R2");
		ArrayList<ArrayList<String>> strat = table("P");
		// The header plus one untreated row and one S2 row, for R2 only.
		assertEquals(3, strat.size());
		assertEquals("0/0/14.0", row(strat, 2, "(R2,.) ").get(3));
		assertEquals("750.0", row(strat, 2, "(R2,.) ").get(4));
		// 0.07 = 0.7 (R1 not occurring) times S2's reduced probability 0.1, and the duration is
		// back to 11 days.
		assertEquals(0.07, Double.parseDouble(row(strat, 2, "(R2,S2) ").get(1)), EPS);
		assertEquals("0/0/11.0", row(strat, 2, "(R2,S2) ").get(3));

		// R1 implies R2: 0.3, 14 days, both costs.
		run("CmdCalculateScenWithDependencies", InputDataField.PATH, "P");
		// The dependency table keys each row by every risk paired with its strategy, here none for
		// both.
		List<String> dep = row(table("P"), 2, "(R1,.) (R2,.) ");
		assertEquals(0.3, Double.parseDouble(dep.get(1)), EPS);
		assertEquals("1750.0", dep.get(4));

		// Each of the five calculations above appended exactly one result.
		assertEquals(5, u.selectProject("P").getResults().size());
	}

	/** Over the four scenarios without strategy (durations 11, 14, 12, 14). */
	@Test
	public void requestOperatorsBadValuesAndEarlierResults() throws Exception {
		// No scenario yet: the request runs CmdCalculateScenWithStrategies and keeps only its own table.
		run("CmdCalculateRequest", InputDataField.PATH, "P", InputDataField.CRITERION, InputDataField.CRITERION_PROBABILITY,
				InputDataField.OPERATOR, InputDataField.OP_GT, InputDataField.GT_VALUE, "0.3");
		assertEquals(1, u.selectProject("P").getResults().size());
		assertEquals(4, table("P").size()); // 0.35, 0.35, 0.63 (S2 applied, R2 absent)

		// From here each request filters the four scenario rows of this table.
		run("CmdCalculateScen", InputDataField.PATH, "P");
		// Each row gives criterion, operator, the field carrying the value, the value, and the
		// expected durations of the kept rows in order. LT 0/0/12 keeps both 11 and 12. MIN and
		// MAX keep that many rows with the smallest or largest value, and 0 keeps none. On
		// probability, 0.2 splits the 0.15 rows (12, 14) from the 0.35 rows (11, 14). In each tied
		// pair the 14-day row is the one kept.
		String[][] requests = {
				{ InputDataField.CRITERION_DURATION, InputDataField.OP_LT, InputDataField.LT_VALUE, "0/0/12", "0/0/11.0 0/0/12.0" },
				{ InputDataField.CRITERION_DURATION, InputDataField.OP_GT, InputDataField.GT_VALUE, "0/0/13", "0/0/14.0 0/0/14.0" },
				{ InputDataField.CRITERION_DURATION, InputDataField.OP_MIN, InputDataField.NB_MIN, "1", "0/0/11.0" },
				{ InputDataField.CRITERION_DURATION, InputDataField.OP_MIN, InputDataField.NB_MIN, "0", "" },
				{ InputDataField.CRITERION_DURATION, InputDataField.OP_MAX, InputDataField.NB_MAX, "1", "0/0/14.0" },
				{ InputDataField.CRITERION_PROBABILITY, InputDataField.OP_LT, InputDataField.LT_VALUE, "0.2", "0/0/12.0 0/0/14.0" },
				{ InputDataField.CRITERION_PROBABILITY, InputDataField.OP_GT, InputDataField.GT_VALUE, "0.2", "0/0/11.0 0/0/14.0" },
				{ InputDataField.CRITERION_PROBABILITY, InputDataField.OP_MIN, InputDataField.NB_MIN, "1", "0/0/14.0" },
				{ InputDataField.CRITERION_PROBABILITY, InputDataField.OP_MAX, InputDataField.NB_MAX, "1", "0/0/14.0" } };
		for (String[] q : requests) {
			run("CmdCalculateRequest", InputDataField.PATH, "P", InputDataField.CRITERION, q[0], InputDataField.OPERATOR, q[1], q[2], q[3]);
			String durations = "";
			// Row 0 is the header. A request table gives the duration in column 2, unlike column 3
			// in the scenario table.
			for (List<String> r : table("P").subList(1, table("P").size()))
				durations += (durations.isEmpty() ? "" : " ") + r.get(2);
			assertEquals(q[0] + " " + q[1], q[4], durations);
		}
		// The table of CmdCalculateScen is still there, after the request result before it.
		assertEquals("Scenarios of project P.", u.selectProject("P").selectResult("result1").getDescription());
		// The earlier request, this scenario table and nine requests make 11 results.
		assertEquals(11, u.selectProject("P").getResults().size());

		String[][] bad = { { InputDataField.CRITERION_DURATION, InputDataField.OP_LT, InputDataField.LT_VALUE, "abc", "duration format" },
				{ InputDataField.CRITERION_PROBABILITY, InputDataField.OP_MIN, InputDataField.NB_MIN, "x", "number format is incorrect" },
				{ InputDataField.CRITERION_DURATION, "op_xx", InputDataField.LT_VALUE, "0/0/1", "operator specified is incorrect" } };
		// Each bad value must throw a CommandException whose text names the cause: an unreadable
		// duration, a non-numeric count, an unknown operator.
		for (String[] q : bad) {
			try {
				run("CmdCalculateRequest", InputDataField.PATH, "P", InputDataField.CRITERION, q[0], InputDataField.OPERATOR, q[1], q[2], q[3]);
				fail("accepted " + q[3]);
			} catch (CommandException e) {
				assertTrue(e.toString(), e.toString().contains(q[4]));
			}
		}
		// Refused requests add no result.
		assertEquals(11, u.selectProject("P").getResults().size());
	}

	/** Critical resources enter only from a file: B and C each need 60 of Welder (100 available). */
	@Test
	public void criticalResourcesLoadAndChartUrl() throws Exception {
		// The same A, B, C, R1 and R2 as in setUp, but with no D, no strategy and zero risk costs.
		// Each risk's occurrence and its delay point at the same task.
		String xml = "<project name=\"PCR\" startDate=\"06/01/2025\" daysInWeek=\"5\" daysInMonth=\"20\" cost=\"0\" signImpact=\"0\" timeUnit=\"DAY\"><tasks>"
				+ "<planningTask name=\"A\" path=\"PCR/A\" duration=\"0/0/5\" type=\"INITIAL\" category=\"FIXEDRATE\" cost=\"100\"></planningTask>"
				+ "<planningTask name=\"B\" path=\"PCR/B\" duration=\"0/0/3\" type=\"INITIAL\" category=\"FIXEDRATE\" cost=\"50\"><taskCriticalResources>"
				+ "<taskCriticalResource criticalResourceName=\"Welder\" taskRate=\"60\"></taskCriticalResource></taskCriticalResources>"
				+ "<previousTasks><idRef>PCR/A</idRef></previousTasks></planningTask>"
				+ "<planningTask name=\"C\" path=\"PCR/C\" duration=\"0/0/4\" type=\"INITIAL\" category=\"FIXEDRATE\" cost=\"80\"><taskCriticalResources>"
				+ "<taskCriticalResource criticalResourceName=\"Welder\" taskRate=\"60\"></taskCriticalResource></taskCriticalResources>"
				+ "<previousTasks><idRef>PCR/A</idRef></previousTasks></planningTask></tasks><risks>"
				+ "<risk name=\"R1\" initialProbability=\"0.3\" fixedImpactCost=\"0\" initialTotalCostImpact=\"0\"><occurrence><idRef>PCR/B</idRef></occurrence>"
				+ "<initialImpacts><delayImpact name=\"I1\" impactValue=\"0/0/2\"><idRef>PCR/B</idRef></delayImpact></initialImpacts></risk>"
				+ "<risk name=\"R2\" initialProbability=\"0.5\" fixedImpactCost=\"0\" initialTotalCostImpact=\"0\"><occurrence><idRef>PCR/C</idRef></occurrence>"
				+ "<initialImpacts><delayImpact name=\"I2\" impactValue=\"0/0/3\"><idRef>PCR/C</idRef></delayImpact></initialImpacts></risk></risks>"
				+ "<criticalResources><criticalResource name=\"Welder\"><organisationAvailability>[06/01/2025,31/12/2025]</organisationAvailability>"
				+ "<organisationRate>100</organisationRate></criticalResource></criticalResources></project>";
		File f = folder.newFile("PCR.xml");
		Files.write(f.toPath(), xml.getBytes("UTF-8"));
		// RENAME is set to true for this load, and the project is then found under the name from
		// the file, PCR.
		run("CmdLoadXmlProject", InputDataField.PROJECT_FILE, f.getAbsolutePath(), InputDataField.RENAME, "true");
		Project p = u.selectProject("PCR");
		assertEquals(1, p.getCriticalResources().size());

		run("CmdCalculateScenWithStrategiesAndCriticalResourcesLoad", InputDataField.PATH, "PCR");
		ArrayList<ArrayList<String>> tab = table("PCR");
		// One group of 4 scenarios; only R1 R2 overlaps B (5-10) and C (5-12) 5 days: (120-100)*5/100 = 1.
		List<String> group = row(tab, 1, "   vide   ");
		// Checked cells of the group row: column 2 holds 4.0, the number of scenarios, and columns
		// 7 and 8 each hold 1.
		assertEquals(List.of("4.0", "1", "1"), List.of(group.get(2), group.get(7), group.get(8)));
		// B starts at day 5 in all 4 scenarios, ends at 8 (no R1) or 10 (R1) twice each.
		int b = tab.indexOf(row(tab, 1, "Tache B"));
		// Each task row has the marker url in column 2 and an address on the public Google Chart
		// service in column 3.
		assertEquals("url", tab.get(b).get(2));
		assertTrue(tab.get(b).get(3), tab.get(b).get(3).startsWith("http://chart.apis.google.com/chart?"));
		// Columns 4 to 7 pair a start value with its scenario count and an end value with its
		// count. The following row carries the second end, 10, also counted twice.
		assertEquals(List.of("5.0", "4", "8.0", "2"), tab.get(b).subList(4, 8));
		assertEquals(List.of("", "", "10.0", "2"), tab.get(b + 1).subList(3, 7));
	}
}
