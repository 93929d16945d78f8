/*
 * Tests the results commands for project P, built in setUp by commands alone. saveRemoveAndExport
 * runs calculations, saves and renames a result, reads it back after a new login, exports it and
 * the scenario tables to text files, then removes it. It checks each file's exact content and that
 * nothing outlives the removal. unknownPathsAreRefused sends each command an unknown path and
 * checks that nothing was renamed, removed or written.
 */
package command.edition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static web.ControllerFixture.data;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
 * Saving, removing and exporting results and exporting scenarios, joined as web.Controller
 * joins the commands. Project P: A (5 days) then B (3 days); risk R (p 0.5) delays B by 2 days,
 * so the scenarios are "no R" (0.5, 8 days) and "R" (0.5, 10 days).
 */
public class ResultsJobTest {

	private static final String EMAIL = "results-job@example.org";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ControllerFixture app;
	private UserImpl u;

	/**
	 * Sends the command with the alternating key/value pairs turned into form data.
	 */
	private void run(String command, String... keyValues) throws Exception {
		app.run(u, command, data(keyValues));
	}

	private String file(String name) throws Exception {
		// Exports are named "<email>.P.<name>.txt" in the save directory. The parent check ties
		// that directory to the fixture's data directory.
		File f = new File(u.getSaveDir() + EMAIL + ".P." + name + ".txt");
		assertEquals(new File(app.dataDir), f.getParentFile());
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Before
	public void setUp() throws Exception {
		app = new ControllerFixture(folder.getRoot());
		u = app.newAccount(EMAIL, "pw");
		run("CmdNewProject", InputDataField.NAME, "P", InputDataField.DESCRIPTION, "", InputDataField.THEORITICAL_START_DATE, "06/01/2025",
				InputDataField.DAYS_IN_MONTH, "20", InputDataField.DAYS_IN_WEEK, "5", InputDataField.TIME_UNIT, "DAY", InputDataField.SIGN_IMPACT, "0");
		run("CmdAddPlanningTask", InputDataField.PATH, "P", InputDataField.NEW_PATH, "P", InputDataField.NAME, "A", InputDataField.DURATION, "0/0/5",
				InputDataField.COST, "100", InputDataField.TYPE, "INITIAL", InputDataField.CATEGORY, "FIXEDRATE");
		run("CmdAddPlanningTask", InputDataField.PATH, "P", InputDataField.NEW_PATH, "P", InputDataField.NAME, "B", InputDataField.DURATION, "0/0/3",
				InputDataField.COST, "50", InputDataField.PREVIOUS_TASKS, "P/A", InputDataField.TYPE, "INITIAL", InputDataField.CATEGORY, "FIXEDRATE");
		run("CmdAddRisk", InputDataField.PATH, "P", InputDataField.NAME, "R", InputDataField.INITIAL_PROBABILITY, "0.5",
				InputDataField.FIXED_IMPACT_COST, "0", InputDataField.OCCURRENCE_PERIOD, "P/B");
		run("CmdAddImpact", InputDataField.PATH, "P/R", InputDataField.NAME, "I", InputDataField.IMPACT_CLASS, InputDataField.DELAY_IMPACT,
				InputDataField.VALUE, "0/0/2", InputDataField.IMPACTED_TASK, "P/B");
	}

	@Test
	public void saveRemoveAndExport() throws Exception {
		run("CmdCalculateInitialDuration", InputDataField.PATH, "P"); // resultat0, not saved
		run("CmdCalculateScen", InputDataField.PATH, "P"); // result1
		// Saving under NAME renames result1 to Baseline and attaches the comment.
		run("CmdSaveResult", InputDataField.PATH, "P/result1", InputDataField.NAME, "Baseline", InputDataField.USER_COMMENT, "first run");

		run("CmdLogout");
		u = app.login(EMAIL, "pw");
		Project p = u.selectProject("P");
		// Only Baseline comes back after login, because the unsaved result0 is not stored.
		assertEquals(1, p.getResults().size());
		Result<?> saved = p.selectResult("Baseline");
		assertEquals("first run", saved.getUserComment());
		assertEquals("Scenarios of project P.", saved.getDescription());
		assertTrue(saved.getIsSaved());
		// Saved again under its own name, as the form sends it: the new comment is kept.
		run("CmdSaveResult", InputDataField.PATH, "P/Baseline", InputDataField.NAME, "Baseline", InputDataField.USER_COMMENT, "second run");
		assertEquals("second run", saved.getUserComment());
		@SuppressWarnings("unchecked")
		ArrayList<ArrayList<String>> rows = (ArrayList<ArrayList<String>>) saved.getValue();
		// Three rows: a header and the two scenarios. Column 3 holds the durations: A then B is 5
		// + 3 = 8 days, and with R's 2-day delay on B it is 10 days.
		assertEquals(3, rows.size());
		assertEquals(List.of("0/0/8.0", "0/0/10.0"), List.of(rows.get(1).get(3), rows.get(2).get(3)));

		// The file holds the header lines, the description and each row, cells followed by "; ".
		run("CmdExportResult", InputDataField.PATH, "P/Baseline");
		String text = file("Baseline");
		// The date printed in the file comes from the result itself, so the test builds the
		// expected line from getDate.
		assertTrue(text, text.contains("Baseline (" + saved.getDate() + ")\nCommentaire : second run\nScenarios of project P.\n"));
		for (List<String> row : rows)
			assertTrue(text, text.contains(String.join("; ", row) + "; \n"));
		assertTrue(saved.getIsExported());

		// Scenarios with strategies (pairs) and with dependencies, each under the name given.
		run("CmdCalculateScenWithStrategies", InputDataField.PATH, "P");
		run("CmdExportScen", InputDataField.PATH, "P", InputDataField.NAME, "plain");
		// The scenario without R is shown as empty lists "()". The scenario with R is "(R, )" with
		// "_" as its strategy, since R has no strategy.
		assertEquals("Risques; Strategies de traitement; probabilite; duree (jours);\n(); (); 0.5; 8.0; \n(R, ); (_, ); 0.5; 10.0; \n", file("plain"));
		run("CmdCalculateScenWithDependencies", InputDataField.PATH, "P");
		run("CmdExportScen", InputDataField.PATH, "P", InputDataField.NAME, "dep", InputDataField.DEPENDENCY, "true");
		// P has no dependencies, so the dependency export matches the plain one line for line.
		assertEquals(file("plain"), file("dep"));
		// One line per scenario plus the header line.
		assertEquals(p.getScenariosWithDependencies().size() + 1, file("dep").split("\n").length);

		run("CmdRemoveResult", InputDataField.PATH, "P/Baseline");
		assertNull(p.selectResult("Baseline"));
		run("CmdLogout");
		u = app.login(EMAIL, "pw");
		// Baseline was removed before logout, so the project comes back with no results.
		assertFalse(u.selectProject("P").getResults().iterator().hasNext());
	}

	@Test
	public void unknownPathsAreRefused() throws Exception {
		run("CmdCalculateScen", InputDataField.PATH, "P");
		// Each entry holds a command, an unknown path, and a fragment of the refusal message.
		String[][] calls = { { "CmdSaveResult", "P/nothing", "chemin incorrect" }, { "CmdRemoveResult", "P/nothing", "non trouv" },
				{ "CmdExportResult", "P/nothing", "chemin incorrect" },
				{ "CmdExportScen", "Q", "chemin incorrect" } };
		for (String[] c : calls) {
			try {
				run(c[0], InputDataField.PATH, c[1], InputDataField.NAME, "x");
				// fail throws an AssertionError, which the CommandException catch below does not
				// take, so a command that succeeds ends the test.
				fail(c[0] + " " + c[1]);
			} catch (CommandException e) {
				assertTrue(e.toString(), e.toString().contains(c[2]));
			}
		}
		// Nothing was renamed, removed or written.
		assertEquals("result0", u.selectProject("P").getResults().iterator().next().getName());
		// No export file was written to the data directory.
		assertEquals(0, new File(app.dataDir).listFiles((d, n) -> n.endsWith(".txt")).length);
	}

	/**
	 * For commands that send no form data, such as logout.
	 */
	private void run(String command) throws Exception {
		app.run(u, command, new HashMap<String, String[]>());
	}
}
