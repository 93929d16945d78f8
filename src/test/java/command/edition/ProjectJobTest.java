/*
 * Tests whole projects through the fixture's command runner: create, edit, copy, load from XML,
 * derive from a scenario, remove. Most checks go through assertWhole, which walks every
 * cross-reference in the Omega file and requires it to point at an object of the same project.
 * That requirement is what separates a real copy from one still wired to its source. The first
 * test then logs out and in to check the saved files, and finally breaks one save target on
 * purpose. The other tests cover how loading treats existing names and which project names are
 * refused.
 */
package command.edition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static web.ControllerFixture.data;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import command.InputDataField;
import project.Dependency;
import project.PlanningTask;
import project.Project;
import project.ProjectParameters;
import project.Risk;
import project.TreatmentStrategy;
import user.User;
import user.UserImpl;
import user.UserManagerException;
import web.ControllerFixture;

/**
 * Projects: new, edit, copy, load XML, new from scenario, remove, and every project back whole
 * after logout and login, joined as web.Controller joins the commands.
 */
public class ProjectJobTest {

	/** A project file as XmlWriter writes it, with a nested tasks set and a critical resource. */
	private static final String FILE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
			+ "<project name=\"Omega\" startDate=\"01/03/2024\" daysInWeek=\"5\" daysInMonth=\"22\" cost=\"0.0\" signImpact=\"1.0\" timeUnit=\"WEEK\">\n"
			+ "<description>Hand written</description>\n"
			+ "<tasks><planningTask name=\"A\" path=\"Omega/A\" duration=\"0/1/0.0\" type=\"INITIAL\" category=\"FIXEDRATE\" cost=\"10.0\">\n"
			+ " <taskCriticalResources><taskCriticalResource criticalResourceName=\"Crane\" taskRate=\"50\"/></taskCriticalResources></planningTask></tasks>\n"
			+ "<sets><set name=\"Lot1\"><description>first set</description><tasks>\n"
			+ " <planningTask name=\"B\" path=\"Omega/Lot1/B\" duration=\"0/0/3.0\" type=\"INITIAL\" category=\"FIXEDLOAD\" cost=\"5.0\"><previousTasks><idRef>Omega/A</idRef></previousTasks></planningTask>\n"
			+ " <planningTask name=\"T\" path=\"Omega/Lot1/T\" duration=\"0/0/1.0\" type=\"TREATMENT\" category=\"FIXEDRATE\" cost=\"2.0\"><previousTasks><idRef>Omega/A</idRef></previousTasks></planningTask></tasks>\n"
			+ " <sets><set name=\"Lot2\"><tasks><planningTask name=\"C\" path=\"Omega/Lot1/Lot2/C\" duration=\"0/0/2.0\" type=\"INITIAL\" category=\"FIXEDRATE\" cost=\"7.0\">\n"
			+ "  <previousTasks><idRef>Omega/A</idRef><idRef>Omega/Lot1/B</idRef><idRef>Omega/Lot1/T</idRef></previousTasks></planningTask></tasks></set></sets></set></sets>\n"
			+ "<risks><risk name=\"R1\" initialProbability=\"0.4\" fixedImpactCost=\"3.0\" initialTotalCostImpact=\"0.0\">\n"
			+ " <occurrence><idRef>Omega/Lot1/B</idRef></occurrence>\n"
			+ " <initialImpacts><delayImpact name=\"I1\" impactValue=\"0/0/2.0\"><idRef>Omega/Lot1/B</idRef></delayImpact></initialImpacts>\n"
			+ " <treatmentStrategies><treatmentStrategy name=\"S1\" reducedProbability=\"0.2\" strategyType=\"PREVENTIVE\">\n"
			+ "  <reducedImpacts><delayImpact name=\"I1r\" impactValue=\"0/0/1.0\"><idRef>Omega/Lot1/B</idRef></delayImpact></reducedImpacts>\n"
			+ "  <treatmentActions><treatmentAction name=\"A1\" type=\"ADD\" fixedActionCost=\"4.0\" totalActionCost=\"6.0\"><idRef type=\"add\">Omega/Lot1/T</idRef></treatmentAction></treatmentActions>\n"
			+ " </treatmentStrategy></treatmentStrategies></risk>\n"
			+ "<risk name=\"R2\" initialProbability=\"0.5\" fixedImpactCost=\"0.0\" initialTotalCostImpact=\"0.0\" failure=\"true\">\n"
			+ " <initialImpacts><delayImpact name=\"I2\" impactValue=\"0/0/4.0\"><idRef>Omega/Lot1/Lot2/C</idRef></delayImpact></initialImpacts></risk></risks>\n"
			+ "<dependencies><dependency name=\"D1\" targetProbability=\"0.7\" type=\"ENTRAINEMENT\"><sourceRisks><idRef>R1</idRef></sourceRisks>\n"
			+ " <targetRisk><idRef>R2</idRef></targetRisk><modifiedImpacts><delayImpact idRef=\"I2\"/></modifiedImpacts></dependency></dependencies>\n"
			+ "<criticalResources><criticalResource name=\"Crane\"><organisationAvailability>[01/03/2024,30/06/2024]</organisationAvailability>\n"
			+ " <projectUnavailability>[10/03/2024,12/03/2024]</projectUnavailability><organisationRate>100</organisationRate></criticalResource></criticalResources>\n"
			+ "<results><result date=\"01/03/2024 10:00\" name=\"result0\" type=\"TEXT\" isExported=\"false\"><comment>kept</comment>\n"
			+ " <value><text>7.0 jour(s)</text></value></result></results>\n"
			+ "</project>\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ControllerFixture app;
	/**
	 * Kept as a field because the first test logs in again with it after logging out.
	 */
	private String email;
	private UserImpl user;

	@Before
	public void setUp() throws Exception {
		app = new ControllerFixture(folder.getRoot());
		// The nanoTime suffix keeps each test's account apart from any other.
		email = "proj" + System.nanoTime() + "@example.org";
		user = app.newAccount(email, "pw");
	}

	/**
	 * TemporaryFolder.newFile fails when the name already exists in the folder, so each call in a
	 * test uses a different file name.
	 */
	private File file(String name, String content) throws Exception {
		File f = folder.newFile(name);
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/**
	 * rename is passed as the string the form sends: "true" or "false".
	 */
	private void load(File f, String rename) throws Exception {
		app.run(user, "CmdLoadXmlProject", data(InputDataField.PROJECT_FILE, f.getAbsolutePath(), InputDataField.RENAME, rename));
	}

	/**
	 * Creates a plain project with DAY as time unit and sign impact 0. assertWhole cannot pass on
	 * it, because assertWhole expects WEEK and 1.0 from the Omega file.
	 */
	private void newProject(String name) throws Exception {
		app.run(user, "CmdNewProject", data(InputDataField.NAME, name, InputDataField.DESCRIPTION, "d",
				InputDataField.THEORITICAL_START_DATE, "01/02/2024", InputDataField.DAYS_IN_MONTH, "22",
				InputDataField.DAYS_IN_WEEK, "5", InputDataField.TIME_UNIT, "DAY", InputDataField.SIGN_IMPACT, "0"));
	}

	/**
	 * Compares tasks by path as a set, so the order of previous tasks does not matter.
	 */
	private static HashSet<String> paths(Iterable<PlanningTask> tasks) {
		HashSet<String> s = new HashSet<String>();
		for (PlanningTask t : tasks) s.add(t.getPath());
		return s;
	}

	/** The project of the file under name n: every part present and linked inside this project. */
	private static Project assertWhole(User u, String n) {
		// Every path checked is prefixed with n, so the same checks serve Omega, its copy Sigma
		// and the scenario Scen.
		Project p = u.selectProject(n);
		assertNotNull(n, p);
		assertEquals(1.0, p.getSignImpact(), 0);
		assertEquals(ProjectParameters.TimeUnit.WEEK, p.getParameters().getTimeUnit());
		PlanningTask a = p.selectPlanningTask("A");
		PlanningTask b = p.selectTasksSet("Lot1").selectPlanningTask("B");
		PlanningTask t = p.selectTasksSet("Lot1").selectPlanningTask("T");
		PlanningTask c = p.selectTasksSet("Lot1").selectTasksSet("Lot2").selectPlanningTask("C");
		assertEquals(n + "/Lot1/Lot2/C", c.getPath());
		assertEquals(new HashSet<String>(java.util.Arrays.asList(n + "/A", n + "/Lot1/B", n + "/Lot1/T")), paths(c.getPreviousTasks()));
		assertTrue(p.getAllPlanningTasks().containsAll(c.getPreviousTasks()));
		assertEquals(1, a.getCriticalResources().size());
		// Identity (==) rather than equality: A's resource must be this project's Crane object,
		// not an equal one from another project.
		assertTrue(a.getCriticalResources().get(0).getFirst() == p.selectCriticalResource("Crane"));
		assertEquals(Integer.valueOf(50), a.getCriticalResources().get(0).getSecond());
		assertEquals("[01/03/2024,30/06/2024]", p.selectCriticalResource("Crane").getOrganisationAvailabilityString());
		Risk r1 = p.selectRisk("R1");
		assertTrue(r1.getLinkedTasks().contains(b));
		assertTrue(r1.selectInitialImpact("I1").getImpactedTask() == b);
		TreatmentStrategy s1 = r1.selectTreatmentStrategy("S1");
		assertTrue(s1.selectReducedImpact("I1r").getImpactedTask() == b);
		// A1's added task is T, which the file links only by path in an idRef of type "add".
		assertTrue(s1.selectTreatmentAction("A1").getAddedTask() == t);
		assertTrue(p.selectRisk("R2").getFailure());
		Dependency d1 = p.selectDependency("D1");
		assertTrue(d1.getTargetRisk() == p.selectRisk("R2"));
		assertTrue(d1.getSourceRisks().contains(r1));
		// D1 names I2 by idRef alone, yet must resolve to the impact whose task is this project's
		// C.
		assertTrue(d1.selectModifiedImpact("I2").getImpactedTask() == c);
		return p;
	}

	@Test
	public void projectsComeBackWholeAfterLogin() throws Exception {
		newProject("Alpha");
		// NEW_NAME renames Alpha to Gamma and changes its parameters, so Alpha no longer resolves.
		app.run(user, "CmdEditProject", data(InputDataField.NAME, "Alpha", InputDataField.NEW_NAME, "Gamma",
				InputDataField.DESCRIPTION, "edited", InputDataField.DAYS_IN_MONTH, "20", InputDataField.DAYS_IN_WEEK, "6",
				InputDataField.TIME_UNIT, "MONTH", InputDataField.SIGN_IMPACT, "1"));
		assertNull(user.selectProject("Alpha"));
		assertEquals(6, user.selectProject("Gamma").getDaysInWeek());

		load(file("omega.xml", FILE), "true");
		assertWhole(user, "Omega");
		app.run(user, "CmdCopyProject", data(InputDataField.NAME, "Omega", InputDataField.NEW_NAME, "Sigma"));
		// The copy's Crane must be a separate object from Omega's, while assertWhole still finds
		// it wired inside Sigma.
		assertNotSame(user.selectProject("Omega").selectCriticalResource("Crane"), assertWhole(user, "Sigma").selectCriticalResource("Crane"));
		// Choosing every risk, S1 and D1 gives a scenario project that passes the same
		// whole-project checks as Omega.
		app.run(user, "CmdNewProjectFromScenario", data(InputDataField.NAME, "Omega", InputDataField.NEW_NAME, "Scen",
				InputDataField.RISKS, "R1|R2", InputDataField.TREATMENT_STRATEGIES, "S1", InputDataField.DEPENDENCIES, "D1"));
		assertWhole(user, "Scen");
		// a scenario keeps only the risks, strategies and dependencies chosen
		app.run(user, "CmdNewProjectFromScenario", data(InputDataField.NAME, "Omega", InputDataField.NEW_NAME, "Scen2",
				InputDataField.RISKS, "R1"));
		Project scen2 = user.selectProject("Scen2");
		assertEquals(1, scen2.getRisks().size());
		assertTrue(scen2.getDependencies().isEmpty() && scen2.selectRisk("R1").getTreatmentStrategies().isEmpty());
		// T exists only as the task added by treatment action A1 of S1. Without S1, the scenario
		// has no T in Lot1.
		assertNull(scen2.selectTasksSet("Lot1").selectPlanningTask("T"));
		// Scen2 is removed before logout, which makes the project count after login four: Gamma,
		// Omega, Sigma and Scen.
		app.run(user, "CmdRemoveProject", data(InputDataField.PATH, "Scen2"));

		// Logout needs no form data, so an empty map is sent.
		app.run(user, "CmdLogout", new HashMap<String, String[]>());
		user = app.login(email, "pw");
		assertEquals(4, user.getProjects().size());
		for (String n : new String[] { "Omega", "Sigma", "Scen" }) assertWhole(user, n);
		assertEquals("kept", user.selectProject("Omega").selectResult("result0").getUserComment());
		// A result read back from a project file counts as saved.
		assertTrue(user.selectProject("Omega").selectResult("result0").getIsSaved());
		Project g = user.selectProject("Gamma");
		assertEquals("edited", g.getDescription());
		assertEquals(ProjectParameters.TimeUnit.MONTH, g.getParameters().getTimeUnit());
		assertEquals(1.0, g.getSignImpact(), 0);

		// Each project is saved in the data directory as "<email>.<project>.xml". Removing the
		// project deletes that file.
		File saved = new File(app.dataDir + email + ".Gamma.xml");
		assertTrue(saved.isFile());
		app.run(user, "CmdRemoveProject", data(InputDataField.PATH, "Gamma"));
		assertNull(user.selectProject("Gamma"));
		assertFalse(saved.exists());
		// A project file that can't be written fails the save.
		File omega = new File(app.dataDir + email + ".Omega.xml");
		// A directory now sits where Omega's file goes, so writing Omega can only fail.
		assertTrue(omega.delete() && omega.mkdir());
		// The command that fails is the removal of Sigma, so the save after a removal also writes
		// Omega's file.
		assertThrows(UserManagerException.class, () -> app.run(user, "CmdRemoveProject", data(InputDataField.PATH, "Sigma")));
	}

	@Test
	public void loadKeepsOrReplacesAndRefusesOtherFiles() throws Exception {
		// First load of the file: with no Omega yet, the project takes its own name.
		load(file("a.xml", FILE), "true");
		user.selectProject("Omega").setDescription("changed");
		// With rename "true" and an Omega already present, the new load becomes new_Omega, and the
		// existing Omega keeps its in-memory change.
		load(file("b.xml", FILE), "true");
		assertEquals("changed", user.selectProject("Omega").getDescription());
		assertWhole(user, "new_Omega");
		// With rename "false" the file replaces the existing Omega: its description is back to the
		// file's, and the project count stays at two.
		load(file("c.xml", FILE), "false");
		assertEquals("Hand written", user.selectProject("Omega").getDescription());
		assertEquals(2, user.getProjects().size());
		// A text file and an XML file with another root element are both refused as format errors.
		app.refused(user, "CmdLoadXmlProject", data(InputDataField.PROJECT_FILE, file("notes.txt", "not a project").getAbsolutePath(),
				InputDataField.RENAME, "true"), "PB de format");
		app.refused(user, "CmdLoadXmlProject", data(InputDataField.PROJECT_FILE, file("user.xml", "<user><email>x@y.z</email></user>").getAbsolutePath(),
				InputDataField.RENAME, "true"), "PB de format");
		// An impact with no value is a format error, not a crash of the reader.
		app.refused(user, "CmdLoadXmlProject", data(InputDataField.PROJECT_FILE, file("d.xml", FILE.replace("impactValue=\"0/0/2.0\"",
				"impactValue=\"\"")).getAbsolutePath(), InputDataField.RENAME, "true"), "IOException: PB de format");
		// None of the three refused loads added a project.
		assertEquals(2, user.getProjects().size());
	}

	@Test
	public void namesRefusedAndCopiesIndependent() throws Exception {
		newProject("Alpha");
		newProject("Beta");
		// Only name, start date and sign impact are sent here. The name clash is enough for the
		// refusal.
		app.refused(user, "CmdNewProject", data(InputDataField.NAME, "Alpha", InputDataField.THEORITICAL_START_DATE, "01/02/2024",
				InputDataField.SIGN_IMPACT, "0"), "deja utilise");
		// "/" separates parts of a path such as "Sigma/Crane", so it is refused inside a project
		// name. The same holds for copies below.
		app.refused(user, "CmdNewProject", data(InputDataField.NAME, "Al/pha", InputDataField.THEORITICAL_START_DATE, "01/02/2024",
				InputDataField.SIGN_IMPACT, "0"), "interdits");
		// Renaming Alpha to the existing Beta is refused.
		app.refused(user, "CmdEditProject", data(InputDataField.NAME, "Alpha", InputDataField.NEW_NAME, "Beta"), "meme nom");
		app.refused(user, "CmdCopyProject", data(InputDataField.NAME, "Alpha", InputDataField.NEW_NAME, "Beta"), "même nom");
		app.refused(user, "CmdCopyProject", data(InputDataField.NAME, "Alpha", InputDataField.NEW_NAME, "B/eta"), "interdits");
		assertEquals(2, user.getProjects().size());

		load(file("omega.xml", FILE), "true");
		app.run(user, "CmdCopyProject", data(InputDataField.NAME, "Omega", InputDataField.NEW_NAME, "Sigma"));
		// Edits Sigma's Crane (renamed to Hoist) and Sigma's R1 to check that the copy shares
		// nothing with Omega.
		app.run(user, "CmdEditCriticalResource", data(InputDataField.PATH, "Sigma/Crane", InputDataField.NAME, "Hoist",
				InputDataField.DESCRIPTION, "", InputDataField.ORGANISATION_AVAILABILITY_STRING, "[01/04/2024,30/04/2024]",
				InputDataField.ORGANISATION_RATE, "80"));
		app.run(user, "CmdEditRisk", data(InputDataField.PATH, "Sigma/R1", InputDataField.NAME, "R1", InputDataField.DESCRIPTION, "",
				InputDataField.INITIAL_PROBABILITY, "0.9", InputDataField.FIXED_IMPACT_COST, "1", InputDataField.UNSUCCESSFUL_ENDING, "",
				InputDataField.OCCURRENCE_PERIOD, "Sigma/A"));
		// Omega still passes every check, with R1 at 0.4 and Crane at rate 100, after the edits to
		// Sigma.
		Project omega = assertWhole(user, "Omega");
		assertEquals(0.4, omega.selectRisk("R1").getInitialProbability(), 0);
		// Sigma's A shows the new name, so A's assignment points at Sigma's own resource object,
		// which the edit renamed in place.
		assertEquals("Hoist", user.selectProject("Sigma").selectPlanningTask("A").getCriticalResources().get(0).getFirst().getName());
		assertEquals(100, omega.selectCriticalResource("Crane").getOrganisationRate());
	}
}
