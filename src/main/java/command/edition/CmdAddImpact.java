package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.CostImpact;
import project.DelayImpact;
import project.Dependency;
import project.Impact;
import project.PlanningTask;
import project.Project;
import project.ProjectElt;
import project.ProjectFactory;
import project.Risk;
import project.TreatmentAction;
import project.TreatmentStrategy;

import util.Parameter;

/**
 * Impact creation.
 */
public class CmdAddImpact extends CommandImpl {
	/** Parent path. */
	private String path;
	/** Impact name. */
	private String name;
	/** Impact description. */
	private String description;
	/** Cost impact type. */
	private String type;
	/** Impact value. */
	private String value;
	/** Impact class. */
	private String impactClass;
	/** Impacted task path. */
	private String impactedTask;
	/** Error message. */
	private String errorMessage = "";

	/** Default constructor.
	 * @param context Current context. */
	public CmdAddImpact(ContextImpl context) {
		super(context);
		setDescriptionCmd("To add an impact for an existing risk or treatment strategy.");
		endMsg = "Impact added.";
	}

	/**
	 * The path names the parent, which may be a treatment strategy, a risk or a dependency. All
	 * three lookups run, and the ones that do not match return null. Each null lookup writes
	 * errorMessage, so it can already hold an "incorrect path" text before the impact is built.
	 */
	@Override
	public void execute() throws CommandException {
		if (!checkContext()) {
			errorMessage = "CmdAddImpact - Impact not added: context initialization problem.";
			throw new CommandException(errorMessage);
		} else if (!readData())
			throw new CommandException(errorMessage);
		else {
			//recovers the command parents
			TreatmentStrategy strategie = selectTreatmentStrategy();
			Risk risque = selectRisk();
			Dependency dependance = selectDependency();
			//initializes the impact
			if (impactClass.equals(InputDataField.COST_IMPACT)) {
				CostImpact ic = initCostImpact(strategie, risque, dependance);
				if (ic == null)
					throw new CommandException(errorMessage);
				else if (!insertCostImpact(ic))
					throw new CommandException(errorMessage);
			} else if (impactClass.equals(InputDataField.DELAY_IMPACT)) {
					DelayImpact id = initDelayImpact(strategie, risque, dependance);
					if (id == null)
						throw new CommandException(errorMessage);
					else if (!insertDelayImpact(id, strategie, risque, dependance))
						throw new CommandException(errorMessage);
			} else {
				errorMessage = "CmdAddImpact - Impact not added: impact class unknown.";
				throw new CommandException(errorMessage);
			}
		}
	}

	/** Reads the context to initialize the impact parameters.  
	 * @return TRUE if all parameters are correct. False otherwise. */
	private boolean readData() {
		boolean res = true;
		//Gets the input data
		path = null; name = null; description = null;
		// Every field is reset, so a value absent from this input is null rather than left over.
		type = null; value = null; impactedTask = null; impactClass = null;
		// Only the first element of each input array is used.
		if (getContext().getData().get(InputDataField.PATH) != null)
			path = ((String[])getContext().getData().get(InputDataField.PATH))[0];
		if (getContext().getData().get(InputDataField.NAME) != null)
			name = ((String[])getContext().getData().get(InputDataField.NAME))[0];
		if (getContext().getData().get(InputDataField.DESCRIPTION) != null)
			description = ((String[])getContext().getData().get(InputDataField.DESCRIPTION))[0];
		if (getContext().getData().get(InputDataField.TYPE) != null)
			type = ((String[])getContext().getData().get(InputDataField.TYPE))[0];
		if (getContext().getData().get(InputDataField.VALUE) != null)
			value = ((String[])getContext().getData().get(InputDataField.VALUE))[0];
		if (getContext().getData().get(InputDataField.IMPACT_CLASS) != null)
			impactClass = ((String[])getContext().getData().get(InputDataField.IMPACT_CLASS))[0];
		if (getContext().getData().get(InputDataField.IMPACTED_TASK) != null)
			impactedTask = ((String[])getContext().getData().get(InputDataField.IMPACTED_TASK))[0];
		//Checks the integrity of the input data
		if (description == null) {
			description = "";
		}
		// The first failing check sets errorMessage and the rest are skipped. Value is only
		// checked for presence here; its format is judged later by initValue against the project
		// parameters.
		if ((path == null) || (path.isEmpty())) {
			errorMessage = "CmdAddImpact - Impact not added: project can't be empty. ";
			res = false;
		} else if ((name == null) || (name.isEmpty())) {
			errorMessage = "CmdAddImpact - Impact not added: name can't be empty. ";
			res = false;
		} else if ((impactClass == null) || (impactClass.isEmpty())) {
			errorMessage = "CmdAddImpact - Impact not added: impact class can't be empty. ";
			res = false;
		} else if ((value == null) || (value.isEmpty())) {
			errorMessage = "CmdAddImpact - Impact not added: impact value can't be empty. ";
			res = false;
		} else if ((impactedTask == null) || (impactedTask.isEmpty())) {
			errorMessage = "CmdAddImpact - Impact not added: an impacted task must be specified. ";
			res = false;
		}else if (!checkString(name)) {
			errorMessage = "CmdAddImpact - Impact not added: name contains forbiden characters. ";
			res = false;
		}
		return res;
	}

	/** Impact parameters initialization.
	 * @param impact Impact to initialize.
	 * @return	     True if all the parameters are initialized, false otherwise. */
	private boolean init(Impact impact) {
		boolean res = true;
		PlanningTask tache;
		impact.setName(name);
		impact.setDescription(description);
		//Impacted task
		tache = ContextImpl.selectElt.selectPlanningTask(impactedTask, Parameter.separator,getContext().getUser());
		if (tache != null)
			impact.setImpactedTask(tache);
		else {
			errorMessage = "CmdAddImpact - Impact not added: impacted task not found. ";
			res = false;
		}
		return res;
	}

	/** Cost impact type, value and initialization.
	 * @param strategie Treatment strategy. Null if the impact is an initial or modified impact.
	 * @param risque    Initial risk. Null if the impact is a reduced or modified impact.
	 * @param dependance		Dependency. Null if the impact is an initial or reduced impact.
	 * @return			Cost impact initialized. Null if a problem occurred during the initialization. */
	private CostImpact initCostImpact(TreatmentStrategy strategie, Risk risque, Dependency dependance) {
		CostImpact ic = null;
		//type
		if (strategie != null) 
			ic = ProjectFactory.costImpactInstance(strategie);
		else if (risque != null)
			ic = ProjectFactory.costImpactInstance(risque);
		else if (dependance != null)
			ic = ProjectFactory.costImpactInstance(dependance);
		if ((ic != null) && init(ic)) {
			// The value is interpreted with the parameters of the project found at path. A missing
			// project or a rejected value gives null.
			Project p = ContextImpl.selectElt.getProject(path, Parameter.separator,getContext().getUser());
			//value
			if ((p == null) || (!ic.initValue(value, p.getParameters())))
				ic = null;
		} else
			ic = null;
		return ic;
	}

	/** Duration impact and initialization.
	 * @param strategie Treatment strategy. Null if the impact is an initial or modified impact.
	 * @param risque    Initial risk. Null if the impact is a reduced or modified impact.
	 * @param dependance		Dependency. Null if the impact is an initial or reduced impact.
	 * @return	 		Duration impact initialized. Null if a problem occurred during the initialization.  */
	private DelayImpact initDelayImpact(TreatmentStrategy strategie, Risk risque, Dependency dependance) {
		Project projet = selectProject();
		DelayImpact id = null;
		// Same precedence as for cost impacts: strategy, then risk, then dependency.
		if (strategie != null)
			id = ProjectFactory.delayImpactInstance(projet.getParameters(), strategie);
		else if (risque != null)
			id = ProjectFactory.delayImpactInstance(projet.getParameters(), risque);
		else if (dependance != null)
			id = ProjectFactory.delayImpactInstance(projet.getParameters(), dependance);
		// An unresolved impacted task or a value rejected by initValue makes the result null, and
		// the caller then throws with errorMessage.
		if ((id == null) || (!init(id)) || (projet == null))
			id = null;
		else if (!id.initValue(value, projet.getParameters()))
			id = null;
		return id;
	}

	/** Retrieves the project from its path.
	 * @return	 Project corresponding to path.
	 * Null if the path is incorrect or of the wrong class. */
	private Project selectProject() {
		Project projet = ContextImpl.selectElt.getProject(path, Parameter.separator, getContext().getUser());
		return projet;
	}

	/** Retrieves the risk from its path.
	 * @return	 Risk corresponding to path.
	 * Null if the path is incorrect or of the wrong class. */
	private Risk selectRisk() {
		// A null result is expected when the path designates a strategy or a dependency instead of
		// a risk.
		Risk risque = ContextImpl.selectElt.selectRisk(path, Parameter.separator,getContext().getUser());
		if (risque == null)
			errorMessage = "CmdAddImpact - Impact not added: incorrect path (" + path + "). ";
		return risque;
	}

	/** Retrieves the treatment strategy from its path.
	 * @return	 Treatment strategy corresponding to path.
	 * Null if the path is incorrect or of the wrong class. */
	private TreatmentStrategy selectTreatmentStrategy() {
		TreatmentStrategy strategie = ContextImpl.selectElt.selectTreatment(path, Parameter.separator,getContext().getUser());
		if (strategie == null) {
			errorMessage = "CmdAddImpact - Impact not added: incorrect path (" + path + "). ";
		}
		return strategie;
	}
	/** Retrieves the dependency from its path.
	 * @return	 Dependency corresponding to path.
	 * Null if the path is incorrect or of the wrong class. */
	private Dependency selectDependency() {
		Dependency dependance = ContextImpl.selectElt.selectDependency(path, Parameter.separator,getContext().getUser());
		if (dependance == null) {
			errorMessage = "CmdAddImpact - Impact not added: incorrect path (" + path + "). ";
		}
		return dependance;
	}

	/** Checks the parent of a cost impact; only a risk path is accepted.
	 * @param  ic Cost impact.
	 * @return   True if the path designates a risk, false otherwise. */
	private boolean insertCostImpact(CostImpact ic) {
		boolean res = true;
		// Lookups repeat the order used in execute, and each null result overwrites errorMessage.
		// Only the risk result decides the return value.
		selectTreatmentStrategy();
		Risk risque = selectRisk();
		selectDependency();
		if (risque == null)
			res = false;
		return res;
	}

	/** Adds time impact in its parent.
	 * @param  id Time impact to add.
	 * @param strategie Parent treatment strategy. Null if the parent is not a treatment strategy.
	 * @param risque    Parent risk. Null if the parent is not a risk.
	 * @param dependance		Parent dependency. Null if the parent is not a dependency.
	 * @return	 True if the impact has been added correctly, false otherwise. */
	private boolean insertDelayImpact(DelayImpact id, TreatmentStrategy strategie, Risk risque, Dependency dependance) {
		boolean res = true;
		if (strategie != null) {
			// For a strategy, the risk (or the dependency) is the parent element of the path. The
			// name must be free among the strategy's reduced impacts, the risk's initial impacts (or
			// the dependency's modified impacts) and the strategy's actions.
			ProjectElt parentS = ContextImpl.selectElt.getParent(path, Parameter.separator,getContext().getUser());
			risque = (parentS instanceof Risk) ? (Risk) parentS : null;
			dependance = (parentS instanceof Dependency) ? (Dependency) parentS : null;
			if ((strategie.selectReducedImpact(name) == null) && (risque != null || dependance != null) && 
					(risque == null || risque.selectInitialImpact(name) == null) &&
					(dependance == null || dependance.selectModifiedImpact(name) == null) && checkNameConflict(strategie)) {
				//Checks that the impacted task is not removed
				for (TreatmentAction at : strategie.getTreatmentActions()) {
					// Task paths are compared as strings. The loop continues after a match, so
					// errorMessage names the last action that removes the task.
					if ((at.getRemovedTask() != null) &&
							(at.getRemovedTask().getPath().equals(id.getImpactedTask().getPath()))) {
						res = false;
						errorMessage = "CmdAddImpact - Impact not added: the impacted task is removed by the treatment action " +
								parentS.getName() + "/" + strategie.getName() + "/" + at.getName();
					}
				}
				if (res)
					strategie.addReducedImpact(id);
			} else {
				res = false;
				errorMessage = "CmdAddImpact - Impact not added: impact name already used. ";
			}
		} else {
			// For a risk, the name must be free among its initial impacts, the reduced impacts of
			// all its strategies, and the strategy names.
			if (res && (risque != null) && (risque.selectInitialImpact(name) == null)) {
				for (TreatmentStrategy s : risque.getTreatmentStrategies()) {
					if (s.selectReducedImpact(name) != null) {
						res = false;
						errorMessage = "CmdAddImpact - Impact not added: impact name already used. ";
					}
				}
				if (res && checkNameConflict(risque))
					risque.addInitialImpact(id);
				else
					res = false;
			} else if (res && (dependance != null) && (dependance.selectModifiedImpact(name) == null)) {
				// For a dependency, the same rule covers its modified impacts, the reduced impacts
				// of its special strategies, and their names.
				for (TreatmentStrategy s : dependance.getSpecialStrategies()) {
					if (s.selectReducedImpact(name) != null) {
						res = false;
						errorMessage = "CmdAddImpact - Impact not added: impact name already used. ";
					}
				}
				if (res && checkNameConflict(dependance))
					dependance.addModifiedImpact(id);
				else
					res = false;
			} else {
				// When no parent was found, an incorrect path message from the parent lookups is
				// kept instead of being replaced.
				if ((risque != null) || (dependance != null) || errorMessage.isEmpty())
					errorMessage = "CmdAddImpact - Impact not added: impact name already used. ";
				res = false;
			}
		}
		return res;
	}

	/** Check if the impact name is not already used in the same branch.
	 * @return	  True if the name is free, false otherwise.
	 * @param parent Parent dependency. */
	private boolean checkNameConflict(Dependency parent) {
		boolean res = true;
		// The name may not equal the name of one of the dependency's special strategies.
		if (parent.selectSpecialStrategy(name) != null) {
			res = false;
			errorMessage = "CmdAddImpact - Impact not added: impact name already used. ";
		}
		return res;
	}

	/** Checks if the impact name is not already used in the same branch and in context.
	 * @return		 True if the name is free, false otherwise.
	 * @param parent Parent risk. */
	private boolean checkNameConflict(Risk parent) {
		boolean res = true;
		// The name may not equal the name of one of the risk's treatment strategies.
		if (parent.selectTreatmentStrategy(name) != null) {
			res = false;
			errorMessage = "CmdAddImpact - Impact not added: impact name already used. ";
		}
		return res;
	}
	
	/** Checks if the impact name is not already used in the same branch and in context.
	 * @return		 True if the name is free, false otherwise.
	 * @param parent Parent treatment strategy. */
	private boolean checkNameConflict(TreatmentStrategy parent) {
		boolean res = true;
		// The name may not equal the name of one of the strategy's treatment actions.
		if (parent.selectTreatmentAction(name) != null) {
			res = false;
			errorMessage = "CmdAddImpact - Impact not added: impact name already used. ";
		}
		return res;
	}
}
