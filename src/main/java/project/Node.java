package project;

import java.util.Collection;
import java.util.Iterator;

/**
 * A node of the planning tree: the project or a tasks set. It holds planning tasks and tasks sets.
 */
public interface Node extends ProjectElt {

	public boolean addPlanningTask(PlanningTask task);

	public boolean addTasksSet(TasksSet set);

	/**
	 * Removes the direct planning task of that name.
	 */
	public boolean removePlanningTask(String name);

	/**
	 * Removes the direct tasks set of that name.
	 */
	public boolean removeTasksSet(String name);

	/**
	 * The direct planning tasks of this node.
	 */
	public Collection<PlanningTask> getPlanningTasks();

	/**
	 * The direct tasks sets of this node.
	 */
	public Collection<TasksSet> getTasksSets();

	public PlanningTask selectPlanningTask(String name);

	public TasksSet selectTasksSet(String name);

	/**
	 * A new collection of every planning task of this node and of its sets, at any depth: the
	 * tasks of the sets first, then the node's own tasks.
	 */
	public Collection<PlanningTask> getAllPlanningTasks();

	/**
	 * Walks the same tasks as getAllPlanningTasks.
	 */
	public Iterator<PlanningTask> planningTaskIterator();
}
