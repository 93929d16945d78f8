/*
 * Checks that risks, impacts, dependencies, treatment strategies and treatment actions entered
 * through commands are saved, and that commands breaking a rule are refused and change nothing.
 * Each test first calls project(), which creates an account and sets the shared user field that
 * run() depends on, so run() cannot be called before it. ControllerFixture saves the user after
 * every command, so what the first test reads after logging in again is what was written to its
 * folders. The second test works on a single Project reference, so each command must change that
 * same object for its assertions to hold.
 */
package command.edition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static web.ControllerFixture.data;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import command.InputDataField;
import project.Dependency;
import project.Project;
import project.Risk;
import project.TreatmentAction;
import project.TreatmentStrategy;
import user.UserImpl;
import web.ControllerFixture;

/**
 * Risks, impacts, dependencies, treatment strategies and actions, entered through the
 * commands as web.Controller joins them, and read back after logout and login.
 */
public class RiskJobTest {

	/**
	 * Each test gets its own empty root, so the data, backup and pw folders that the fixture
	 * creates hold nothing from another test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Rebuilt in setUp before each test, on that test's fresh folder.
	 */
	private ControllerFixture app;
	/**
	 * The session user that run() sends commands through; project() sets it, and the first test
	 * replaces it with the user returned by login.
	 */
	private UserImpl user;

	@Before
	public void setUp() throws Exception {
		app = new ControllerFixture(folder.getRoot());
	}

	/**
	 * data() turns the arguments into key/value pairs and splits each value on "|". With an odd
	 * number of arguments, data() reads past the end of the array and throws.
	 */
	private void run(String cmd, String... keyValues) throws Exception {
		app.run(user, cmd, data(keyValues));
	}

	/** A project P with the tasks P/T1, P/T2, P/T3, and the risks R1 (impact I1 on T2) and R2. */
	private Project project(String email) throws Exception {
		// An account created with an empty role gets the project manager role, whose commands
		// include CmdNewProject and the commands below.
		user = app.newAccount(email, "pw");
		run("CmdNewProject", InputDataField.NAME, "P", InputDataField.DESCRIPTION, "", InputDataField.THEORITICAL_START_DATE,
				"01/02/2024", InputDataField.DAYS_IN_MONTH, "20", InputDataField.DAYS_IN_WEEK, "5",
				InputDataField.TIME_UNIT, "DAY", InputDataField.SIGN_IMPACT, "0");
		// Three identical tasks directly under P, with the same duration, cost, type and category.
		for (String t : new String[] { "T1", "T2", "T3" })
			run("CmdAddPlanningTask", InputDataField.PATH, "P", InputDataField.NEW_PATH, "P", InputDataField.NAME, t,
					InputDataField.DURATION, "0/1/2", InputDataField.COST, "100", InputDataField.TYPE, "INITIAL",
					InputDataField.CATEGORY, "FIXEDRATE");
		// The "|" in OCCURRENCE_PERIOD makes two values, which link R1 to both T1 and T2. The
		// ending starts as "noGo"; the first test's edit changes it.
		run("CmdAddRisk", InputDataField.PATH, "P", InputDataField.NAME, "R1", InputDataField.DESCRIPTION, "risk one",
				InputDataField.INITIAL_PROBABILITY, "0.4", InputDataField.FIXED_IMPACT_COST, "50",
				InputDataField.OCCURRENCE_PERIOD, "P/T1|P/T2", InputDataField.UNSUCCESSFUL_ENDING, "noGo");
		// The path P/R1 puts I1 under R1 as an initial impact on T2. The strategy in the second
		// test reduces it, and A3 there is refused because of it.
		run("CmdAddImpact", InputDataField.PATH, "P/R1", InputDataField.NAME, "I1", InputDataField.IMPACT_CLASS,
				InputDataField.DELAY_IMPACT, InputDataField.VALUE, "0/0/3", InputDataField.IMPACTED_TASK, "P/T2");
		// R2 has only a probability. It becomes a dependency endpoint in both tests.
		run("CmdAddRisk", InputDataField.PATH, "P", InputDataField.NAME, "R2", InputDataField.INITIAL_PROBABILITY, "0.2");
		// The second test keeps this object and checks state through it after later commands.
		return user.selectProject("P");
	}

	/**
	 * Builds, edits and links one item of every kind, then logs out and in on the same fixture and
	 * reads every value back.
	 */
	@Test
	public void risksImpactsDependenciesStrategiesActionsSurviveLogin() throws Exception {
		project("risk.job@example.org");
		run("CmdEditRisk", InputDataField.PATH, "P/R1", InputDataField.NAME, "R1", InputDataField.INITIAL_PROBABILITY, "0.3",
				InputDataField.FIXED_IMPACT_COST, "70", InputDataField.OCCURRENCE_PERIOD, "P/T2|P/T3",
				InputDataField.UNSUCCESSFUL_ENDING, "failure");
		run("CmdEditImpact", InputDataField.PATH, "P/R1/I1", InputDataField.NAME, "I1", InputDataField.VALUE, "0/1/1",
				InputDataField.IMPACTED_TASK, "P/T3");
		run("CmdAddTreatmentStrategy", InputDataField.PATH, "P/R1", InputDataField.NAME, "S1", InputDataField.TYPE,
				"PREVENTIVEandCORRECTIVE", InputDataField.REDUCED_PROBABILITY, "0.1", InputDataField.REDUCED_IMPACTS, "I1");
		run("CmdAddImpact", InputDataField.PATH, "P/R1/S1", InputDataField.NAME, "RI1", InputDataField.IMPACT_CLASS,
				InputDataField.DELAY_IMPACT, InputDataField.VALUE, "0/0/1", InputDataField.IMPACTED_TASK, "P/T1");
		// R3 serves only as a second source of D1 until the edit below drops it.
		run("CmdAddRisk", InputDataField.PATH, "P", InputDataField.NAME, "R3", InputDataField.INITIAL_PROBABILITY, "0.5");
		run("CmdAddImpact", InputDataField.PATH, "P/R2", InputDataField.NAME, "I2", InputDataField.IMPACT_CLASS,
				InputDataField.DELAY_IMPACT, InputDataField.VALUE, "0/0/4", InputDataField.IMPACTED_TASK, "P/T1");
		// The "|" in SOURCE_RISKS gives two sources. The edit that follows keeps only R1.
		run("CmdAddDependency", InputDataField.PATH, "P", InputDataField.NAME, "D1", InputDataField.DEPENDENCY_TYPE,
				"ENTRAINEMENT", InputDataField.TARGET_PROBABILITY, "0.7", InputDataField.SOURCE_RISKS, "P/R1|P/R3",
				InputDataField.TARGET_RISK, "P/R2");
		// Dropping the source R3 leaves the risk R3 in the project.
		run("CmdEditDependency", InputDataField.PATH, "P/D1", InputDataField.NAME, "D1", InputDataField.DEPENDENCY_TYPE,
				"DISPARITION", InputDataField.TARGET_PROBABILITY, "0.6", InputDataField.SOURCE_RISKS, "P/R1",
				InputDataField.TARGET_RISK, "P/R2", InputDataField.MODIFIED_IMPACTS, "I2");
		// An impact added under the dependency's path becomes one of D1's modified impacts, next
		// to I2.
		run("CmdAddImpact", InputDataField.PATH, "P/D1", InputDataField.NAME, "MI1", InputDataField.IMPACT_CLASS,
				InputDataField.DELAY_IMPACT, InputDataField.VALUE, "0/0/2", InputDataField.IMPACTED_TASK, "P/T2");
		// A strategy placed under a dependency is read back with selectSpecialStrategy, not
		// selectTreatmentStrategy.
		run("CmdAddTreatmentStrategy", InputDataField.PATH, "P/D1", InputDataField.NAME, "DS1", InputDataField.TYPE,
				"CORRECTIVE", InputDataField.REDUCED_IMPACTS, "MI1");
		run("CmdAddImpact", InputDataField.PATH, "P/D1/DS1", InputDataField.NAME, "DRI", InputDataField.IMPACT_CLASS,
				InputDataField.DELAY_IMPACT, InputDataField.VALUE, "0/0/1", InputDataField.IMPACTED_TASK, "P/T2");
		// Fields shared by the actions that create a task. concat puts the action's own pairs
		// before these; order does not matter, because data() fills a HashMap.
		String[] task = { InputDataField.TASK_TYPE, "TREATMENT", InputDataField.DURATION, "0/0/2", InputDataField.COST, "40" };
		run("CmdAddTreatmentAction", concat(task, InputDataField.PATH, "P/R1/S1", InputDataField.NAME, "A1",
				InputDataField.TREATMENT_ACTION_TYPE, "ADD", InputDataField.FIXED_ACTION_COST, "30", InputDataField.NEW_PATH,
				"P", InputDataField.TASK_NAME, "TA1", InputDataField.PREVIOUS_TASKS, "P/T1"));
		run("CmdAddTreatmentAction", concat(task, InputDataField.PATH, "P/R1/S1", InputDataField.NAME, "A2",
				InputDataField.TREATMENT_ACTION_TYPE, "REPLACE", InputDataField.IMPACTED_TASK, "P/T2",
				InputDataField.NEW_PATH, "P", InputDataField.TASK_NAME, "TR2"));
		// A REMOVE action on the dependency's strategy takes no task-creation fields.
		run("CmdAddTreatmentAction", InputDataField.PATH, "P/D1/DS1", InputDataField.NAME, "A3",
				InputDataField.TREATMENT_ACTION_TYPE, "REMOVE", InputDataField.IMPACTED_TASK, "P/T1");
		// The edit form sends the action's own name back.
		run("CmdEditTreatmentAction", InputDataField.PATH, "P/R1/S1/A1", InputDataField.NAME, "A1",
				InputDataField.DESCRIPTION, "edited", InputDataField.TREATMENT_ACTION_TYPE, "ADD",
				InputDataField.FIXED_ACTION_COST, "35");
		// A4 exists only to check that removing an ADD action also deletes the task it created.
		run("CmdAddTreatmentAction", concat(task, InputDataField.PATH, "P/R1/S1", InputDataField.NAME, "A4",
				InputDataField.TREATMENT_ACTION_TYPE, "ADD", InputDataField.NEW_PATH, "P", InputDataField.TASK_NAME, "TA4"));
		run("CmdRemoveTreatmentAction", InputDataField.PATH, "P/R1/S1/A4");
		assertNull(user.selectProject("P").selectPlanningTask("TA4"));

		// From here on, each value comes from what the manager saved after each command. A new
		// UserImpl logs in, and it replaces the field, so the later refused call runs as this
		// user.
		run("CmdLogout");
		user = app.login("risk.job@example.org", "pw");
		Project p = user.selectProject("P");
		Risk r1 = p.selectRisk("R1");
		// A delta of 0 requires the parsed double to equal the entered value exactly.
		assertEquals(0.3, r1.getInitialProbability(), 0);
		assertEquals(70, r1.getFixedImpactCost(), 0);
		assertTrue(r1.getFailure() && !r1.getNoGo());
		// Compares the toString of the list of paths, so both the order and the count of the
		// linked tasks matter.
		assertEquals("[P/T2, P/T3]", r1.getLinkedTasks().stream().map(t -> t.getPath()).toList().toString());
		assertEquals(1, r1.getInitialImpacts().size());
		assertEquals("0/1/1.0", r1.selectInitialImpact("I1").getValue());
		assertEquals("P/T3", r1.selectInitialImpact("I1").getImpactedTask().getPath());
		TreatmentStrategy s1 = r1.selectTreatmentStrategy("S1");
		assertEquals(TreatmentStrategy.TreatmentStrategyType.PREVENTIVEandCORRECTIVE, s1.getTreatmentStrategyType());
		assertEquals(0.1, s1.getReducedProbability(), 0);
		// Uses == rather than equals, to check that one shared object is referenced.
		assertTrue(s1.selectReducedImpact("I1") == r1.selectInitialImpact("I1"));
		assertEquals("P/T1", s1.selectReducedImpact("RI1").getImpactedTask().getPath());
		assertNotNull(p.selectRisk("R3"));
		Dependency d1 = p.selectDependency("D1");
		assertEquals(Dependency.DependencyType.DISPARITION, d1.getDependencyType());
		assertEquals(0.6, d1.getTargetProbability(), 0);
		assertEquals("R2", d1.getTargetRisk().getName());
		// The edit left a single source.
		assertEquals(1, d1.getSourceRisks().size());
		assertNotNull(d1.selectSourceRisk("R1"));
		assertEquals("0/0/4.0", d1.selectModifiedImpact("I2").getValue());
		assertEquals("0/0/2.0", d1.selectModifiedImpact("MI1").getValue());
		TreatmentStrategy ds1 = d1.selectSpecialStrategy("DS1");
		assertNotNull(ds1.selectReducedImpact("MI1"));
		assertEquals("P/T2", ds1.selectReducedImpact("DRI").getImpactedTask().getPath());
		TreatmentAction a1 = s1.selectTreatmentAction("A1");
		assertEquals("edited", a1.getDescription());
		assertEquals(35, a1.getFixedActionCost(), 0);
		assertEquals("P/TA1", a1.getAddedTask().getPath());
		TreatmentAction a2 = s1.selectTreatmentAction("A2");
		assertEquals(TreatmentAction.TreatmentActionType.REPLACE, a2.getTreatmentActionType());
		assertEquals("P/T2", a2.getRemovedTask().getPath());
		assertEquals("P/TR2", a2.getAddedTask().getPath());
		// Made a REMOVE action with no task to remove, it is refused and stays as it was.
		app.refused(user, "CmdEditTreatmentAction", data(InputDataField.PATH, "P/R1/S1/A2", InputDataField.NAME, "A2",
				InputDataField.TREATMENT_ACTION_TYPE, "REMOVE"), "a supprimer");
		// a2 was read before the refused edit, so this shows the in-memory action kept its REPLACE
		// type.
		assertEquals(TreatmentAction.TreatmentActionType.REPLACE, a2.getTreatmentActionType());
		assertEquals("P/T1", ds1.selectTreatmentAction("A3").getRemovedTask().getPath());
		// The task deleted with A4 stays absent after the reload.
		assertNull(p.selectPlanningTask("TA4"));
	}

	/**
	 * Checks refusal messages, checks that refused commands leave values as they were, then checks
	 * what removing a dependency, an impact and a risk takes with it.
	 */
	@Test
	public void refusalsAndRemovals() throws Exception {
		Project p = project("risk.rules@example.org");
		// 1.5 lies outside the allowed range, so the risk RX is not added. The fixture matches the
		// message part against e.toString().
		app.refused(user, "CmdAddRisk", data(InputDataField.PATH, "P", InputDataField.NAME, "RX",
				InputDataField.INITIAL_PROBABILITY, "1.5"), "[0;1]");
		app.refused(user, "CmdAddRisk", data(InputDataField.PATH, "P", InputDataField.NAME, "",
				InputDataField.INITIAL_PROBABILITY, "0.5"), "name can't be empty");
		app.refused(user, "CmdEditRisk", data(InputDataField.PATH, "P/R1", InputDataField.INITIAL_PROBABILITY, "1.5"),
				"entre 0 et 1");
		assertEquals(0.4, p.selectRisk("R1").getInitialProbability(), 0);
		assertEquals(50, p.selectRisk("R1").getFixedImpactCost(), 0);

		// A strategy edit that lists its reduced impact again keeps one copy of it.
		run("CmdAddTreatmentStrategy", InputDataField.PATH, "P/R1", InputDataField.NAME, "S1", InputDataField.TYPE,
				"PREVENTIVE", InputDataField.REDUCED_IMPACTS, "I1");
		run("CmdEditTreatmentStrategy", InputDataField.PATH, "P/R1/S1", InputDataField.NAME, "S1", InputDataField.TYPE,
				"PREVENTIVE", InputDataField.REDUCED_PROBABILITY, "0.1", InputDataField.REDUCED_IMPACTS, "I1");
		TreatmentStrategy s1 = p.selectRisk("R1").selectTreatmentStrategy("S1");
		assertEquals(1, s1.getReducedImpacts().size());
		// A refused edit keeps the reduced probability.
		app.refused(user, "CmdEditTreatmentStrategy", data(InputDataField.PATH, "P/R1/S1", InputDataField.NAME, "I1",
				InputDataField.TYPE, "PREVENTIVE"), "nom d");
		// 0.1 comes from the accepted edit at 169.
		assertEquals(0.1, s1.getReducedProbability(), 0);
		// The code takes a cost impact on a risk only.
		app.refused(user, "CmdAddImpact", data(InputDataField.PATH, "P/R1/S1", InputDataField.NAME, "C2",
				InputDataField.IMPACT_CLASS, InputDataField.COST_IMPACT, InputDataField.VALUE, "1",
				InputDataField.IMPACTED_TASK, "P/T2"), "incorrect path");
		// This ADD action sends only a duration for its new task. TA1 later blocks its own
		// removal, and it is deleted along with R1.
		run("CmdAddTreatmentAction", InputDataField.PATH, "P/R1/S1", InputDataField.NAME, "A1",
				InputDataField.TREATMENT_ACTION_TYPE, "ADD", InputDataField.NEW_PATH, "P", InputDataField.TASK_NAME, "TA1",
				InputDataField.DURATION, "0/0/1");
		run("CmdAddTreatmentAction", InputDataField.PATH, "P/R1/S1", InputDataField.NAME, "A2",
				InputDataField.TREATMENT_ACTION_TYPE, "REMOVE", InputDataField.IMPACTED_TASK, "P/T1");
		// P/T2 is the task that I1 impacts, and the refusal message names I1.
		app.refused(user, "CmdAddTreatmentAction", data(InputDataField.PATH, "P/R1/S1", InputDataField.NAME, "A3",
				InputDataField.TREATMENT_ACTION_TYPE, "REPLACE", InputDataField.IMPACTED_TASK, "P/T2",
				InputDataField.NEW_PATH, "P", InputDataField.TASK_NAME, "NT3", InputDataField.DURATION, "0/0/1"),
				"impacted by I1");
		// The refused action left no new task NT3 behind.
		assertNull(p.selectPlanningTask("NT3"));
		app.refused(user, "CmdAddTreatmentAction", data(InputDataField.PATH, "P/R1/S1", InputDataField.NAME, "A3",
				InputDataField.TREATMENT_ACTION_TYPE, "ADD", InputDataField.NEW_PATH, "P", InputDataField.TASK_NAME, "NT3",
				InputDataField.DURATION, "0/0/1", InputDataField.PREVIOUS_TASKS, "P/NOPE"), "task not found");
		assertNull(p.selectPlanningTask("NT3"));
		// A task an action refers to cannot be removed, and the refusal message names that action.
		app.refused(user, "CmdRemovePlanningTask", data(InputDataField.PATH, "P/T1"), "action de traitement A2");
		app.refused(user, "CmdRemovePlanningTask", data(InputDataField.PATH, "P/TA1"), "action de traitement A1");
		// An ADD action made a REMOVE one lets its added task go.
		run("CmdAddTreatmentAction", InputDataField.PATH, "P/R1/S1", InputDataField.NAME, "A4",
				InputDataField.TREATMENT_ACTION_TYPE, "ADD", InputDataField.NEW_PATH, "P", InputDataField.TASK_NAME, "TA4",
				InputDataField.DURATION, "0/0/1");
		run("CmdEditTreatmentAction", InputDataField.PATH, "P/R1/S1/A4", InputDataField.NAME, "A4",
				InputDataField.TREATMENT_ACTION_TYPE, "REMOVE", InputDataField.IMPACTED_TASK, "P/T3");
		assertNull(p.selectPlanningTask("TA4"));
		// Renaming an action onto another one's name is refused and changes nothing.
		app.refused(user, "CmdEditTreatmentAction", data(InputDataField.PATH, "P/R1/S1/A2", InputDataField.NAME, "A1",
				InputDataField.TREATMENT_ACTION_TYPE, "REMOVE", InputDataField.IMPACTED_TASK, "P/T3",
				InputDataField.FIXED_ACTION_COST, "9"), "utilise");
		// A2 keeps its removed task P/T1, and its cost stays at 0, not 9.
		assertEquals("P/T1", s1.selectTreatmentAction("A2").getRemovedTask().getPath());
		assertEquals(0, s1.selectTreatmentAction("A2").getFixedActionCost(), 0);

		// A refused strategy removal does not hold back the next one.
		app.refused(user, "CmdRemoveTreatmentStrategy", data(InputDataField.PATH, "P/R1/SX"), "non trouv");
		run("CmdAddTreatmentStrategy", InputDataField.PATH, "P/R1", InputDataField.NAME, "S9", InputDataField.TYPE, "CORRECTIVE");
		run("CmdRemoveTreatmentStrategy", InputDataField.PATH, "P/R1/S9");
		assertNull(p.selectRisk("R1").selectTreatmentStrategy("S9"));

		// D1 has R2 as its source and R1 as its target.
		run("CmdAddDependency", InputDataField.PATH, "P", InputDataField.NAME, "D1", InputDataField.DEPENDENCY_TYPE,
				"EXCLUSION", InputDataField.SOURCE_RISKS, "P/R2", InputDataField.TARGET_RISK, "P/R1");
		// A modified impact left out of an edit is no longer modified.
		String[] d1 = { InputDataField.PATH, "P/D1", InputDataField.NAME, "D1", InputDataField.DEPENDENCY_TYPE, "EXCLUSION",
				InputDataField.SOURCE_RISKS, "P/R2", InputDataField.TARGET_RISK, "P/R1" };
		// The first edit marks I1 as modified. The second resends the same fields without
		// MODIFIED_IMPACTS, which leaves the list empty.
		run("CmdEditDependency", concat(d1, InputDataField.MODIFIED_IMPACTS, "I1"));
		run("CmdEditDependency", d1);
		assertTrue(p.selectDependency("D1").getModifiedImpacts().isEmpty());
		app.refused(user, "CmdRemoveRisk", data(InputDataField.PATH, "P/R1"), "D1");
		run("CmdRemoveDependency", InputDataField.PATH, "P/D1");
		run("CmdRemoveImpact", InputDataField.PATH, "P/R1/I1");
		assertNull(p.selectRisk("R1").selectInitialImpact("I1"));
		// Removing the risk removes its strategy, the strategy's actions and the task A1 added.
		run("CmdRemoveRisk", InputDataField.PATH, "P/R1");
		assertNull(p.selectRisk("R1"));
		assertNull(p.selectPlanningTask("TA1"));
		// T1 stays: A2 only referred to it. Only the task that A1 created goes with the risk.
		assertNotNull(p.selectPlanningTask("T1"));
	}

	/**
	 * Returns head followed by tail. For example, the 6 entries of task with 14 entries of head
	 * give 20, with head at indexes 0 to 13.
	 */
	private static String[] concat(String[] tail, String... head) {
		String[] all = new String[head.length + tail.length];
		System.arraycopy(head, 0, all, 0, head.length);
		System.arraycopy(tail, 0, all, head.length, tail.length);
		return all;
	}
}
