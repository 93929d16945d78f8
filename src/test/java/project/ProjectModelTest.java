package project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;

import util.Duration;

/**
 * A small project built through ProjectFactory:
 * A (2 days) before B (3 days) and C (5 days), both before D (1 day); E is a treatment task.
 * Risk R (p = 0.3) delays B by 3 days; its preventive strategy S reduces p to 0.1 and adds E.
 * By hand: initial duration 2 + 5 + 1 = 8 days (path A-C-D), initial cost 100+200+300+50 = 650.
 * With R, B ends at 2 + 3 + 3 = 8, so D ends at 9.
 */
public class ProjectModelTest {

	private static final double EPS = 1e-6;

	private Project p;
	private ProjectParameters pp;
	private Risk r;
	private TreatmentStrategy s;

	private PlanningTask task(String name, Task.TaskType type, double cost, float days, PlanningTask... prev)
			throws ProjectException {
		PlanningTask t = ProjectFactory.planningTaskInstance(name, "", "P/" + name, type,
				Task.TaskCategory.FIXEDRATE, cost, new Duration(0, 0, days, pp),
				new ArrayList<PlanningTask>(Arrays.asList(prev)), pp, p);
		p.addPlanningTask(t);
		return t;
	}

	@Before
	public void setUp() throws ProjectException {
		p = ProjectFactory.projectInstance();
		p.setName("P");
		pp = p.getParameters();
		PlanningTask a = task("A", Task.TaskType.INITIAL, 100, 2);
		PlanningTask b = task("B", Task.TaskType.INITIAL, 200, 3, a);
		PlanningTask c = task("C", Task.TaskType.INITIAL, 300, 5, a);
		task("D", Task.TaskType.INITIAL, 50, 1, b, c);
		PlanningTask e = task("E", Task.TaskType.TREATMENT, 40, 1, a);

		r = ProjectFactory.riskInstance(p);
		r.setName("R");
		r.setInitialProbability(0.3);
		DelayImpact i = ProjectFactory.delayImpactInstance(pp, r);
		i.setName("I");
		assertEquals(true, i.initValue("0/0/3", pp));
		i.setImpactedTask(b);
		r.addInitialImpact(i);
		r.addLinkedTask(b);

		s = ProjectFactory.treatmentStrategyInstance(r);
		s.setName("S");
		s.setTreatmentStrategyType(TreatmentStrategy.TreatmentStrategyType.PREVENTIVE);
		s.setReducedProbability(0.1);
		s.addReducedImpact(i);
		TreatmentAction act = ProjectFactory.treatmentActionInstance(s);
		act.setName("Add");
		act.setFixedActionCost(10);
		act.setAddedTask(e);
		s.addTreatmentAction(act);
		r.addTreatmentStrategy(s);
		p.addRisk(r);
	}

	@Test
	public void initialDurationAndCost() {
		Algorithm algo = ProjectFactory.algorithmInstance();
		algo.calculateInitialDuration(p);
		algo.calculateInitialCost(p);
		assertEquals(8.0, p.getInitialDuration().getDurationInDays(), EPS);
		assertEquals(650.0, p.getInitialCost(), EPS);
		// the strategy costs the sum of its actions: 10 fixed + 40 for the added task
		assertEquals(50.0, s.getStrategyCost(), EPS);
	}

	@Test
	public void scenariosWithoutStrategy() {
		ProjectFactory.algorithmInstance().calculateScenariosWithoutStrategy(p);
		assertEquals(2, p.getScenarios().size());
		Iterator<ProjectScenario> it = p.getScenarios().iterator();
		ProjectScenario sans = it.next();
		ProjectScenario avec = it.next();
		assertEquals(0, sans.getRisks().size());
		assertSame(r, avec.getRisks().iterator().next());
		assertEquals(0.7, sans.getProbabily(), EPS);
		assertEquals(0.3, avec.getProbabily(), EPS);
		assertEquals(1.0, sans.getProbabily() + avec.getProbabily(), EPS);
		assertEquals(8.0, sans.getScenarioDuration().getDurationInDays(), EPS);
		assertEquals(9.0, avec.getScenarioDuration().getDurationInDays(), EPS);
		assertEquals(650.0, sans.getScenarioCost(), EPS);
	}

	@Test
	public void copyRelinksTasksAndImpacts() {
		Project copie = ProjectFactory.projectInstance(p);
		assertEquals(5, copie.getAllPlanningTasks().size());
		Risk rc = copie.selectRisk("R");
		assertNotSame(r, rc);
		DelayImpact ic = rc.selectInitialImpact("I");
		assertSame(copie.selectPlanningTask("B"), ic.getImpactedTask());
		assertEquals(3.0, ic.getDelay().getDurationInDays(), EPS);
		assertSame(copie.selectPlanningTask("B"), rc.getLinkedTasks().iterator().next());
		TreatmentStrategy sc = rc.selectTreatmentStrategy("S");
		assertSame(ic, sc.selectReducedImpact("I"));
		assertEquals(0.1, sc.getReducedProbability(), EPS);
		assertEquals(50.0, sc.getStrategyCost(), EPS);
	}
}
