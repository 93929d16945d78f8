package project;

import java.util.ArrayList;
import java.util.Collection;

import util.Duration;
import util.Pair;
import util.Triplet;

/**
 * A scenario of the project: the risks that occur in it, with the strategy applied to each (or
 * null), the dependencies applied, its probability, duration, cost and criticity.
 */
public interface ProjectScenario {

	public void addPair(Pair<Risk,TreatmentStrategy> pair);

	public void addRisk(Risk risk);

	/**
	 * The live collections of the scenario.
	 */
	public Collection<Pair<Risk,TreatmentStrategy>> getPairs();

	public Collection<Risk> getRisks();

	public Collection<Dependency> getDependencies();

	public double getProbabily();

	public void setProbability(double p);

	public double getScenarioCost();

	public void setScenarioCost(double c);

	public Duration getScenarioDuration();

	public void setScenarioDuration(Duration d);

	public double getCriticity();

	public void setCriticity(double c);

	/**
	 * False when the scenario is not coherent (its duration is then not computed).
	 */
	public boolean getLogic();

	public void setLogic(boolean b);

	public boolean getAsIncoherentDependency();

	/**
	 * The overload of the critical resources in this scenario.
	 */
	public Integer getOverLoad();

	public void setOverLoad(Integer overLoad);

	/**
	 * The requirements of critical resources: (task, start, end).
	 */
	public ArrayList<Triplet<PlanningTask,Float,Float>> getRequirments();

	public void setRequirment(ArrayList<Triplet<PlanningTask,Float,Float>> requirments);

	/**
	 * The scenario without risk: probability 1, the initial duration and cost of the project.
	 */
	public void initializeScenario(Project p);

	/**
	 * Forward pass over the active tasks; returns the latest finish (early start + theoretical
	 * duration + delay).
	 */
	public Duration calculateScenarioDuration(Project p, ArrayList<PlanningTask> active);
}
