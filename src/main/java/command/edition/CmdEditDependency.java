/*
 * Updates an existing dependency between risks of a project: its name, description, type, source
 * risks, target risk, target probability and the target impacts it modifies. execute checks the
 * context, validates the input in readData, resolves the dependency from the path through
 * ContextImpl.selectElt and hands it to edit. edit resolves every referenced risk and impact first
 * and changes the dependency only when all checks pass, so a failed command leaves it as it was.
 * Each failing step records errorMessage, which execute throws as a CommandException.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.ArrayList;

import project.DelayImpact;
import project.Dependency;
import project.Project;
import project.Risk;

import util.Parameter;

public class CmdEditDependency extends CommandImpl {

	private String path;
	private String name;
	private String description;
	private String dependencyType;
	private String targetRisk;
	private String targetProba;
	/**
	 * Full paths of the source risks, holding all values of the SOURCE_RISKS input, each resolved
	 * separately in edit.
	 */
	private String[] sourceRisks;
	/**
	 * Names of initial impacts of the target risk that the dependency modifies; when null or
	 * empty, no impact is added.
	 */
	private String[] modifiedImpacts;
	private String errorMessage;

	public CmdEditDependency(ContextImpl c) {
		super(c);
		this.errorMessage = "";
		this.setDescriptionCmd("La commande majDependance permet de modifier une dépendance entre risques dans un projet existant.");
		this.endMsg = "Dépendance mise à jour.";
	}

	public void execute() throws CommandException {
		if (!this.checkContext()) {
			this.errorMessage = "CmdMaJDépendance - Dépendance non mise à jour car PB d'initialisation du contexte.";
			throw new CommandException(this.errorMessage);
		}
		if (!this.readData()) {
			throw new CommandException(this.errorMessage);
		}

		Dependency dependance = this.selectDependency();
		if (dependance == null) {
			throw new CommandException(this.errorMessage);
		}

		if (!this.edit(dependance)) {
			throw new CommandException(this.errorMessage);
		}
	}

	/**
	 * Unlike the single-valued fields, sourceRisks and modifiedImpacts keep the whole input array.
	 * Checks stop at the first failure; the target probability is not checked here because whether
	 * it is needed depends on the dependency type.
	 */
	private boolean readData() {
		boolean res = true;
		this.path = null;
		this.name = null;
		this.description = null;
		this.dependencyType = null;
		this.sourceRisks = null;
		this.targetRisk = null;
		this.targetProba = null;

		if (getContext().getData().get(InputDataField.PATH) != null) {
			this.path = ((String[]) getContext().getData().get(
					InputDataField.PATH))[0];
		}
		if (getContext().getData().get(InputDataField.NAME) != null) {
			this.name = ((String[]) getContext().getData().get(
					InputDataField.NAME))[0];
		}
		if (getContext().getData().get(InputDataField.DESCRIPTION) != null) {
			this.description = ((String[]) getContext().getData().get(
					InputDataField.DESCRIPTION))[0];
		}
		if (getContext().getData().get(InputDataField.DEPENDENCY_TYPE) != null) {
			this.dependencyType = ((String[]) getContext().getData().get(
					InputDataField.DEPENDENCY_TYPE))[0];
		}
		this.sourceRisks = (String[]) getContext().getData().get(
				InputDataField.SOURCE_RISKS);
		if (getContext().getData().get(InputDataField.TARGET_RISK) != null) {
			this.targetRisk = ((String[]) getContext().getData().get(
					InputDataField.TARGET_RISK))[0];
		}
		if (getContext().getData().get(InputDataField.TARGET_PROBABILITY) != null) {
			this.targetProba = ((String[]) getContext().getData().get(
					InputDataField.TARGET_PROBABILITY))[0];
		}

		if (this.description == null) {
			this.description = "";
		}

		this.modifiedImpacts = (String[]) getContext().getData().get(
				InputDataField.MODIFIED_IMPACTS);

		if (this.path == null || this.path.isEmpty()) {
			this.errorMessage = "CmdMaJDépendance - Dependance non mise à jour car chemin non specifie. ";
			res = false;
		} else if (this.name == null || this.name.isEmpty()) {
			this.errorMessage = "CmdMaJDépendance - Dependance non mise à jour car nom non specifie. ";
			res = false;
		} else if (this.dependencyType == null || this.dependencyType.isEmpty()) {
			this.errorMessage = "CmdMaJDépendance - Dependance non mise à jour car type de dépendance non specifié. ";
			res = false;
		} else if (this.sourceRisks == null || this.sourceRisks.length == 0) {
			this.errorMessage = "CmdMaJDépendance - Dependance non mise à jour car aucun risque source n'est spécifié. ";
			res = false;
		} else if (this.targetRisk == null || this.targetRisk.isEmpty()) {
			this.errorMessage = "CmdMaJDépendance - Dependance non mise à jour car risque cible non specifié. ";
			res = false;
		} else if (!checkString(this.name)) {
			this.errorMessage = "CmdMaJDépendance - Dependance non mise à jour car le nom contient des caractères interdits. ";
			res = false;
		}
		return res;
	}

	private Dependency selectDependency() {
		Dependency dependance = ContextImpl.selectElt.selectDependency(this.path,
				Parameter.separator, getContext().getUser());
		if (dependance == null) {
			this.errorMessage = "CmdMaJDépendance - Dependance non mise à jour car chemin incorrect. ";
		}

		return dependance;
	}

	/**
	 * Checks do not return early: each may clear res and overwrite errorMessage, so when several
	 * fail the reported message is the last one set. Steps that need earlier results are guarded
	 * by res.
	 */
	private boolean edit(Dependency dependance) {
		boolean res = true;
		double proba = -1.0;
		Risk rCible = null;
		ArrayList<Risk> rSource = new ArrayList<Risk>();
		ArrayList<DelayImpact> iModifies = new ArrayList<DelayImpact>();
		Project projet = ContextImpl.selectElt.getProject(this.path,
				Parameter.separator, getContext().getUser());

		if (!dependance.getName().equals(this.name)) {
			if (projet == null) {
				res = false;
				this.errorMessage = "CmdMaJDependance - Dependance non mise à jour car chemin incorrect. ";
			} else if (!(projet.selectDependency(this.name) == null)
					|| !this.checkNameConflict(projet)) {
				res = false;
				this.errorMessage = "CmdMaJDependance - Dependance non mise à jour car nom déjà utilisé. ";
			}
		}

		Dependency.DependencyType type = Dependency.DependencyType.fromString(this.dependencyType);
		if (type == null) {
			res = false;
			this.errorMessage = "CmdMaJDependance - Dependance non mise à jour car type de dépendance incorrect. ";
		}

		// A source risk already attached to the dependency under the same name is not added to
		// rSource, so listing it again keeps the existing link instead of duplicating it.
		for(String s : this.sourceRisks){
			Risk r = ContextImpl.selectElt.selectRisk(s, Parameter.separator,
					getContext().getUser());
			if (r == null) {
				this.errorMessage = "CmdMaJDependance - Dependance non mise à jour car risque source " + s
						+ " non trouvé. ";
				res = false;
			} else {
				if(dependance.selectSourceRisk(r.getName()) == null){
					rSource.add(r);
				}
			}
		}
		
		if (res) {
			// The comparison is on the raw path strings as given, so the target must not appear
			// verbatim in the source list.
			for (String r : this.sourceRisks) {
				if (this.targetRisk.equals(r)) {
					this.errorMessage = "CmdMaJDependance - Dependance non mise à jour car risque cible "
							+ this.targetRisk
							+ " inclu dans la liste des risques source. ";
					res = false;
				}
			}
		}

		if (res) {
			rCible = ContextImpl.selectElt.selectRisk(this.targetRisk,
					Parameter.separator, getContext().getUser());
			if (rCible == null) {
				this.errorMessage = "CmdMaJDependance - Dependance non mise à jour car risque cible "
						+ this.targetRisk + " non trouvé. ";
				res = false;
			}
		}

		if (res) {
			// Exclusion fixes the probability at 0 and implication at 1; any other type needs
			// targetProba in [0, 1]. For example, "0.3" gives 0.3, "1.5" is rejected, and a
			// missing or non-numeric value falls back to -1.0 and is rejected too.
			switch (type) {
			case EXCLUSION:
				proba = 0.0;
				break;
			case IMPLICATION:
				proba = 1.0;
				break;
			default:
				try {
					proba = Double.parseDouble(this.targetProba);
				} catch (Exception e) {
					proba = -1.0;
				}
				if (!(proba >= 0.0 && proba <= 1.0)) {
					this.errorMessage = "CmdMaJDependance - Dependance non mise à jour car valeur de la probabilité de cible non comprise entre 0 et 1";
					res = false;
				}
				break;
			}

		}

		if (res && this.modifiedImpacts != null
				&& this.modifiedImpacts.length != 0) {
			for (int i = 0; i < this.modifiedImpacts.length; i++) {
				// Impacts are looked up on the new target risk, so each name must be one of its
				// initial impacts.
				DelayImpact id = rCible.selectInitialImpact(this.modifiedImpacts[i]);
				if (id != null) {
					iModifies.add(id);

				} else {
					this.errorMessage = "CmdMaJDependance - Dependance non mise à jour car l'impact "
							+ this.modifiedImpacts[i]
							+ " n'est pas un impact initial du risque cible.";
					res = false;
				}
			}
		}

		if (res) {
			dependance.setName(this.name);
			dependance.setDescription(this.description);
			dependance.setDependencyType(Dependency.DependencyType
					.fromString(this.dependencyType));
			dependance.setTargetProbability(proba);

			// A current source is kept only if the project name, separator and risk name joined
			// together equal one of the given paths. The others are collected first and removed
			// after the loop, so the source list is not changed while it is being iterated.
			ArrayList<String> aSupprimer = new ArrayList<String>();
			for (Risk r : dependance.getSourceRisks()) {
				String s = projet.getName()+Parameter.separator+r.getName();
				boolean app = false;
				for (int i = 0; !app && i < this.sourceRisks.length; i++) {
					if (s.equals(this.sourceRisks[i])) {
						app = true;
					}
				}
				if (!app){
					aSupprimer.add(r.getName());
				}	
			}
			for (String s : aSupprimer) {
				dependance.removeSourceRisk(s);
			}
			for(Risk r : rSource){
				dependance.addSourceRisk(r);
			}
			// Impacts of the former target risk that are no longer listed stop being modified.
			for (DelayImpact id : dependance.getTargetRisk().getInitialImpacts()) {
				if (!iModifies.contains(id)) {
					dependance.removeModifiedImpact(id.getName());
				}
			}
			// The old target's impacts are cleaned up above before the target is replaced here;
			// the listed impacts of the new target are then added.
			dependance.setTargetRisk(rCible);
			for(DelayImpact id : iModifies){
				dependance.addModifiedImpact(id);
			}
		}

		return res;
	}

	private boolean checkNameConflict(Project projet) {
		boolean res = true;

		if (!(projet.selectTasksSet(this.name) == null)
				|| !(projet.selectResult(this.name) == null)
				|| !(projet.selectPlanningTask(this.name) == null)
				|| !(projet.selectRisk(this.name) == null)) {
			res = false;
			this.errorMessage = "CmdMaJDependance - Dependance non mise à jour car nom déjà utilisé. ";
		}

		return res;
	}
}
