/*
 * Edits an existing risk found by its path. execute checks the context, reads the inputs, resolves
 * the risk with selectRisk, then edit applies the changes. Each failing step leaves its message in
 * errorMessage, which execute throws as a CommandException. A new name is checked against the
 * project's other risks and against its task sets, results and planning tasks. The occurrence
 * period is treated as the full list of linked task paths: listed tasks are added and other linked
 * tasks are removed.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.ArrayList;

import project.PlanningTask;
import project.Project;
import project.Risk;

import util.Parameter;

public class CmdEditRisk extends CommandImpl {

	private String path;

	private String name;

	private String description;

	private String initialProba;

	private String fixedImpactCost;

	private String unsuccessfulEnding;

	/**
	 * Unlike the other inputs, keeps the whole String[], because each entry is one linked task
	 * path. It is null when the field is absent.
	 */
	private String[] occurrencePeriod;

	private String errorMessage = "";

	public CmdEditRisk(ContextImpl c) {
		super(c);
		this.setDescriptionCmd(
				"La commande CmdMaJRisque permet de modifier les caract\u00c3\u00a9ristiqes d'un risque existant");
		endMsg = "Risque mis \u00c3\u00a0 jour.";
	}
	public void execute() throws CommandException {
		Risk risque;

		if (!checkContext()) {
			errorMessage = "CmdMaJRisque - Risque non mis \u00c3\u00a0 jour car PB d'initialisation du contexte.";
			throw new CommandException(errorMessage);
		}

		if (!readData()) {
			throw new CommandException(errorMessage);
		}

		risque = selectRisk();

		if (risque == null) {
			throw new CommandException(errorMessage);
		}

		if (!edit(risque)) {
			throw new CommandException(errorMessage);
		}
	}
	/**
	 * Only the path is required. The unsuccessful ending and the description default to the empty
	 * string, so edit can compare the ending with equals without a null check, and it skips an
	 * empty description.
	 */
	private boolean readData() {
		boolean res = true;

		path = null;
		name = null;
		description = null;
		initialProba = null;
		fixedImpactCost = null;
		occurrencePeriod = null;
		unsuccessfulEnding = null;

		if (this.getContext().getData().get(InputDataField.PATH) != null) {
			path = ((String[]) this.getContext().getData().get(InputDataField.PATH))[0];
		}

		if (this.getContext().getData().get(InputDataField.NAME) != null) {
			name = ((String[]) this.getContext().getData().get(InputDataField.NAME))[0];
		}

		if (this.getContext().getData().get(InputDataField.INITIAL_PROBABILITY) != null) {
			initialProba = ((String[]) this.getContext().getData().get(InputDataField.INITIAL_PROBABILITY))[0];
		}

		if (this.getContext().getData().get(InputDataField.DESCRIPTION) != null) {
			description = ((String[]) this.getContext().getData().get(InputDataField.DESCRIPTION))[0];
		}

		if (this.getContext().getData().get(InputDataField.FIXED_IMPACT_COST) != null) {
			fixedImpactCost = ((String[]) this.getContext().getData().get(InputDataField.FIXED_IMPACT_COST))[0];
		}

		occurrencePeriod = (String[]) this.getContext().getData().get(InputDataField.OCCURRENCE_PERIOD);

		if (this.getContext().getData().get(InputDataField.UNSUCCESSFUL_ENDING) != null) {
			unsuccessfulEnding = ((String[]) this.getContext().getData().get(InputDataField.UNSUCCESSFUL_ENDING))[0];
		} else {
			unsuccessfulEnding = "";
		}

		if (description == null) {
			description = "";
		}

		if (path == null || path.isEmpty()) {
			errorMessage = "CmdMaJRisque - Risque non mis a jour car chemin non specifie. ";
			res = false;
		}
		return res;
	}

	private boolean edit(Risk risque) {
		boolean res = true;

		// The project is resolved from the risk path through the user and is needed to check the
		// new name against the project's other elements.
		Project projet = ContextImpl.selectElt.getProject(path, Parameter.separator,
				this.getContext().getUser());

		// A new name that is empty, fails checkString or equals the current name is skipped
		// without error. A clash with another risk fails here, and a clash with another element
		// type fails with the message set by checkNameConflict.
		if (name != null && ! name.isEmpty() && checkString(name) && !name.equals(risque.getName())) {
			if (projet.selectRisk(name) != null) {
				res = false;
				errorMessage = "CmdMaJRisque - Risque non mis a jour car nom de risque deja utilise. ";
			} else if ((checkNameConflict(projet) == true)) {
				risque.setName(name);
			} else {
				res = false;
			}
		}

		if (res && description != null && !description.isEmpty()) {
			risque.setDescription(description);
		}

		if (res && initialProba != null && !initialProba.isEmpty()) {
			double proba = -1.0;
			try {
				proba = Double.parseDouble(initialProba);
			} catch(Exception e) {
				proba = -1.0;
			}

			// The probability must lie in the closed range 0 to 1. Text that does not parse
			// becomes -1.0 and lands in the same error branch, so "1.5" and "abc" both fail.
			if (proba >= 0 && proba <= 1) {
				risque.setInitialProbability(proba);
			}else {
				errorMessage = "CmdMaJRisque - Risque non mis a jour car valeur de la probabilite initiale "
						+ "non comprise entre 0 et 1";
				res = false;
			}
		}

		// An empty cost sets the cost to 0.0; an absent one, or an earlier failure, keeps it.
		if (res && fixedImpactCost != null && ! fixedImpactCost.isEmpty()) {
			try {
				risque.setFixedImpactCost(Double.parseDouble(fixedImpactCost));
			} catch (NumberFormatException e) {
				errorMessage = "CmdMaJRisque - Risque non mis a jour car cout d'impact fixe invalide. ";
				res = false;
			}
		}else if (res && fixedImpactCost != null) {
			risque.setFixedImpactCost(0.0);
		}

		if (res && occurrencePeriod != null) {
			PlanningTask tache = null;
			
			
			// Stops at the first path that matches no planning task. Tasks that are already linked
			// are not added twice.
			for (int i=0; res && i < occurrencePeriod.length; i++) {
				tache = ContextImpl.selectElt.selectPlanningTask(occurrencePeriod[i], Parameter.separator,
						this.getContext().getUser());
				if (tache != null) {
					if (risque.selectLinkedTask(occurrencePeriod[i]) == null) {
						risque.addLinkedTask(tache);
					}
				} else {
					errorMessage = new StringBuilder("CmdMaJRisque - Risque non mis a jour car PB de periode d'occurrence : ")
							.append("tache liee ").append(occurrencePeriod[i])
							.append(" non trouvee. ").toString();
					res = false;
				}
			}

			// Paths of linked tasks missing from the given list are collected first and removed
			// after the loop, so getLinkedTasks is not changed while it is being iterated. For
			// example, with the list [X] and links X and Y, Y is removed.
			ArrayList<String> aSuppr = new ArrayList<>();
			boolean appartient = false;
			for (PlanningTask t : risque.getLinkedTasks()) {
				appartient = false;
				for (int i=0; !appartient && i < occurrencePeriod.length; i++) {
					if (t.getPath().equals(occurrencePeriod[i])) {
						appartient = true;
					}
				}
				if (appartient == false) {
					aSuppr.add(t.getPath());
				}
			}
			for (int i=0; i < aSuppr.size(); i++) {
				risque.removeLinkedTask(aSuppr.get(i));
			}
		}

		if (res) {
			// The ending text sets at most one flag: "noGo" sets no-go, "failure" sets failure,
			// and anything else, including the default empty string, clears both.
			boolean ng=false, f=false;

			if(unsuccessfulEnding.equals("noGo")){
				ng=true;
			}
			else if(unsuccessfulEnding.equals("failure")){
				f=true;
			}

			if((ng==false && f==false)||(ng==true && f==true)){
				risque.setNoGo(false);
				risque.setFailure(false);
			}
			else if(ng==true && f==false){
				risque.setNoGo(true);
				risque.setFailure(false);
			}else if(ng==false && f==true){
				risque.setNoGo(false);
				risque.setFailure(true);
			}
		}
		return res;
	}

	/**
	 * Returns false and sets the message when a task set, result or planning task of the project
	 * already uses the new name.
	 */
	private boolean checkNameConflict(Project projet) {
		boolean res = true;

		if (projet.selectTasksSet(name) != null || projet.selectResult(name) != null
				|| projet.selectPlanningTask(name) != null) {
			res = false;
			errorMessage = "CmdMaJRisque - Risque non mis \u00c3\u00a0 jour car nom d\u00c3\u00a9j\u00c3\u00a0 utilis\u00c3\u00a9. ";
		}
		return res;
	}

	/**
	 * Looks the risk up by its full path. On a null result it sets the message that execute
	 * throws.
	 */
	private Risk selectRisk() {
		Risk risque = ContextImpl.selectElt.selectRisk(path, Parameter.separator,
				this.getContext().getUser());

		if (risque == null) {
			errorMessage = "CmdMaJRisque - Risque non mis \u00c3\u00a0 jour car chemin incorrect. ";
		}
		return risque;
	}

}
