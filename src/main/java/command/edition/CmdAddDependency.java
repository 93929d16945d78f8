package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.Dependency;
import project.Project;
import project.ProjectFactory;
import project.Risk;

import util.Parameter;

/**
 * Dependency creation.
 */
public class CmdAddDependency extends CommandImpl {
	/** Project path. */
	private String path;
	/** Dependency name. */
	private String name;
	/** Dependency description. */
	private String description;
	/** Dependency type. */
	private String dependencyType;
	/** Target risk. */
	private String targetRisk;
	/** Target probability. */
	private String targetProbability;
	/** Source risks. */
	private String[] sourceRisks;
	/** Error message. */
	private String errorMessage = "";

	/** Default constructor.
	 * @param context Current context. */
	public CmdAddDependency(ContextImpl context) {
		super(context);
		setDescriptionCmd("To add a dependency between existing risks.");
		endMsg = "Dependency added.";
	}

	/**
	 * Steps run in a fixed order: context check, input read, dependency built and filled, then
	 * added to the project. The first failing step throws with errorMessage, and addDependency is
	 * reached only when every earlier step succeeds.
	 */
	@Override
	public void execute() throws CommandException {
		if (!checkContext()) {
			errorMessage = "CmdAddDependency - Dependency not added: context initialization context.";
			throw new CommandException(errorMessage);
		} else if (!readData())
			throw new CommandException(errorMessage);
		else {
			// The parent project is looked up again in insert, using the same path and user.
			Dependency dependance = ProjectFactory.dependencyInstance(getParent());

			if (!initDependency(dependance))
				throw new CommandException(errorMessage);
			else if (!insert(dependance))
				throw new CommandException(errorMessage);
		}
	}

	/** Reads the context to initialize the dependency parameters.  
	 * @return TRUE if all parameters are correct. False otherwise. */
	private boolean readData() {
		boolean res = true;
		//Gets the input data
		path = null; name = null; description = null;
		// Every field is cleared first, so a value missing from this input is null rather than
		// left over from an earlier call.
		dependencyType = null; sourceRisks = null; targetRisk = null; targetProbability = null;
		// Each field takes only the first element of its input array, and extra values are
		// ignored.
		if (getContext().getData().get(InputDataField.PATH) != null)
			path = ((String[])getContext().getData().get(InputDataField.PATH))[0];
		if (getContext().getData().get(InputDataField.NAME) != null)
			name = ((String[])getContext().getData().get(InputDataField.NAME))[0];
		if (getContext().getData().get(InputDataField.DESCRIPTION) != null)
			description = ((String[])getContext().getData().get(InputDataField.DESCRIPTION))[0];
		if (getContext().getData().get(InputDataField.DEPENDENCY_TYPE) != null)
			dependencyType = ((String[])getContext().getData().get(InputDataField.DEPENDENCY_TYPE))[0];
		// Source risks keep the whole array, with one path per source risk.
		sourceRisks = ((String[])getContext().getData().get(InputDataField.SOURCE_RISKS));
		if (getContext().getData().get(InputDataField.TARGET_RISK) != null)
			targetRisk = ((String[])getContext().getData().get(InputDataField.TARGET_RISK))[0];
		if (getContext().getData().get(InputDataField.TARGET_PROBABILITY) != null)
			targetProbability = ((String[])getContext().getData().get(InputDataField.TARGET_PROBABILITY))[0];
		//Checks the integrity of the input data
		if (description == null) {
			// Description is optional and becomes an empty string rather than null.
			description = "";
		}
		// Checks run in this order and stop at the first failure, so errorMessage reports only
		// that one.
		if ((path == null) || (path.isEmpty())) {
			errorMessage = "CmdAddDependency - Dependency not added: project has to be specified. ";
			res = false;
		} else if ((name == null) || (name.isEmpty())) {
			errorMessage = "CmdAddDependency - Dependency not added: name can't be empty. ";
			res = false;
		} else if ((dependencyType == null) || (dependencyType.isEmpty())) {
			errorMessage = "CmdAddDependency - Dependency not added: dependency type has to be specified. ";
			res = false;
		} else if ((sourceRisks == null) || (sourceRisks.length == 0)) {
			errorMessage = "CmdAddDependency - Dependency not added: a source risk has to be selected. ";
			res = false;
		} else if ((targetRisk == null) || (targetRisk.isEmpty())) {
			errorMessage = "CmdAddDependency - Dependency not added: the target risks list can't be empty. ";
			res = false;
		} else if (!checkString(name)) {
			errorMessage = "CmdAddDependency - Dependency not added: risk name contain forbiden characters. ";
			res = false;
		}
		return res;
	}

	/** Dependency parameters initialization.
	 * @param dependance Dependency to initialize.
	 * @return		 True if all the parameters are initialized, false otherwise. */
	private boolean initDependency(Dependency dependance) {
		boolean res = true;
		Risk r;
		dependance.setName(name);
		dependance.setDescription(description);
		dependance.setDependencyType(Dependency.DependencyType.fromString(dependencyType));
		//Sources risks
		for (String src : sourceRisks) {
			// A missing source does not stop the loop. Every source is looked up, sources found
			// are added, and errorMessage names the last one not found.
			r = ContextImpl.selectElt.selectRisk(src, Parameter.separator,getContext().getUser());
			if (r != null)
				dependance.addSourceRisk(r);
			else {
				errorMessage = "CmdAddDependency - Dependency not added: source risk " + src + " not found. ";
				res = false;
			}
		}
		if (res) {
			//Source/Target inclusion
			for (String src : sourceRisks) {
				// Paths are compared as plain strings, so the same risk written with two different
				// paths is not caught here.
				if (targetRisk.equals(src)) {
					errorMessage = "CmdAddDependency - Dependency not added: target risk " +
							targetRisk + " can't be included in the source risks list. ";
					res = false;
				}
			}
			//Target risk
			if (res) {
				r = ContextImpl.selectElt.selectRisk(targetRisk, Parameter.separator,getContext().getUser());
				if (r != null)
					dependance.setTargetRisk(r);
				else {
					errorMessage = "CmdAddDependency - Dependency not added: target risk " + targetRisk + " not found. ";
					res = false;
				}
			}
			//Target probability
			if (res) {
				// Exclusion and implication fix the probability at 0 and 1 and ignore
				// targetProbability. Every other type needs it from input.
				switch (dependance.getDependencyType()){
				case EXCLUSION :
					dependance.setTargetProbability(0.0);
					break;
				case IMPLICATION :
					dependance.setTargetProbability(1.0);
					break;
				default :
					double proba = -1.0;
					// A null or unparsable value falls back to -1.0, so the range test rejects it.
					// "NaN" parses but fails both comparisons. For example, "0.25" is kept, while
					// "1.5" and "abc" are rejected.
					try { proba = Double.parseDouble(targetProbability); } catch(Exception e) { proba = -1.0; }
					if ((proba >= 0.0) && (proba <= 1.0))
						dependance.setTargetProbability(proba);
					else {
						errorMessage = "CmdAddDependency - Dependency not added: target probability has to be in [0;1]";
						res = false;
					}
				}
			}
		}
		return res;
	}

	/** Gets the parent project.
	 * @return Parent project. Null if no parent is found. */
	private Project getParent() {
		// This runs a fresh lookup on every call. A null result is reported by insert as project
		// not found.
		Project project = ContextImpl.selectElt.getProject(path, Parameter.separator, getContext().getUser());
		return project;
	}

	/** Adds the dependency in its parent project.
	 * @param dependance Dependency to add.
	 * @return		    True if the dependency has been added correctly, false otherwise. */
	private boolean insert(Dependency dependance) {
		boolean res = true;
		Project projet = getParent();
		if (projet == null) {
			res = false;
			errorMessage = "CmdAddDependency - Dependency not added: project not found. ";
		} else {
			// The name must be free among dependencies first, then among the other element kinds.
			if (projet.selectDependency(name) != null) {
				res = false;
				errorMessage = "CmdAddDependency - Dependency not added: name already used. ";
			} else {
				if (checkNameConflict(projet))
					projet.addDependency(dependance);
				else
					res = false;
			}
		}
		return res;
	}

	/** Check if the dependency name is not already used.
	 * @return	 True if the name is free, false otherwise.
	 * @param projet Parent project. */
	private boolean checkNameConflict(Project projet) {
		boolean res = true;
		// A dependency may not share its name with a tasks set, result, planning task or risk of
		// the same project.
		if ((projet.selectTasksSet(name) != null) || (projet.selectResult(name) != null) ||
				(projet.selectPlanningTask(name) != null) || (projet.selectRisk(name) != null)) {
			res = false;
			errorMessage = "CmdAddDependency - Dependency not added: name already used. ";
		}
		return res;
	}
}
