/*
 * Builds each project element with a new expression, so every call yields a fresh object. Impacts
 * and strategies have one overload per kind of owner, chosen by the static type of the argument.
 * Passing a bare null to such an overload is ambiguous and does not compile.
 */
package project;

import java.util.Collection;

import util.Duration;

/**
 * The only way to create the elements of a project from outside the package.
 */
public class ProjectFactory {

	/**
	 * The implementation of the algorithms used by the commands.
	 */
	public static Algorithm algorithmInstance() {
		// Callers receive AlgorithmImpl_Clean behind the Algorithm interface, so swapping the
		// implementation touches only this line.
		return new AlgorithmImpl_Clean();
	}

	public static ComputedProjectPart computedProjectPartInstance() {
		// The part starts with an empty statistics list, created by its package-private
		// constructor.
		return new ComputedProjectPart();
	}

	public static CostImpact costImpactInstance(TreatmentStrategy p) {
		return new CostImpact(p);
	}

	public static CostImpact costImpactInstance(Risk p) {
		return new CostImpact(p);
	}

	public static CostImpact costImpactInstance(Dependency p) {
		return new CostImpact(p);
	}

	/**
	 * Delay impacts need the project parameters as well as the owner, unlike cost impacts.
	 */
	public static DelayImpact delayImpactInstance(ProjectParameters pp, TreatmentStrategy p) {
		return new DelayImpact(pp, p);
	}

	public static DelayImpact delayImpactInstance(ProjectParameters pp, Risk p) {
		return new DelayImpact(pp, p);
	}

	public static DelayImpact delayImpactInstance(ProjectParameters pp, Dependency p) {
		return new DelayImpact(pp, p);
	}

	public static CriticalResource criticalResourceInstance(Project p) {
		return new CriticalResourceImpl(p);
	}

	public static Dependency dependencyInstance(Project p) {
		return new DependencyImpl(p);
	}

	/**
	 * Throws ProjectException when a previous task would close a cycle.
	 */
	public static PlanningTask planningTaskInstance(String name, String description, String path,
			Task.TaskType type, Task.TaskCategory category, double cost, Duration duration,
			Collection<PlanningTask> previousTasks, ProjectParameters pp, Node node) throws ProjectException {
		// Only this full form declares ProjectException; the two-argument form below declares
		// none.
		return new PlanningTaskImpl(name, description, path, type, category, cost, duration, previousTasks, pp, node);
	}

	public static PlanningTask planningTaskInstance(ProjectParameters pp, Node node) {
		return new PlanningTaskImpl(pp, node);
	}

	public static Project projectInstance() {
		return new ProjectImpl();
	}

	/**
	 * A copy of p; see the copy constructor of ProjectImpl.
	 */
	public static Project projectInstance(Project p) {
		// It has the same method name as the no-argument form; the Project argument is what
		// selects the copy.
		return new ProjectImpl(p);
	}

	public static ProjectParameters projectParametersInstance(ProjectParameters pp, Project p) {
		return new ProjectParameters(pp, p);
	}

	public static Risk riskInstance(Project p) {
		return new RiskImpl(p);
	}

	public static TasksSet tasksSetInstance(Node n) {
		return new TasksSetImpl(n);
	}

	public static TreatmentAction treatmentActionInstance(TreatmentStrategy p) {
		return new TreatmentActionImpl(p);
	}

	public static TreatmentStrategy treatmentStrategyInstance(Risk p) {
		return new TreatmentStrategyImpl(p);
	}

	public static TreatmentStrategy treatmentStrategyInstance(Dependency p) {
		return new TreatmentStrategyImpl(p);
	}
}
