/*
 * Adds a planning task to a project node, built from the current context's input data. execute
 * checks the context and calls readData, which copies the first value of each field into the
 * command's fields, fills in defaults and validates the required ones. It then resolves the
 * project from the path, using NEW_PATH instead when it is given and differs.
 * initTask(ProjectParameters, Node, Project) parses the duration, cost, predecessors and critical
 * resources, and builds the task through ProjectFactory. insert places the task under the node at
 * path after checking for name conflicts. Each failure leaves a message in errorMessage, which
 * execute throws as a CommandException.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.ArrayList;
import java.util.Collection;

import project.CriticalResource;
import project.Node;
import project.PlanningTask;
import project.Project;
import project.ProjectException;
import project.ProjectFactory;
import project.ProjectParameters;
import project.Task;

import util.Convert;
import util.Duration;
import util.Pair;
import util.Parameter;

public class CmdAddPlanningTask extends CommandImpl {

	/**
	 * Path of the Node containing the new task to link.
	 */
	private String path;
	/**
	 * Path of the node where we want to move the new task. 
	 * Mustn't be set (or be an empty string) for a usual use.
	 * Path of a Detailed Task wich we want to create in a Project.
	 */
	private String newPath;
	/**
	 * Name of the new Planning Task.
	 */
	private String name;
	/**
	 * Description of the new Planning Task.
	 */
	private String description;
	/**
	 * Type of the new Planning Task (normal or milestone)
	 */
	private String type;
	/**
	 * Category of the new Planning Task (development or management task)
	 */
	private String category;
	/**
	 * Is the new tasks active at the time.
	 */
	private String isActive;
	/**
	 * Estimated duration of the new Planning Task.
	 */
	private String duration;
	/**
	 * Estimated cost of the new Planning Task.
	 */
	private String cost;
	/**
	 * Names of the previous tasks for the new Planning Task
	 */
	private String[] previousTasks;
	/**
	 * Names of the critical resources to attach, matched by position with taskRate, so taskRate[i]
	 * is the rate for criticalResources[i].
	 */
	private String[] criticalResources;
	/**
	 * Rates as integer strings, one per entry of criticalResources.
	 */
	private String[] taskRate;
	/**
	 * Message of the latest failed check; a later failing check overwrites an earlier one, and
	 * execute throws whatever is left.
	 */
	private String errorMessage = "";
	
	
	/**
	 * Command to add a Planning Task in a Project.
	 * @param c Context where we do the modification.
	 */
	public CmdAddPlanningTask(ContextImpl c) {
		super(c);
		setDescriptionCmd("To add a new planning task in an existing project.");
		endMsg = "Planning task added.";
	}

	@Override
	public void execute() throws CommandException {
		if(! checkContext()){
			errorMessage = "CmdAddPlanningTesk - PlanningTask not added: " +
					"context initialization problem.";
			throw new CommandException(errorMessage);
		}
		if(! readData()){
			throw new CommandException(errorMessage);
		}
		// A non-empty NEW_PATH that differs from PATH replaces it, so the project lookup, the
		// parent node, the task path and the name checks all use it: with PATH "P/A" and NEW_PATH
		// "P/B", the task path becomes "P/B" plus the separator plus the name.
		if(newPath != null && !newPath.isEmpty() && newPath.equals(path) == false){
			path = newPath;
		}
		// Null means no project was found for this path and the context's user, which stops the
		// command before any task is built.
		Project p = ContextImpl.selectElt.getProject(path, Parameter.separator, getContext().getUser());
		if( p == null)
		{
			errorMessage = "CmdAddPlanningTask - Planning task not added: incorrect path.";
			throw new CommandException(errorMessage);
		}
		// The parent node is resolved here and again inside insert, which is where a null parent
		// is reported as an incorrect path.
		PlanningTask tachePlanning = initTask(p.getParameters(),getParent(),p);
		if(tachePlanning == null)
		{
			throw new CommandException(errorMessage);
		}
		if(!insert(tachePlanning))
		{
			throw new CommandException(errorMessage);
		}
	}
	/**
	 * Reads the data entered on interface. 
	 * @return True if the data is correct and usable.
	 */
	private boolean readData() {
		// Fields are cleared first so a value from an earlier run on the same object cannot
		// survive when its input field is absent; criticalResources and taskRate are reassigned
		// below in every case.
		boolean res = true;
		this.path = null;
		this.newPath = null;
		this.name = null;
		this.description = null;
		this.duration = null;
		this.cost = null;
		this.type = null;
		this.category = null;
		this.previousTasks = null;
		this.isActive = null;

		// Single-valued fields use only the first element of the array stored under their key.
		if(this.getContext().getData().get(InputDataField.PATH) != null){
			this.path = this.getContext().getData().get(InputDataField.PATH)[0];
		}

		if(this.getContext().getData().get(InputDataField.NAME) != null){
			this.name = this.getContext().getData().get(InputDataField.NAME)[0];
		}

		if(this.getContext().getData().get(InputDataField.DESCRIPTION) != null){
			this.description = this.getContext().getData()
					.get(InputDataField.DESCRIPTION)[0];
		}

		if(this.getContext().getData().get(InputDataField.DURATION) != null){
			this.duration = this.getContext().getData()
					.get(InputDataField.DURATION)[0];
		}

		if(this.getContext().getData().get(InputDataField.COST) != null){
			this.cost = this.getContext().getData()
					.get(InputDataField.COST)[0];
		} 
		if(this.getContext().getData().get(InputDataField.CATEGORY) != null){
			this.category = this.getContext().getData()
					.get(InputDataField.CATEGORY)[0];
		} 
		// An empty category is passed to Task.TaskCategory.fromString rather than null.
		if(this.category == null){
			this.category = "";
		}
		if(this.getContext().getData().get(InputDataField.NEW_PATH) != null){
			this.newPath = this.getContext().getData()
					.get(InputDataField.NEW_PATH)[0];
		} 


		// List fields keep the whole array and stay null when the field is absent; the loops in
		// initTask skip a null array.
		this.previousTasks = this.getContext().getData()
				.get(InputDataField.PREVIOUS_TASKS);
		this.criticalResources = this.getContext().getData()
				.get(InputDataField.CRITICAL_RESOURCES);
		this.taskRate = this.getContext().getData()
				.get(InputDataField.TASKRATE);
		if(this.getContext().getData().get(InputDataField.TYPE) != null){
			this.type = this.getContext().getData()
					.get(InputDataField.TYPE)[0];
		}
		if(this.getContext().getData().get(InputDataField.IS_ACTIVE) != null){
			this.isActive = this.getContext().getData()
					.get(InputDataField.IS_ACTIVE)[0];
		}

		// Defaults: type "", isActive "true", description "", and cost "0" when it is missing or
		// empty.
		if(this.type == null){
			this.type = "";
		}
		if(this.isActive == null){
			this.isActive = "true";
		}

		if(this.description == null){
			this.description = "";
		}

		if(cost == null || cost.isEmpty()){
			cost = "0";
		}


		// Checks run in order and only the first failure is reported; the duration format and the
		// cost value are checked later in initTask.
		if(path == null || path.isEmpty()){
			errorMessage = "CmdAddPlanningTask - Planning task not added: " +
					"path can't be empty. ";
			res = false;
		} else if(this.name == null || this.name.isEmpty()){
			errorMessage = "CmdAddPlanningTask - Planning task not added: " +
					"name can't be empty. ";
			res = false;
		} else if(this.checkString(this.name) == false){
			errorMessage = "CmdAddPlanningTask - Planning task not added: " +
					"name contains forbiden characters. ";
			res = false;
		} else if(this.duration == null || this.duration.isEmpty()){
			errorMessage = "CmdAddPlanningTask - Planing task not added: " +
					"duration can't be empty. ";
			res = false;
		} 
		return res;
	}



	/**
	 * Initializes the Planning Task with the data entered on interface.
	 * @param tache Planning Task to initialize.
	 */
	private boolean initTask(PlanningTask tache)
	{
		boolean res = true;
		tache.setName(name);
		tache.setDescription(description);
		// The task path is the node path joined to the task name with Parameter.separator.
		tache.setPath(new String(path) + Parameter.separator + name);
		tache.setTaskType(Task.TaskType.fromString(type));
		tache.setTaskCategory(Task.TaskCategory.fromString(category));
		Duration dp = null;
		Duration dr = null;
		int nbJoursM = 0;
		int nbJoursS = 0;
		Project projet = ContextImpl.selectElt.getProject(path, Parameter.separator, getContext().getUser());
		// If no project is found, both durations stay null and the error reported is an incorrect
		// duration format.
		if (projet != null){
			nbJoursM = projet.getDaysInWeek();
			nbJoursS = projet.getDaysInWeek();
			dp = Convert.stringToDuration(duration, Parameter.separator,projet.getParameters());
			dr = Convert.stringToDuration(duration, Parameter.separator,projet.getParameters());
		}
		if(dp == null || dr == null){
			errorMessage = "CmdAddPlanningTask - Planning task not added: " +
					"the duration format is incorrect. ";
			res = false;
		} else {
			tache.setTheoriticalDuration(dp);
		}

		// -1 is a sentinel: a cost that does not parse becomes -1 and is rejected, so "1.5" is
		// accepted while "-2" and "abc" both fail.
		double c = -1;
		try{
			c = Double.parseDouble(cost);
		} catch (Exception e) {
			c = -1;
		}
		if(c >= 0){
			tache.setCost(c);
		} else {
			errorMessage = "CmdAddPlanningTask - Planning task not added: " +
					"the cost value has to be >= 0";
			res = false;
		}

		if(previousTasks != null){
			PlanningTask tp = null;
			// The loop stops at the first predecessor that cannot be found, so errorMessage names
			// that one.
			for(int i = 0; res == true && i < previousTasks.length; i++){
				tp = ContextImpl.selectElt.selectPlanningTask(previousTasks[i], Parameter.separator, getContext().getUser());
				if(tp != null){
					tache.addPreviousTask(tp);
				} else {
					errorMessage = "CmdAddPlanningTask - Planning task not added: " +
							"previous task " + previousTasks[i] + " not found. ";
					res = false;
				}
			}
		}
		return res;
	}

	/**
	 * Verifies the data and initialize the new Planning Task if possible.
	 * Used by add command.
	 * @return The Planning Task created if all is correct. Else, 'null'.
	 *
	 */
	private PlanningTask initTask(ProjectParameters pp, Node p, Project project){
		// res gathers every failure, but each failure replaces errorMessage: a bad duration
		// combined with a negative cost reports only the cost error.
		boolean res = true;
		PlanningTask tachePlanning = null;
		// This local path shadows the field and is the full path of the new task, which the
		// factory receives.
		String path = new String(this.path) + Parameter.separator + this.name;
		Duration dp = null;
		Duration dr = null;
		// A null duration means the text could not be parsed with the project's parameters.
		dp = Convert.stringToDuration(this.duration, Parameter.separator, pp);
		dr = Convert.stringToDuration(this.duration, Parameter.separator, pp);
		if(dp == null || dr == null){
			errorMessage = "CmdAddPlanningTask - Planning task not added: " +
					"the duration format is incorrect. ";
			res = false;
		}

		double c = -1;
		try{
			c = Double.parseDouble(cost);
		} catch (Exception e){
			c = -1;
		}
		if(c < 0){
			errorMessage = "CmdAddPlanningTask - Planning task not added: " +
					"the cost value has to be >= 0. ";
			res = false;
		}

		Collection<PlanningTask> previous = new ArrayList<PlanningTask>();
		if(previousTasks != null){
			PlanningTask tp = null;
			// Predecessors are only looked up while res is still true, so they are skipped
			// entirely once the duration or cost has failed.
			for(int i = 0; res == true && i < previousTasks.length; i++){
				tp = ContextImpl.selectElt.selectPlanningTask(previousTasks[i],
						Parameter.separator, getContext().getUser());
				if(tp != null){
					previous.add(tp);
				} else {
					errorMessage = "CmdAddPlanningTask - Planning task not added: " +
							"previous task " + previousTasks[i] + " not found. ";
					res = false;
				}
			}
		}
		ArrayList<Pair<CriticalResource, Integer>> listCR = new ArrayList<Pair<CriticalResource, Integer>>();
		if(criticalResources != null){
			ArrayList<CriticalResource> setCR= project.getCriticalResources();
			System.out.println(" this.criticalResources.length: " + this.criticalResources.length);
			// Each requested name is matched against the project's critical resources with
			// sameName, and the first match wins. With names {"R1","R2"} and rates {"3","x"}, R1
			// is paired with 3, then R2 fails with an incorrect rate. A missing or non-integer
			// rate lands in the same catch.
			for(int i = 0; res == true && i < criticalResources.length; i++){
				boolean notFound = true;
				System.out.println(" setCR.size(): " + setCR.size());
				for (int j = 0; notFound == true && res == true && j < setCR.size(); j++){
					
					if (setCR.get(j).sameName(criticalResources[i])){
						try{
							listCR.add(new Pair( setCR.get(j),Integer.valueOf(taskRate[i])) );
						} catch (Exception e){
							errorMessage = "CmdAddPlanningTask - Critical Resource not added: " +
									"incorrect rate for CriticalResource " + criticalResources[i] + ". ";
							res = false;
						}
						
					
						notFound = false;
					}
				}
				// A name that matches no resource in the project fails the command.
				if(notFound == true){
					errorMessage = "CmdAddPlanningTask - Critical Resource not added: " +
							"CriticalResource " + criticalResources[i] + " not found. ";
					res = false;
				}
			}
			
			
			
		}

		// Throwing here when res is false sends validation errors through the same catch as
		// factory failures, which returns null and prefixes the message.
		try{
			if(res == false){
				throw new ProjectException(errorMessage);
			}
			// The factory receives the parsed cost c and duration dp together with the resolved
			// predecessors and the parent node; the critical resources are attached afterwards.
			tachePlanning = ProjectFactory.planningTaskInstance(name, description, path,Task.TaskType.fromString(type),
					Task.TaskCategory.fromString(category), c, dp,
					previous, pp, p);
			tachePlanning.setCriticalResources(listCR);
		} catch(ProjectException e){
			tachePlanning = null;
			errorMessage = "CmdAddPlanningTask - Planning task not added. "+
					e.getMessage();
		}
		return tachePlanning;
	}

	/**
	 * Returns the containing node of the Planning Task to add.
	 * @return Node where we want to add the Planning Task.
	 */
	private Node getParent()
	{
		// Null when path names no node for the context's user.
		Node parent = ContextImpl.selectElt.selectNode(path, Parameter.separator, getContext().getUser());
		return parent;
	}

	/**
	 * Inserts the Planning Task created.
	 * Used by add command.
	 * @param tachePlanning Planning Task to insert in the node.
	 */
	private boolean insert(PlanningTask tachePlanning)
	{
		boolean res = true;
		Node parent = getParent();
		// Order of checks: the parent exists, no planning task in it has the same name, then
		// checkNameConflict.
		if( parent == null)
		{
			res = false;
			errorMessage = "CmdAddPlanningTask - Planning task not added: incorrect path. ";
		}
		else if(parent.selectPlanningTask(this.name) != null){
			res = false;
			errorMessage = "CmdAddPlanningTask - Planning task not added: name already used. ";
		}
		else
		{
			// The task is added only when checkNameConflict passes, and checkNameConflict sets
			// errorMessage itself when it fails.
			if(checkNameConflict(parent))
			{
				parent.addPlanningTask(tachePlanning);
			}
			else
			{
				res = false;
			}
		}
		return res;
	}
	private boolean checkNameConflict(Node parent) {
		boolean res = true;
		Project projet = ContextImpl.selectElt.getProject(path, Parameter.separator, getContext().getUser());
		// Reference comparison: when the parent node is the project itself, the name must also not
		// match a risk, a result or a tasks set of the project. Under any other node, only tasks
		// sets in that node are checked.
		if(parent == projet)
		{
			if( projet.selectRisk(this.name) != null ||
					projet.selectResult(this.name) != null ||
					projet.selectTasksSet(this.name) != null)
			{
				res = false;
				errorMessage = "CmdAddPlanningTask - Planning task not added: name already used. ";
			}
		}
		else
		{
			if(parent.selectTasksSet(this.name) != null)
			{
				res = false;
				errorMessage = "CmdAddPlanningTask - Planning task not added: name already used. ";
			}
		}
		return res;
	}

}
