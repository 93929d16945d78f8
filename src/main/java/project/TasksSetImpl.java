package project;

import java.util.ArrayList;
import java.util.Iterator;


public class TasksSetImpl extends NodeImpl implements TasksSet {

	/**
	 * Crée un TaskList avec un compte par défaut
	 */
	
	TasksSetImpl(Node p)
	{
		super();
		name = new String();
		description= new String();
		tasksSets=new ArrayList<TasksSet>();
		planningTasks=new ArrayList<PlanningTask>();
		parent=p;
	}
	
	/**
	 * Crée un TasksSetImpl avec un nom spécifié
	 * @param name le nom de l'ensemble de tâches
	 */
	TasksSetImpl(String name, String description,Node p)
	{
		super();
		this.name = name;
		this.description= description;
		tasksSets=new ArrayList<TasksSet>();
		planningTasks=new ArrayList<PlanningTask>();
		parent=p;
	}
	
	/**
	 * Crée une copie de l'ensemble de tâches l, avec ses sous-ensembles et ses tâches
	 */
	TasksSetImpl(TasksSetImpl l, ProjectParameters pp, Node p){
		super();
		name = l.getName();
		description= l.getDescription();
		tasksSets=new ArrayList<TasksSet>();
		planningTasks=new ArrayList<PlanningTask>();
		parent=p;

		for ( Iterator<TasksSet> itL = l.getTasksSets().iterator(); itL.hasNext(); ) {
			// Every child set must be a TasksSetImpl. Any other TasksSet implementation makes this
			// cast throw ClassCastException.
			TasksSetImpl aCopier = (TasksSetImpl)itL.next();
			addTasksSet(new TasksSetImpl(aCopier,pp,this));
		}

		for ( Iterator<PlanningTask> itT = l.getPlanningTasks().iterator(); itT.hasNext(); ) {
			// Each task must likewise be a PlanningTaskImpl. Subsets are copied before tasks, and
			// each group keeps the source order.
			PlanningTaskImpl aCopier = (PlanningTaskImpl)itT.next();
			addPlanningTask(new PlanningTaskImpl(aCopier,pp,this));
		}
	}
	
	/**
	 * Renders as "(*name subsets... tasks...)", with subsets rendered recursively and tasks by
	 * name only. For example, set A holding an empty set B and a task t gives "(*A (*B) t)".
	 */
	public String toString()
	{
		String s=new String();
		String space=" ";
		
		s="(*"+this.getName(); //On affiche le nom de la liste
		
		
		for (Iterator<TasksSet> it=tasksSets.iterator();it.hasNext();)
		{
			TasksSet t=(TasksSet)it.next();
			s+=space+t.toString();
		}
			
		for (Iterator<PlanningTask> tache=planningTasks.iterator();tache.hasNext();)
		{
			PlanningTask ta = (PlanningTask)tache.next();
			s+=space+ta.getName(); //on affiche le nom de la tache
		}
		s=s+")";
		
		return s;
	}
	
	

}//fin classe
