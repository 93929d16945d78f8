package project;

import java.util.Collection;

/**
 * A risk of the project: its probability, the delays it causes (initial impacts), the planning
 * tasks during which it may occur (linked tasks) and the strategies that treat it.
 */
public interface Risk extends ProjectElt {

	public Project getParent();

	public double getInitialProbability();

	public void setInitialProbability(double p);

	public double getFixedImpactCost();

	public void setFixedImpactCost(double c);

	/**
	 * The cost that the risk adds to a scenario in which it occurs.
	 */
	public double getInitialTotalImpactCost();

	public void setInitialTotalImpactCost(double c);

	public boolean getNoGo();

	public void setNoGo(boolean b);

	public boolean getFailure();

	public void setFailure(boolean b);

	/* initial impacts */

	public Collection<DelayImpact> getInitialImpacts();

	public boolean addInitialImpact(DelayImpact impact);

	public boolean removeInitialImpact(DelayImpact impact);

	public DelayImpact selectInitialImpact(String name);

	/* linked tasks, selected and removed by path */

	public Collection<PlanningTask> getLinkedTasks();

	public boolean addLinkedTask(PlanningTask task);

	public PlanningTask selectLinkedTask(String path);

	public boolean removeLinkedTask(String path);

	/* treatment strategies */

	public Collection<TreatmentStrategy> getTreatmentStrategies();

	public boolean addTreatmentStrategy(TreatmentStrategy strategy);

	public boolean removeTreatmentStrategy(TreatmentStrategy strategy);

	public TreatmentStrategy selectTreatmentStrategy(String name);
}
