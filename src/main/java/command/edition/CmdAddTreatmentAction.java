/*
 * Adds a treatment action to an existing treatment strategy, using the context's input data; the
 * action can create a planning task, mark one for removal, or both. execute runs fixed steps:
 * check the context, read and default the inputs into fields, build the action through
 * ProjectFactory under the strategy found at path, fill it according to its type, then validate
 * and attach it. Each step returns false after writing errorMessage, which execute throws as a
 * CommandException. Lookups go through ContextImpl.selectElt with Parameter.separator and the
 * current user, and nothing is added to the project tree until every check in positionner passes.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.Impact;
import project.Node;
import project.PlanningTask;
import project.Project;
import project.ProjectFactory;
import project.Task;
import project.TreatmentAction;
import project.TreatmentStrategy;

import util.Convert;
import util.Duration;
import util.Parameter;

public class CmdAddTreatmentAction extends CommandImpl {
	/**
	 * Path of the treatment strategy that receives the action; creerTache also uses it to find the
	 * project whose parameters a new task gets.
	 */
	private String path;
	private String name;
	private String description;
	private String actionTreatmentType;
	private String fixedActionCost;

	/**
	 * Task inputs: impactedTask is the path of the task to remove, newPath the node under which a
	 * new task is created, and the t-prefixed fields, duration and cost describe that new task.
	 */
	private String impactedTask;
	private String newPath;
	private String tName;
	private String tDescription;
	private String tType;
	private String duration;
	private String cost;
	/**
	 * Kept as whole path arrays and null when absent; the new task is linked after each previous
	 * task and before each following task.
	 */
	private String[] previousTasks;
	private String[] succTasks;

	/**
	 * Holds the message of the latest failure; each failing step overwrites it before returning
	 * false, and execute throws whatever it holds.
	 */
	private String errorMessage = "";

	public CmdAddTreatmentAction(ContextImpl c) {
		super(c);
		setDescriptionCmd("To add a new treatment action in an existing project.");
		this.endMsg = "Treatment action added.";
	}

	/**
	 * The order is required: getParent reads path, so the inputs must be read first.
	 */
	public void execute() throws CommandException {
		if (!checkContext()) {
			errorMessage = "CmdAddTreatmentAction - Treatment action not added: context initialization problem.";
			throw new CommandException(errorMessage);
		}
		if (!lireDonnees()) {
			throw new CommandException(errorMessage);
		}
		// This lookup can give null; positionner repeats it and reports a missing strategy as an
		// incorrect path.
		TreatmentStrategy parent = getParent();
		TreatmentAction actionTraitement = ProjectFactory.treatmentActionInstance(parent);
		// A failure here happens before positionner, so no task or action has been attached yet.
		if (!initActionTraitement(actionTraitement)) {
			throw new CommandException(errorMessage);
		}
		if (!positionner(actionTraitement)) {
			throw new CommandException(errorMessage);
		}
	}

	/**
	 * Resets every field first, so values from an earlier run of the same command object cannot
	 * leak in. Single-value inputs take element 0 of their String[] entry.
	 */
	private boolean lireDonnees() {
		boolean res = true;
		path = null;
		name = null;
		description = null;
		actionTreatmentType = null;
		fixedActionCost = null;
		impactedTask = null;
		newPath = null;
		tName = null;
		tDescription = null;
		tType = null;
		duration = null;
		cost = null;
		previousTasks = null;
		succTasks = null;

		if (getContext().getData().get(InputDataField.PATH) != null)
			path = ((String[]) getContext().getData().get(InputDataField.PATH))[0];
		if (getContext().getData().get(InputDataField.NAME) != null)
			name = ((String[]) getContext().getData().get(InputDataField.NAME))[0];
		if (getContext().getData().get(InputDataField.TREATMENT_ACTION_TYPE) != null)
			actionTreatmentType = ((String[]) getContext().getData().get(InputDataField.TREATMENT_ACTION_TYPE))[0];
		if (getContext().getData().get(InputDataField.FIXED_ACTION_COST) != null)
			fixedActionCost = ((String[]) getContext().getData().get(InputDataField.FIXED_ACTION_COST))[0];
		if (getContext().getData().get(InputDataField.DESCRIPTION) != null)
			description = ((String[]) getContext().getData().get(InputDataField.DESCRIPTION))[0];
		if (getContext().getData().get(InputDataField.IMPACTED_TASK) != null)
			impactedTask = ((String[]) getContext().getData().get(InputDataField.IMPACTED_TASK))[0];
		if (getContext().getData().get(InputDataField.NEW_PATH) != null)
			newPath = ((String[]) getContext().getData().get(InputDataField.NEW_PATH))[0];
		if (getContext().getData().get(InputDataField.TASK_NAME) != null)
			tName = ((String[]) getContext().getData().get(InputDataField.TASK_NAME))[0];
		if (getContext().getData().get(InputDataField.TASK_DESCRIPTION) != null)
			tDescription = ((String[]) getContext().getData().get(InputDataField.TASK_DESCRIPTION))[0];
		if (getContext().getData().get(InputDataField.TASK_TYPE) != null)
			tType = ((String[]) getContext().getData().get(InputDataField.TASK_TYPE))[0];
		if (getContext().getData().get(InputDataField.DURATION) != null)
			duration = ((String[]) getContext().getData().get(InputDataField.DURATION))[0];
		if (getContext().getData().get(InputDataField.COST) != null)
			cost = ((String[]) getContext().getData().get(InputDataField.COST))[0];
		// Unlike the other inputs, these keep the whole array and are not defaulted.
		previousTasks = ((String[]) getContext().getData().get(InputDataField.PREVIOUS_TASKS));
		succTasks = ((String[]) getContext().getData().get(InputDataField.SUCC_TASKS));
		// remplacement des null par des "" ou 0
		if (description == null)
			description = "";
		if (impactedTask == null)
			impactedTask = "";
		if (newPath == null)
			newPath = "";
		if (tName == null)
			tName = "";
		if (tDescription == null)
			tDescription = "";
		if (tType == null)
			tType = "";
		if (duration == null)
			duration = "";
		// A missing or empty cost becomes "0", so parsing later yields 0.0 instead of failing.
		if (fixedActionCost == null || fixedActionCost.isEmpty())
			fixedActionCost = "0";
		if (cost == null || cost.isEmpty())
			cost = "0";

		// verification que le nom ne soit pas vide ni qu'il contienne des
		// caracteres interdits
		if (path == null || path.isEmpty()) {
			errorMessage = "CmdAddTreatmentAction - Treatment action not added: path cant't be empty. ";
			res = false;
		} else if (name == null || name.isEmpty()) {
			errorMessage = "CmdAddTreatmentAction - Treatment action not added: name can't be empty. ";
			res = false;
		} else if (!checkString(name)) {
			errorMessage = "CmdAddTreatmentAction - Treatment action not added: name contains forbiden characters. ";
			res = false;
		} else if (actionTreatmentType == null || actionTreatmentType.isEmpty()) {
			errorMessage = "CmdAddTreatmentAction - Treatment action not added: a type has to be specified(remove, replace or add a planning task). ";
			res = false;
		}
		// Checks run in the order path, name, name characters, type, and only the first failure is
		// reported; task fields are checked later, in creerTache.
		return res;
	}

	/**
	 * Sets the common fields, then checks the inputs against the type. ADD needs newPath and no
	 * impactedTask, REPLACE needs both, and REMOVE needs impactedTask and no newPath. Any other
	 * type passes with no task set.
	 */
	private boolean initActionTraitement(TreatmentAction action) {
		boolean res = true;
		action.setName(name);
		action.setDescription(description);
		action.setTreatmentActionType(TreatmentAction.TreatmentActionType.fromString(actionTreatmentType));
		try {
			// For example "12.5" stores 12.5, while "abc" returns false before any task is built.
			action.setFixedActionCost(Double.parseDouble(fixedActionCost));
		} catch (NumberFormatException e) {
			errorMessage = "CmdAddTreatmentAction - Treatment action not added: fixed action cost must be a number. ";
			return false;
		}
		switch (action.getTreatmentActionType()) {
		case ADD: // on ajoute une tache
			if (impactedTask.isEmpty() && !newPath.isEmpty()) {
				// The new task is only built here, not added to the node; positionner attaches it
				// after validation.
				Node parentTache = selectNoeud(newPath);
				PlanningTask tacheAcreer = creerTache(parentTache);
				if (tacheAcreer != null) {
					action.setAddedTask(tacheAcreer);
					// Back-reference from the created task to its action; it is only set on added
					// tasks.
					tacheAcreer.setTreatmentAction(action);
				} else {
					errorMessage = "CmdAddTreatmentAction - Treatment action not added: problem to add the new treatement task. ";
					res = false;
					break;
				}
			} else {
				errorMessage = "CmdAddTreatmentAction - Treatment action not added: problem to add the new treatement task. ";
				res = false;
				break;
			}
			break;
		case REPLACE:
			if (!impactedTask.isEmpty() && !newPath.isEmpty()) {
				PlanningTask tacheAsuppr = selectTache(impactedTask);
				Node parentTache = selectNoeud(newPath);
				PlanningTask tacheAcreer = creerTache(parentTache);
				// Both must resolve; a missing task to replace rejects the action even when the
				// new task was built.
				if (tacheAsuppr != null && tacheAcreer != null) {
					action.setRemovedTask(tacheAsuppr);
					action.setAddedTask(tacheAcreer);
					tacheAcreer.setTreatmentAction(action);
				} else {
					errorMessage = "CmdAddTreatmentAction - Treatment action not added: problem to add the new treatement task or to select the task to replace. ";
					res = false;
					break;
				}
			} else {
				errorMessage = "CmdAddTreatmentAction - Treatment action not added: problem to add the new treatement task or to select the task to replace. ";
				res = false;
				break;
			}
			break;
		case REMOVE:
			if (!impactedTask.isEmpty() && newPath.isEmpty()) {
				PlanningTask tacheAsuppr = selectTache(impactedTask);
				if (tacheAsuppr != null) {
					action.setRemovedTask(tacheAsuppr);
				} else {
					errorMessage = "CmdAddTreatmentAction - Treatment action not added : planning task to remove not found.";
					res = false;
					break;
				}
			} else {
				errorMessage = "CmdAddTreatmentAction - Treatment action not added : planning task to remove not found.";
				res = false;
				break;
			}
			break;
		default:
			break;
		}
		return res;
	}

	/**
	 * Returns false when any reduced impact of the strategy already targets the task to remove,
	 * compared by path; a null task (the ADD case) passes.
	 */
	private boolean verifTacheSupprNonImpactee(TreatmentStrategy parent, PlanningTask tacheSuppr) {
		boolean res = true;
		if (tacheSuppr != null)
			for (Impact i : parent.getReducedImpacts()) {
				if (i.getImpactedTask().getPath().equals(tacheSuppr.getPath())) {
					res = false;
					errorMessage = new StringBuilder("CmdAddTreatementAction - Treatment action not added: the task ")
							.append(tacheSuppr.getPath()).append(" (task to removed) is already impacted by ")
							.append(i.getName()).append(".").toString();
				}
			}
		return res;
	}

	/**
	 * Returns false when another action of the same strategy already removes a task with the same
	 * path; a null task passes.
	 */
	private boolean verifTacheSupprUnique(TreatmentStrategy parent, PlanningTask tacheSuppr) {
		boolean res = true;
		if (tacheSuppr != null)
			for (TreatmentAction a : parent.getTreatmentActions()) {
				if (a.getRemovedTask() != null && a.getRemovedTask().getPath().equals(tacheSuppr.getPath())) {
					res = false;
					errorMessage = new StringBuilder(
							"CmdAddTreatmentAction - Treatment action not added: the task " + tacheSuppr.getPath()
									+ " is already concerned by a treatment action.")
											.toString();
				}
			}
		return res;
	}

	private PlanningTask selectTache(String s) {
		PlanningTask tacheAsuppr = null;
		tacheAsuppr = ContextImpl.selectElt.selectPlanningTask(s, Parameter.separator,getContext().getUser());
		return tacheAsuppr;
	}

	private Node selectNoeud(String s) {
		Node noeud = null;
		noeud = ContextImpl.selectElt.selectNode(s, Parameter.separator,getContext().getUser());
		return noeud;
	}

	/**
	 * Builds an unattached planning task under parentTache from the t-fields. It returns null if
	 * the project or parent node is missing, tName is empty, cost is not a number, or duration
	 * does not convert.
	 */
	private PlanningTask creerTache(Node parentTache) {
		PlanningTask tacheAcreer = null;
		Project p = ContextImpl.selectElt.getProject(path, Parameter.separator, getContext().getUser());
		if (p != null)
			tacheAcreer = ProjectFactory.planningTaskInstance(p.getParameters(), parentTache);
		if (tacheAcreer != null && parentTache != null && !tName.isEmpty()) {
			tacheAcreer.setName(tName);
			tacheAcreer.setDescription(tDescription);
			// The path is newPath, separator, tName; with separator "/", newPath "proj/lot" and
			// tName "test" give "proj/lot/test".
			tacheAcreer.setPath(new StringBuilder(new String(newPath)).append(Parameter.separator).append(tName).toString());
			tacheAcreer.setTaskType(Task.TaskType.fromString(tType));
			try {
				tacheAcreer.setCost(Double.parseDouble(cost));
			} catch (NumberFormatException e) {
				return null;
			}
			Duration dp = null;
			Duration dr = null;
			int nbJoursM = 0;
			int nbJoursS = 0;
			Project projet = ContextImpl.selectElt.getProject(path, Parameter.separator, getContext().getUser());
			if (projet != null) {
				nbJoursM = projet.getDaysInWeek();
				nbJoursS = projet.getDaysInWeek();
				dp = Convert.stringToDuration(duration, Parameter.separator, projet.getParameters());
				dr = Convert.stringToDuration(duration, Parameter.separator, projet.getParameters());
			}
			// dp becomes the theoretical duration; when the conversion gives null the whole task
			// is rejected.
			if (dp != null && dr != null) {
				tacheAcreer.setTheoriticalDuration(dp);
			} else {
				tacheAcreer = null;
			}
		} else {
			tacheAcreer = null;
		}
		return tacheAcreer;
	}

	/**
	 * Links the new task. A first pass checks that every path in a list resolves; on a miss the
	 * local reference is set to null, so that list gets no links and the successor list is skipped
	 * too. Only then does a second pass add the links.
	 */
	public void initSuccPrecTacheAjout(PlanningTask tacheAcreer) {
		if (tacheAcreer!=null && previousTasks != null) {
			PlanningTask tp = null;
			boolean trouvee = true;
			for (int i = 0; trouvee && i < previousTasks.length; i++) {
				tp = ContextImpl.selectElt.selectPlanningTask(previousTasks[i], Parameter.separator,getContext().getUser());
				if (tp == null) {
					trouvee = false;
					tacheAcreer = null;
				}
			}
			if (trouvee) {
				for (int i = 0; trouvee && i < previousTasks.length; i++) {
					tp = ContextImpl.selectElt.selectPlanningTask(previousTasks[i], Parameter.separator,getContext().getUser());
					if (tp != null)
						tacheAcreer.addPreviousTask(tp);
				}
			}
		}
		if (tacheAcreer!=null && succTasks != null) {
			PlanningTask tp = null;
			boolean trouvee = true;
			for (int i = 0; trouvee && i < succTasks.length; i++) {
				tp = ContextImpl.selectElt.selectPlanningTask(succTasks[i], Parameter.separator,getContext().getUser());
				if (tp == null) {
					trouvee = false;
					tacheAcreer = null;
				}
			}
			if (trouvee) {
				for (int i = 0; trouvee && i < succTasks.length; i++) {
					tp = ContextImpl.selectElt.selectPlanningTask(succTasks[i], Parameter.separator,getContext().getUser());
					if (tp != null)
						tp.addPreviousTask(tacheAcreer);
				}
			}
		}
	}

	/** True when every path (none if null) names a planning task. */
	private boolean tachesTrouvees(String[] chemins) {
		// Example: null gives true, and {"a", "missing"} returns false at the second entry.
		for (int i = 0; chemins != null && i < chemins.length; i++)
			if (selectTache(chemins[i]) == null)
				return false;
		return true;
	}

	/**
	 * Resolves the strategy at path, or null when path names none.
	 */
	private TreatmentStrategy getParent() {
		TreatmentStrategy parent;
		parent = ContextImpl.selectElt.selectTreatment(path, Parameter.separator, getContext().getUser());
		return parent;
	}
	/**
	 * Node for a new task, resolved from newPath.
	 */
	private Node getTaskParent() {
		Node parentTache = ContextImpl.selectElt.selectNode(newPath, Parameter.separator, getContext().getUser());
		return parentTache;
	}
	/**
	 * Checks in order: the strategy exists; no action of it has this name; the parent node was
	 * found when a task is added; no reduced impact has the name; the removed task is not already
	 * removed or impacted; all linked task paths resolve. Only then is the task added and linked
	 * and the action attached, so a failure leaves the tree unchanged.
	 */
	private boolean positionner(TreatmentAction action) {
		boolean res = true;
		TreatmentStrategy parent = getParent();
		Node parentTache = getTaskParent();
		if (parent == null) {
			res = false;
			errorMessage = "CmdAddTreatmentAction - Treatment action not added: incorrect path. ";
		} else if (parent.selectTreatmentAction(name) != null) {
			res = false;
			errorMessage = "CmdAddTreatmentAction - Treatment action not added: name already used. ";
		} else {
			if (action.getAddedTask() != null && parentTache == null) {
				res = false;
				errorMessage = "CmdAddTreatmentAction - Treatment action not added: problem to add the new treatment task. ";
			}
			if (res) {
				if (!verifierConflitNom(parent)) {
					res = false;
				} else if (!verifTacheSupprUnique(parent, action.getRemovedTask())) {
					res = false;
				} else if (!verifTacheSupprNonImpactee(parent, action.getRemovedTask())) {
					res = false;
				} else if (action.getAddedTask() != null && (!tachesTrouvees(previousTasks) || !tachesTrouvees(succTasks))) {
					res = false;
					errorMessage = "CmdAddTreatmentAction - Treatment action not added: previous or following task not found. ";
				} else {
					if (action.getAddedTask() != null) {
						parentTache.addPlanningTask(action.getAddedTask());
						initSuccPrecTacheAjout(action.getAddedTask());
					}
					parent.addTreatmentAction(action);
				}
			}
		}
		return res;
	}

	/**
	 * Action names must also differ from the names of the strategy's reduced impacts, not only
	 * from other actions.
	 */
	private boolean verifierConflitNom(TreatmentStrategy parent) {
		boolean res = true;
		if (parent.selectReducedImpact(name) != null) {
			res = false;
			errorMessage = "CmdAddTreatmentAction - Treatment action not added: name already used. ";
		}
		return res;
	}
}
