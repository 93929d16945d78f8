package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Common part of the project and of the tasks sets: a name, a description, a parent node, and
 * the planning tasks and tasks sets it holds. Subclasses create the collections.
 */
public abstract class NodeImpl implements Node {

	protected String name;
	protected String description;
	protected Node parent;
	protected Collection<PlanningTask> planningTasks;
	protected Collection<TasksSet> tasksSets;

	NodeImpl() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String n) {
		name = n;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String d) {
		description = d;
	}

	public Node getParent() {
		return parent;
	}

	public boolean addPlanningTask(PlanningTask t) {
		return planningTasks.add(t);
	}

	public boolean addTasksSet(TasksSet l) {
		return tasksSets.add(l);
	}

	/**
	 * Removes the first direct planning task with that name; false when none has it.
	 */
	public boolean removePlanningTask(String n) {
		return planningTasks.remove(selectPlanningTask(n));
	}

	/**
	 * Removes the first direct tasks set with that name; false when none has it.
	 */
	public boolean removeTasksSet(String n) {
		return tasksSets.remove(selectTasksSet(n));
	}

	public Collection<PlanningTask> getPlanningTasks() {
		return planningTasks;
	}

	public Collection<TasksSet> getTasksSets() {
		return tasksSets;
	}

	public PlanningTask selectPlanningTask(String n) {
		return ProjectElt.select(planningTasks, n);
	}

	public TasksSet selectTasksSet(String n) {
		return ProjectElt.select(tasksSets, n);
	}

	/**
	 * The sets are walked first, in their order and at any depth, then the node's own tasks, the
	 * order in which the copy constructors build them.
	 */
	public Collection<PlanningTask> getAllPlanningTasks() {
		Collection<PlanningTask> toutes = new ArrayList<PlanningTask>();
		for (TasksSet l : tasksSets) {
			toutes.addAll(l.getAllPlanningTasks());
		}
		toutes.addAll(planningTasks);
		return toutes;
	}

	/**
	 * Walks every planning task of the node and of its sets, as getAllPlanningTasks lists them.
	 */
	public Iterator<PlanningTask> planningTaskIterator() {
		return getAllPlanningTasks().iterator();
	}
}
