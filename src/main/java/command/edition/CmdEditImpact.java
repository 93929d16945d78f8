package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.Dependency;
import project.Impact;
import project.PlanningTask;
import project.Project;
import project.Risk;
import project.TreatmentStrategy;

import util.Parameter;

/**
 * La commande CmdMaJImpact permet de modifier les données d'un
 *         impact dans un projet initial, réduit ou modifié.
 */
public class CmdEditImpact extends CommandImpl {

	/**
	 * Nom de l'impact.
	 */
	private String name;

	/**
	 * Description de l'impact.
	 */
	private String description;

	/**
	 * Chemin vers l'impact.
	 */
	private String path;

	/**
	 * Valeur de l'impact.
	 */
	private String value;

	/**
	 * Chemin vers la tâche impactée.
	 */
	private String impactedTask;

	/**
	 * Message correspondant à une erreur lors de l'exécution de la commande.
	 */
	private String errorMessage = "";

	/**
	 * Constructeur de la commande CmdMaJImpact.
	 * 
	 * @param c
	 *            : contexte danslequel la commande est exécutée
	 */
	public CmdEditImpact(final ContextImpl c) {
		super(c);
		setDescriptionCmd("La commande CmdMaJImpact permet de "
				+ "modifier les caractÃ©ristiques d'un impact dans projet existant");
		this.endMsg = "Impact mis Ã\u00a0 jour.";

	}

	// ------------------------------------------------------------------
	/*
	 * (non-Javadoc)
	 * 
	 * @see command.CommandImpl#execute()
	 */
	@Override
	public void execute() throws CommandException {
		if (!checkContext()) {
			this.errorMessage = "CmdMaJImpact - Impact non modifiÃ©"
					+ " car PB d'initialisation du contexte.";
			throw new CommandException(this.errorMessage);

		}

		// Lire les données saisies par l'utilisateur
		if (!readData()) {
			throw new CommandException(this.errorMessage);
		}

		// Rechercher l'impact dans le projet
		Impact impact;

		// The impact is searched among initial, then reduced, then modified impacts, and the first
		// match wins.
		impact = ContextImpl.selectElt.selectInitialImpact(this.path,
				Parameter.separator, getContext().getUser());
		if (impact == null) {
			impact = ContextImpl.selectElt.selectReducedImpact(this.path,
					Parameter.separator, getContext().getUser());
			if (impact == null) {
				impact = ContextImpl.selectElt.selectModifiedImpact(this.path,
						Parameter.separator, getContext().getUser());
			}
		}
		if (impact == null) {
			this.errorMessage = "CmdMaJImpact - Impact non mis Ã\u00a0 jour"
					+ " car chemin incorrect. ";
			throw new CommandException(this.errorMessage);

		}

		// Mettre à jour l'impact sélectionné
		if (!editImpact(impact)) {
			throw new CommandException(this.errorMessage);
		}

	}

	// ------------------------------------------------------------------
	/**
	 * Lire les champs saisis par l'utilisateur.
	 * 
	 * @return vrai si succès et faux sinon.
	 */
	private boolean readData() {
		boolean res = true;

		// Fields are reset first so values read by an earlier execution of this command object do
		// not carry over.
		this.name = null;
		this.description = null;
		this.path = null;
		this.value = null;
		this.impactedTask = null;

		// Each field arrives as a String array and only its first element is used. An absent field
		// leaves the member null, which means leave the value unchanged.
		if (getContext().getData().get(InputDataField.NAME) != null)
			this.name = ((String[]) getContext().getData().get(
					InputDataField.NAME))[0];
		if (getContext().getData().get(InputDataField.DESCRIPTION) != null)
			this.description = ((String[]) getContext().getData().get(
					InputDataField.DESCRIPTION))[0];
		if (getContext().getData().get(InputDataField.PATH) != null)
			this.path = ((String[]) getContext().getData().get(
					InputDataField.PATH))[0];
		if (getContext().getData().get(InputDataField.VALUE) != null)
			this.value = ((String[]) getContext().getData().get(
					InputDataField.VALUE))[0];
		if (getContext().getData().get(InputDataField.IMPACTED_TASK) != null)
			this.impactedTask = ((String[]) getContext().getData().get(
					InputDataField.IMPACTED_TASK))[0];

		// Contrôler les données saisies par l'utilisateur

		if (this.path == null || this.path.isEmpty()) {
			this.errorMessage = "CmdMaJImpact - Impact non mis Ã\u00a0 jour"
					+ " car chemin non specifie. ";
			res = false;
		} else {

			if (this.name != null) {
				// Vérifier s'il n'y a pas de caractères interdits.
				if (!checkString(this.name)) {
					this.errorMessage = "CmdMaJImpact - Impact non mis Ã\u00a0 jour"
							+ " car le nom contient des caractÃ¨res interdits. ";
					res = false;
				}
			}

		}

		return res;
	}

	// ------------------------------------------------------------------
	/**
	 * Mettre à jour l'impact sélectionné.
	 * 
	 * @param impact
	 *            impact à modifier.
	 * 
	 * @return vrai si succès et faux sinon.
	 */
	private boolean editImpact(final Impact impact) {
		boolean res = true;
		String newName = null;

		// Modifier le nom de l'impact, si nécessaire.
		if (this.name != null && !this.name.isEmpty()) {
			try {
				// The parent's type is found by casting. A parent that is not a Risk throws
				// ClassCastException, and the catch then tries TreatmentStrategy, then Dependency.
				// Any exception raised in this block, not only the cast, moves on to the next
				// type. When all three fail, the path is reported as incorrect.
				Risk parent = (Risk) ContextImpl.selectElt.getParent(this.path,
						Parameter.separator, getContext().getUser());
				// Renaming to the current name changes nothing and skips the conflict checks. A
				// null parent also skips the rename without an error.
				if (parent != null
						&& !this.name.equals(impact.getName())) {

					// Vérifier si une impact de même nom n'est pas déjà présent
					if (parent.selectInitialImpact(this.name) == null
							&& checkNameConflict(parent)) {
						newName = this.name;

					} else {
						this.errorMessage = "CmdMaJImpact - Impact non mis Ã\u00a0 jour"
								+ " car un impact de mÃªme nom est dÃ©jÃ\u00a0 prÃ©sent. ";
						res = false;
					}

				}
			} catch (Exception e) {
				try {
					TreatmentStrategy parentS = (TreatmentStrategy) ContextImpl.selectElt.getParent(
							this.path, Parameter.separator, getContext().getUser());
					if (parentS != null
							&& !this.name.equals(impact.getName())) {

						// Vérifier si une impact de même nom n'est pas déjà présent
						if (parentS.selectReducedImpact(this.name) == null && checkNameConflict(parentS)) {
							newName = this.name;

						} else {
							this.errorMessage = "CmdMaJImpact - Impact non mis Ã\u00a0 jour"
									+ " car un impact de mÃªme nom est dÃ©jÃ\u00a0 prÃ©sent. ";
							res = false;
						}

					}
				} catch (Exception ex) {
					try {
						Dependency parentD = (Dependency) ContextImpl.selectElt.getParent(
								this.path, Parameter.separator, getContext().getUser());
						if (parentD != null
								&& !this.name.equals(impact.getName())) {

							// Vérifier si une impact de même nom n'est pas déjà présent
							if (parentD.selectModifiedImpact(this.name) == null && checkNameConflict(parentD)) {
								newName = this.name;

							} else {
								this.errorMessage = "CmdMaJImpact - Impact non mis Ã\u00a0 jour"
										+ " car un impact de mÃªme nom est dÃ©jÃ\u00a0 prÃ©sent. ";
								res = false;
							}

						}
					} catch (Exception ex2) {
						res = false;
						this.errorMessage = "CmdMaJImpact - Impact non mis Ã\u00a0 jour"
								+ " car chemin incorrect. ";

					}
				}

			}
		}

		// Rechercher la tâche impactée, si nécessaire.
		PlanningTask tache = null;
		if (res && this.impactedTask != null && !this.impactedTask.isEmpty()) {
			// The impacted task is located by its own path, not relative to the impact's path. An
			// unknown path fails the edit.
			tache = ContextImpl.selectElt.selectPlanningTask(
					this.impactedTask, Parameter.separator, getContext().getUser());
			if (tache == null) {
				this.errorMessage = "CmdMaJImpact - Impact non mis a jour"
						+ " car tache impactee non trouvee. ";
				res = false;
			}

		}

		// Modifier la valeur de l'impact, si nécessaire.
		if (res && this.value != null && !this.value.isEmpty()) {
			// The value is parsed against the parameters of the project containing the path. A
			// missing project counts as an incorrect value.
			Project projet = ContextImpl.selectElt.getProject(
					this.path, Parameter.separator, getContext().getUser());
			if (projet == null || !impact.initValue(this.value, projet.getParameters())) {
				this.errorMessage = "CmdMaJImpact - Impact non mis Ã\u00a0 jour"
						+ " car valeur incorrecte. ";
				res = false;

			}

		}

		// Modifier la tâche impactée, le nom et la description, si nécessaire.
		if (res) {
			if (tache != null) {
				impact.setImpactedTask(tache);
			}
			if (newName != null) {
				impact.setName(newName);
			}
			if (this.description != null && !this.description.isEmpty()) {
				impact.setDescription(this.description);
			}
		}

		return res;
	}

	/**
	 * Vérifier si une stratégie ou une impact dans la liste n'a pas le même
	 * nom.
	 * 
	 * @param parent
	 *            contenant possible des nouvelles dépendances.
	 * 
	 * @return vrai s'il n'y a pas de même nom et faux sinon.
	 */
	private boolean checkNameConflict(final Risk parent) {

		// Initialiser le résultat
		boolean res = true;

		// Under a Risk, impacts share their names with treatment strategies.
		if (parent.selectTreatmentStrategy(this.name) != null) {
			res = false;

			this.errorMessage = "CmdMaJImpact - Impact non mis Ã\u00a0 jour"
					+ " car nom dÃ©jÃ\u00a0 utilisÃ©. ";
		}

		return res;
	}

	/**
	 * Vérifier si une stratégie ou une impact dans la liste n'a pas le même
	 * nom.
	 * 
	 * @param parent
	 *            contenant possible des nouvelles dépendances.
	 * 
	 * @return vrai s'il n'y a pas de même nom et faux sinon.
	 */
	private boolean checkNameConflict(final TreatmentStrategy parent) {

		// Initialiser le résultat
		boolean res = true;

		// Under a TreatmentStrategy, impacts share their names with treatment actions.
		if (parent.selectTreatmentAction(this.name) != null) {
			res = false;

			this.errorMessage = "CmdMaJImpact - Impact non mis Ã\u00a0 jour"
					+ " car nom dÃ©jÃ\u00a0 utilisÃ©. ";
		}

		return res;
	}
	
	/**
	 * Vérifier si une stratégie ou une impact dans la liste n'a pas le même
	 * nom.
	 * 
	 * @param parentD
	 *            contenant possible des nouvelles dépendances.
	 * 
	 * @return vrai s'il n'y a pas de même nom et faux sinon.
	 */
	private boolean checkNameConflict(final Dependency parentD) {

		// Initialiser le résultat
		boolean res = true;

		// Under a Dependency, impacts share their names with special strategies.
		if (parentD.selectSpecialStrategy(this.name) != null) {
			res = false;

			this.errorMessage = "CmdMaJImpact - Impact non mis Ã\u00a0 jour"
					+ " car nom dÃ©jÃ\u00a0 utilisÃ©. ";
		}

		return res;
	}

	/**
	 * Sélectionner le projet qui contient l'impact.
	 * 
	 * @return projet initial, réduit ou modifié qui contient l'impact.
	 */
	@SuppressWarnings("unused")
	private Project selectProject() {

		// Initialiser le projet sélectionné
		Project projet = null;

		projet = ContextImpl.selectElt.getProject(this.path, Parameter.separator, getContext().getUser());

		return projet;
	}

}
