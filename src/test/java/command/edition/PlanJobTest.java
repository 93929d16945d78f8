/*
 * Tests the planning side of one project, built in setUp by loading a project file through the
 * fixture. Each test sends commands through app.run or app.refused and then reads the result back
 * with SelectUserElt lookups by "/"-separated path. planOfAProject runs a single chain in which
 * each step relies on the state left by the earlier ones: add, edit, move, rename, removal, then a
 * fresh login. The two refusal tests check that each refused command leaves the plan as it was.
 */
package command.edition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static web.ControllerFixture.data;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import command.InputDataField;
import project.PlanningTask;
import project.Project;
import user.UserImpl;
import util.SelectUserElt;
import web.ControllerFixture;

/**
 * The plan of a project: planning tasks, tasks sets and critical resources, loaded from a project
 * file and edited with the commands, joined as web.Controller joins them.
 */
public class PlanJobTest {

	/**
	 * Project P used by every test: T0 at the root, set S1 holding T1 (uses R1 at rate 50, follows
	 * T0) and a nested set S2 holding T2 (follows T1), and two empty sets S3 and S10. Durations
	 * read as months/weeks/days, so T0's "0/0/3" is three days. Critical resource R1 has one
	 * availability period and rate 100.
	 */
	private static final String FILE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
			+ "<project name=\"P\" startDate=\"01/02/2024\" daysInWeek=\"5\" daysInMonth=\"20\" cost=\"0.0\" signImpact=\"0.0\" timeUnit=\"DAY\">\n"
			+ "<tasks><planningTask name=\"T0\" path=\"P/T0\" duration=\"0/0/3\" type=\"INITIAL\" category=\"FIXEDRATE\" cost=\"10.0\"/></tasks>\n"
			+ "<sets><set name=\"S1\"><description>one</description>\n"
			+ " <tasks><planningTask name=\"T1\" path=\"P/S1/T1\" duration=\"0/1/0\" type=\"INITIAL\" category=\"FIXEDRATE\" cost=\"5.0\">\n"
			+ "  <taskCriticalResources><taskCriticalResource criticalResourceName=\"R1\" taskRate=\"50\"/></taskCriticalResources>\n"
			+ "  <previousTasks><idRef>P/T0</idRef></previousTasks></planningTask></tasks>\n"
			+ " <sets><set name=\"S2\"><tasks><planningTask name=\"T2\" path=\"P/S1/S2/T2\" duration=\"0/0/2\" type=\"INITIAL\" category=\"FIXEDRATE\" cost=\"1.0\">\n"
			+ "  <previousTasks><idRef>P/S1/T1</idRef></previousTasks></planningTask></tasks></set></sets></set>\n"
			+ " <set name=\"S3\"/><set name=\"S10\"/></sets>\n"
			+ "<criticalResources><criticalResource name=\"R1\"><organisationAvailability>[01/02/2024,29/02/2024]</organisationAvailability>\n"
			+ " <projectUnavailability>[05/02/2024,06/02/2024]</projectUnavailability><organisationRate>100</organisationRate></criticalResource></criticalResources>\n"
			+ "</project>\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ControllerFixture app;
	private UserImpl user;
	private final SelectUserElt select = new SelectUserElt();

	@Before
	public void setUp() throws Exception {
		app = new ControllerFixture(folder.getRoot());
		// The nanoTime suffix gives each run its own account, so a project P left by another test
		// cannot clash with the one loaded here.
		String email = "plan" + System.nanoTime() + "@example.org";
		user = app.newAccount(email, "pw");
		File f = folder.newFile("P.xml");
		Files.write(f.toPath(), FILE.getBytes(StandardCharsets.UTF_8));
		// No project P exists yet for this account, so the loaded project keeps the name P that
		// every path below starts with.
		app.run(user, "CmdLoadXmlProject", data(InputDataField.PROJECT_FILE, f.getAbsolutePath(), InputDataField.RENAME, "true"));
	}

	/**
	 * Looks up a task by its full path and, when one is found, checks that its stored path
	 * matches. It returns null when nothing is found, so callers can still assert absence.
	 */
	private PlanningTask task(UserImpl u, String path) {
		PlanningTask t = select.selectPlanningTask(path, "/", u);
		if (t != null) assertEquals(path, t.getPath());
		return t;
	}

	@Test
	public void planOfAProject() throws Exception {
		// TA goes to the root (new_path "P"), follows T0 and uses R1 at rate 30, so T0 now has two
		// successors: T1 and TA.
		app.run(user, "CmdAddPlanningTask", data("path", "P", "new_path", "P", "name", "TA", "duration", "0/0/4", "cost", "20",
				"category", "FIXEDLOAD", "type", "INITIAL", "previous_tasks", "P/T0", "critical_resources", "R1", "taskrate", "30"));
		// previous_tasks takes several paths joined by "|", so TB in P/S1/S2 follows both T2 and
		// TA.
		app.run(user, "CmdAddPlanningTask", data("path", "P", "new_path", "P/S1/S2", "name", "TB", "duration", "0/1/2", "cost", "7.5",
				"previous_tasks", "P/S1/S2/T2|P/TA"));
		PlanningTask ta = task(user, "P/TA");
		assertEquals(20., ta.getCost(), 0);
		assertEquals("FIXEDLOAD", ta.getTaskCategory().toString());
		assertEquals(30, (int) ta.selectCriticalResource("R1").getSecond());
		assertEquals(2, task(user, "P/S1/S2/TB").getPreviousTasks().size());

		// theoritical_duration "0/1/0" is 0 months, 1 week, 0 days; with daysInWeek 5 this gives 5
		// days. previous_tasks replaces TA's old list with T1 alone, which is why T0 loses TA as a
		// successor. succ_tasks makes T2 follow TA.
		app.run(user, "CmdEditPlanningTask", data("path", "P/TA", "name", "TA", "theoritical_duration", "0/1/0", "cost", "25",
				"is_active", "true", "previous_tasks", "P/S1/T1", "succ_tasks", "P/S1/S2/T2", "critical_resources", "R1", "taskrate", "35"));
		assertEquals(5., ta.getTheoriticalDuration().getDurationInDays(), 0);
		assertTrue(ta.getIsActive());
		assertTrue(ta.getPreviousTasks().contains(task(user, "P/S1/T1")));
		assertFalse(task(user, "P/T0").getSuccTasks().contains(ta));
		assertTrue(ta.getSuccTasks().contains(task(user, "P/S1/S2/T2")));

		// moves: the paths of the set's tasks, sub-sets' included, follow
		app.run(user, "CmdMovePlanningTask", data("path", "P/TA", "new_path", "P/S3"));
		// ta was fetched before the move and is still asserted on further down, so the move keeps
		// the same task object and only changes its path.
		assertNotNull(task(user, "P/S3/TA"));
		// S1 moves with its nested set S2, so T1, T2 and TB all get paths under P/S3/S1.
		app.run(user, "CmdMoveTasksSet", data("path", "P/S1", "new_path", "P/S3"));
		assertNull(select.selectNode("P/S1", "/", user));
		assertNotNull(task(user, "P/S3/S1/T1"));
		assertNotNull(task(user, "P/S3/S1/S2/T2"));
		assertNotNull(task(user, "P/S3/S1/S2/TB"));

		// Renaming S3 to S4 rewrites the paths of everything under it, TA and the nested S1/S2
		// tasks included.
		app.run(user, "CmdEditTasksSet", data("path", "P/S3", "name", "S4", "description", "renamed"));
		assertNotNull(task(user, "P/S4/TA"));
		assertNotNull(task(user, "P/S4/S1/S2/T2"));

		// Two bracketed periods in the availability string give two availability entries, as the
		// size check below expects.
		app.run(user, "CmdEditCriticalResource", data("path", "P/R1", "name", "R1", "description", "",
				"organisation_availability_string", "[01/02/2024,15/02/2024][01/03/2024,31/03/2024]", "organisation_rate", "80"));
		assertEquals(80, select.selectCriticalResource("P/R1", "/", user).getOrganisationRate());
		assertEquals(2, select.selectCriticalResource("P/R1", "/", user).getOrganisationAvailability().size());

		// removals: the links and assignments to what goes go too
		PlanningTask t2 = task(user, "P/S4/S1/S2/T2");
		app.run(user, "CmdAddRisk", data("path", "P", "name", "R", "initial_probability", "0.5", "occurrence_period", t2.getPath()));
		app.run(user, "CmdAddImpact", data("path", "P/R", "name", "I", "impact_class", "delay_impact", "value", "0/0/1",
				"impacted_task", t2.getPath()));
		app.run(user, "CmdRemovePlanningTask", data("path", "P/S4/S1/S2/T2"));
		assertTrue(select.selectRisk("P/R", "/", user).getLinkedTasks().isEmpty());
		assertTrue(select.selectRisk("P/R", "/", user).getInitialImpacts().isEmpty());
		assertNull(task(user, "P/S4/S1/S2/T2"));
		// T2 was TA's only successor, set by the edit above.
		assertTrue(ta.getSuccTasks().isEmpty());
		assertFalse(task(user, "P/S4/S1/S2/TB").getPreviousTasks().contains(t2));
		// TA used R1 (rate 35 after the edit), so removing R1 must also drop it from TA's
		// assignments.
		app.run(user, "CmdRemoveCriticalResource", data("path", "P/R1"));
		assertNull(select.selectCriticalResource("P/R1", "/", user));
		assertFalse(ta.hasCriticalResources());
		app.run(user, "CmdAddRisk", data("path", "P", "name", "RS", "initial_probability", "0.5", "occurrence_period", "P/S4/S1/T1"));
		app.run(user, "CmdAddImpact", data("path", "P/RS", "name", "IS", "impact_class", "delay_impact", "value", "0/0/1",
				"impacted_task", "P/S4/S1/T1"));
		// Removing S4/S1 takes T1 and the nested S2 with it. T1 was TA's only previous task and
		// T0's only remaining successor, so both lists end up empty and RS loses its links to T1.
		app.run(user, "CmdRemoveTasksSet", data("path", "P/S4/S1"));
		assertNull(select.selectNode("P/S4/S1", "/", user));
		assertTrue(select.selectRisk("P/RS", "/", user).getLinkedTasks().isEmpty());
		assertTrue(select.selectRisk("P/RS", "/", user).getInitialImpacts().isEmpty());
		assertTrue(ta.getPreviousTasks().isEmpty());
		assertTrue(task(user, "P/T0").getSuccTasks().isEmpty());

		// the saved project comes back in a new session
		UserImpl again = app.login(user.getEmail(), "pw");
		Project p = again.selectProject("P");
		assertNotNull(p);
		// Only T0 and TA remain, and TA sits in S4 rather than at the root, so the full task list
		// is expected to hold exactly one more task than the top-level list.
		assertEquals(1, p.getAllPlanningTasks().size() - p.getPlanningTasks().size());
		assertNotNull(task(again, "P/S4/TA"));
		assertTrue(p.getCriticalResources().isEmpty());
	}

	@Test
	public void addRefusals() throws Exception {
		// Each refused add checks a different rule: duplicate name within a set, a task name equal
		// to a set name, an unknown previous task among several, an unreadable duration, and an
		// unknown critical resource. The last argument is a fragment of the expected message.
		app.refused(user, "CmdAddPlanningTask", data("path", "P", "new_path", "P/S1", "name", "T1", "duration", "0/0/1"), "name already used");
		app.refused(user, "CmdAddPlanningTask", data("path", "P", "name", "S1", "duration", "0/0/1"), "name already used");
		app.refused(user, "CmdAddPlanningTask", data("path", "P", "name", "TX", "duration", "0/0/1", "previous_tasks", "P/T0|P/NOPE"), "previous task P/NOPE not found");
		app.refused(user, "CmdAddPlanningTask", data("path", "P", "name", "TX", "duration", "three days"), "duration format is incorrect");
		app.refused(user, "CmdAddPlanningTask", data("path", "P", "name", "TX", "duration", "0/0/1", "critical_resources", "RX", "taskrate", "1"), "RX not found");
		assertNull(task(user, "P/TX"));
		// One refused add listed P/T0 as a previous task. T0 still has only T1 as a successor, so
		// the refusal left no half-made link.
		assertEquals(1, task(user, "P/T0").getSuccTasks().size());
	}

	@Test
	public void moveAndEditRefusals() throws Exception {
		// A set cannot move into one of its own sub-sets.
		app.refused(user, "CmdMoveTasksSet", data("path", "P/S1", "new_path", "P/S1/S2"), "inclu dans");
		// a set that a treatment action removes a task of stays
		app.run(user, "CmdAddRisk", data("path", "P", "name", "R", "initial_probability", "0.5"));
		app.run(user, "CmdAddTreatmentStrategy", data("path", "P/R", "name", "S", "type", "PREVENTIVE"));
		// The REMOVE action points at T2, which lies inside S1 through S2. The refusal below shows
		// that a task held by an action protects every set containing it.
		app.run(user, "CmdAddTreatmentAction", data("path", "P/R/S", "name", "A", "treatment_action_type", "REMOVE",
				"impacted_task", "P/S1/S2/T2"));
		app.refused(user, "CmdRemoveTasksSet", data("path", "P/S1"), "action de traitement A");
		// The ADD action places its new task under P/S3. That alone makes S3 refused for removal,
		// although S3 holds no task.
		app.run(user, "CmdAddTreatmentAction", data("path", "P/R/S", "name", "A2", "treatment_action_type", "ADD",
				"new_path", "P/S3", "task_name", "NT", "duration", "0/0/1"));
		app.refused(user, "CmdRemoveTasksSet", data("path", "P/S3"), "action de traitement A2");
		app.refused(user, "CmdMovePlanningTask", data("path", "P/T0", "new_path", "P/NOPE"), "chemin incorrect");
		// T0 is a task name at the root, so renaming set S1 to it clashes.
		app.refused(user, "CmdEditTasksSet", data("path", "P/S1", "name", "T0"), "utilis");
		// A refused edit keeps the task's critical resources.
		app.refused(user, "CmdEditPlanningTask", data("path", "P/S1/T1", "theoritical_duration", "x", "critical_resources", "R1",
				"taskrate", "50"), "format de duree");
		// The refused edit also asked for R1 at rate 50, and that assignment must still be in
		// place afterwards.
		assertEquals(50, (int) task(user, "P/S1/T1").selectCriticalResource("R1").getSecond());
		app.refused(user, "CmdEditCriticalResource", data("path", "P/R1", "name", "R1", "organisation_availability_string", "[a,b]",
				"organisation_rate", "5"), "CriticalResource non mise");
		assertNotNull(task(user, "P/S1/S2/T2"));
		// T2 is still there after the refused removal. Unlike the refused move into P/S1/S2, the
		// move into P/S10 goes through even though the path P/S10 begins with P/S1.
		app.run(user, "CmdMoveTasksSet", data("path", "P/S1", "new_path", "P/S10"));
		assertNotNull(task(user, "P/S10/S1/S2/T2"));
		// The refused critical resource edit, with an unreadable period and rate 5, left the
		// original availability string unchanged.
		assertEquals("[01/02/2024,29/02/2024]", select.selectCriticalResource("P/R1", "/", user).getOrganisationAvailabilityString());
	}
}
