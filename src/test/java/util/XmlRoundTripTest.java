package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.junit.Test;

import command.ProjectManagerContext;
import project.DelayImpact;
import project.PlanningTask;
import project.Project;
import project.ProjectFactory;
import project.Risk;
import project.Task;
import project.TasksSet;
import project.TreatmentStrategy;
import user.ProjectManagerRole;
import user.User;
import user.UserImpl;

/**
 * A project written with the user by XmlWriter (as UserManagerXml.saveUser does) and read back by
 * XmlReader (as UserManagerXml.initUser does) comes back unchanged.
 */
public class XmlRoundTripTest {

	private static final String SEP = Parameter.separator;

	private PlanningTask task(Project p, project.Node node, String path, String name, int days,
			PlanningTask... prev) throws Exception {
		PlanningTask t = ProjectFactory.planningTaskInstance(name, "", path + SEP + name,
				Task.TaskType.INITIAL, Task.TaskCategory.FIXEDLOAD, 10.,
				new Duration(0, 1, days, p.getParameters()), new ArrayList<PlanningTask>(Arrays.asList(prev)),
				p.getParameters(), node);
		node.addPlanningTask(t);
		return t;
	}

	@Test
	public void projectRoundTrip() throws Exception {
		Project p = ProjectFactory.projectInstance();
		p.setName("Alpha");
		p.setDescription("Projet de test");
		p.setTheoriticalStartDate(new CalendarDate("06/01/2025", "0f"));
		p.setDaysInMonth(20);
		p.setDaysInWeek(5);

		PlanningTask a = task(p, p, "Alpha", "A", 2);
		PlanningTask b = task(p, p, "Alpha", "B", 3);
		TasksSet lot = ProjectFactory.tasksSetInstance(p);
		lot.setName("Lot1");
		p.addTasksSet(lot);
		PlanningTask c = task(p, lot, "Alpha" + SEP + "Lot1", "C", 1, a, b);

		Risk r = ProjectFactory.riskInstance(p);
		r.setName("R1");
		r.setInitialProbability(0.3);
		DelayImpact di = ProjectFactory.delayImpactInstance(p.getParameters(), r);
		di.setName("I1");
		assertTrue(di.initValue("0/1/2.5", p.getParameters()));
		di.setImpactedTask(c);
		r.addInitialImpact(di);
		TreatmentStrategy st = ProjectFactory.treatmentStrategyInstance(r);
		st.setName("S1");
		st.setReducedProbability(0.1);
		st.setTreatmentStrategyType(TreatmentStrategy.TreatmentStrategyType.PREVENTIVE);
		st.addReducedImpact(di);
		r.addTreatmentStrategy(st);
		p.addRisk(r);

		User u = new UserImpl();
		u.setEmail("chef@example.org");
		u.setName("Martin");
		u.setForename("Anne");
		u.addRole(new ProjectManagerRole(new ProjectManagerContext(u)));
		u.setActiveRole(ProjectManagerRole.getName());
		u.addProject(p);

		File dir = Files.createTempDirectory("xmlRoundTrip").toFile();
		String userFile = dir.getAbsolutePath() + "/" + u.getEmail() + ".xml";
		new XmlWriter().xmlWrite(u, userFile);

		// The project file validates against the shipped schema.
		URL xsd = getClass().getClassLoader().getResource("project.xsd");
		assertNotNull(xsd);
		assertEquals("", new XmlSchema(xsd).getErrorMessage());
		SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(xsd).newValidator()
				.validate(new StreamSource(new File(dir, u.getEmail() + ".Alpha.xml")));

		User u2 = new UserImpl();
		new XmlReader(xsd).xmlRead(u2, userFile);
		Project q = u2.selectProject("Alpha");
		assertNotNull(q);
		assertEquals("Projet de test", q.getDescription());
		assertEquals(20, q.getDaysInMonth());
		assertEquals(5, q.getDaysInWeek());

		PlanningTask a2 = q.selectPlanningTask("A");
		PlanningTask b2 = q.selectPlanningTask("B");
		assertEquals("Alpha" + SEP + "A", a2.getPath());
		assertEquals(7f, a2.getTheoriticalDuration().getDurationInDays(), 0f);
		assertEquals(8f, b2.getTheoriticalDuration().getDurationInDays(), 0f);
		PlanningTask c2 = q.selectTasksSet("Lot1").selectPlanningTask("C");
		assertEquals(6f, c2.getTheoriticalDuration().getDurationInDays(), 0f);
		assertEquals(new HashSet<PlanningTask>(Arrays.asList(a2, b2)), new HashSet<PlanningTask>(c2.getPreviousTasks()));

		Risk r2 = q.selectRisk("R1");
		assertEquals(0.3, r2.getInitialProbability(), 0.);
		DelayImpact di2 = r2.selectInitialImpact("I1");
		assertEquals("0/1/2.5", di2.getValue());
		assertEquals(c2, di2.getImpactedTask());
		TreatmentStrategy st2 = r2.selectTreatmentStrategy("S1");
		assertEquals(0.1, st2.getReducedProbability(), 0.);
		assertEquals(TreatmentStrategy.TreatmentStrategyType.PREVENTIVE, st2.getTreatmentStrategyType());
		assertEquals(di2, st2.selectReducedImpact("I1"));
	}
}
