/*
 * Declares the project as the root Node plus the registries it owns: risks, dependencies, results
 * and critical resources, each added as an object and selected or removed by name. It also holds
 * the slots where the algorithms store scenarios and computed values.
 */
package project;

import java.util.ArrayList;
import java.util.Collection;

import util.CalendarDate;
import util.Duration;
import util.Pair;

/**
 * The project: the root node of the planning, with its risks, dependencies, results, critical
 * resources, scenarios and computed values.
 */
public interface Project extends Node {

	public void setDebug(boolean b);

	public ProjectParameters getParameters();

	public void setParameters(ProjectParameters pp);

	public int getDaysInMonth();

	public void setDaysInMonth(int n);

	public int getDaysInWeek();

	public void setDaysInWeek(int n);

	public CalendarDate getTheoriticalStartDate();

	public void setTheoriticalStartDate(CalendarDate d);

	public CalendarDate getRealStartDate();

	public void setRealStartDate(CalendarDate d);

	/* risks */

	public Collection<Risk> getRisks();

	/**
	 * Risks are added as objects but selected and removed by name, so two risks with one name
	 * cannot be told apart through these methods.
	 */
	public Risk selectRisk(String name);

	public boolean removeRisk(String name);

	public boolean addRisk(Risk r);

	/* dependencies */

	public Collection<Dependency> getDependencies();

	public Dependency selectDependency(String name);

	public boolean removeDependency(String name);

	public boolean addDependency(Dependency d);

	/* results */

	public Collection<Result<?>> getResults();

	/**
	 * Result<?> hides the value type, so a caller that reads a typed value must cast.
	 */
	public Result<?> selectResult(String name);

	public boolean removeResult(String name);

	public boolean addResult(Result<?> r);

	/* critical resources */

	public ArrayList<CriticalResource> getCriticalResources();

	public CriticalResource selectCriticalResource(String name);

	public boolean removeCriticalResource(String name);

	public boolean addCriticalResource(CriticalResource cr);

	/**
	 * The task is named by a String, not by a path or a PlanningTask object.
	 */
	public void assignCriticalResource(CriticalResource cr, String nameTask);

	/* scenarios: the live collections, filled by the algorithms */

	public Collection<ProjectScenario> getScenarios();

	public void addScenario(ProjectScenario sp);

	public Collection<ProjectScenario> getSpecialScenarios();

	public Collection<ProjectScenario> getScenariosWithDependencies();

	/* computed values */

	public Duration getInitialDuration();

	public void setInitialDuration(Duration d);

	public double getInitialCost();

	public void setInitialCost(double c);

	public double getCriticity();

	public void setCriticity(double c);

	/**
	 * These three getters have the types of the cmax, dmax and coefPond parameters of
	 * Algorithm.calculateCriticity.
	 */
	public Double getMaxCostPertinent();

	public void setMaxCostPertinent(Double c);

	public Duration getMaxDurationPertinent();

	public void setMaxDurationPertinent(Duration d);

	public Pair<Double,Double> getCoefPonderation();

	public void setCoefPonderation(Pair<Double,Double> c);

	/**
	 * A cost and a duration, the type of the contract parameter of
	 * Algorithm.completeListScTPrevEtPresence.
	 */
	public Pair<Double,Duration> getProjectContract();

	public void setProjectContract(Pair<Double,Duration> c);

	public double getSignImpact();

	public void setSignImpact(double i);

	/**
	 * There is no setter; the statistics change through setCriticalResourcesStatistics on the
	 * returned object.
	 */
	public ComputedProjectPart getComputedProjectPart();
}
