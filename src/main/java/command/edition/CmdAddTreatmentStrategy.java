package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.DelayImpact;
import project.Dependency;
import project.ProjectFactory;
import project.Risk;
import project.TreatmentStrategy;

import util.Parameter;

/**
 * La commande permettant de gérer l'ajout de stratégie de traitement (TreatmentStrategy)
 * 
 */
public class CmdAddTreatmentStrategy extends CommandImpl {
	/*
	 * ---------------------------------------------- CHAMPS -
	 * ----------------------------------------------
	 */
	/**
	 * Le chemin du risque ou de la dépendance parent de la stratégie à créer
	 */
	private String path;
	/**
	 * Le nom de la stratégie à créer
	 */
	private String name;
	/**
	 * La description de la stratégie à créer
	 */
	private String description;
	/**
	 * Le type de la stratégie à créer
	 */
	private String type;
	/**
	 * La probabilité réduite
	 */
	private String reducedProba;
	/**
	 * Le tableau des impacts réduits
	 */
	private String[] reducedImpacts;
	/**
	 * String du message d'erreur
	 */
	private String errorMessage = "";

	/*
	 * ---------------------------------------------- CONSTRUCTEUR -
	 * ----------------------------------------------
	 */
	/**
	 * Constructeur par initialisation
	 * 
	 * @param c
	 *            cible de la commande représenté par son contexte
	 */
	public CmdAddTreatmentStrategy(ContextImpl c) {
		super(c);
		setDescriptionCmd("To add a new treatment strategy in an existing project.");
		this.endMsg = "Treatment strategy added.";
	}

	/*
	 * ---------------------------------------------- METHODE - execute
	 * ----------------------------------------------
	 */
	/**
	 * Permet d'éxecuter la commande ici d'ajouter une {@link TreatmentStrategy}
	 * 
	 * @throws CommandException
	 *             - Une exception indiquant l'erreur qui ne permet pas à la
	 *             commande de se dérouler comme prévu
	 */
	public void execute() throws CommandException {
		if (!checkContext()) {
			errorMessage = "CmdAddTreatmentStrategy - Treatment strategy not added: context initialization problem.";
			throw new CommandException(errorMessage);
		}
		if (!lireDonnees()) {
			throw new CommandException(errorMessage);
		}

        // The path may name a risk or a dependency. The risk is tried first, so if both resolve,
        // the strategy goes under the risk.
        Risk parentRisk = getParentRisk();
        Dependency parentDependency = getParentDependency();
        TreatmentStrategy strategie = null;

        if(parentRisk != null){
            strategie = ProjectFactory.treatmentStrategyInstance(parentRisk);
        } else if (parentDependency != null ){
            strategie = ProjectFactory.treatmentStrategyInstance(parentDependency);
        } else {
            errorMessage = "CmdAddTreatmentStrategy - Treatment strategy not added: incorrect path. ";
        }

        // strategie stays null when the path matches neither, and execute then throws without
        // calling positionner.
        if (strategie != null && initStrategie(strategie)) {
            if (!positionner(strategie)) {
                throw new CommandException(errorMessage);
            }
            return;
        }
        throw new CommandException(errorMessage);
	}

	/*
	 * ---------------------------------------------- METHODE -lireDonnees
	 * ----------------------------------------------
	 */
	/**
	 * Méthode permettant de lire les données
	 * 
	 * @return Un boolean indiquant si l'on a réussi à lire les données
	 */
	private boolean lireDonnees() {
		boolean res = true;
		path = null;
		name = null;
		description = null;
		type = null;
		reducedImpacts = null;
		// The default "-" fails to parse and becomes -1, which means no reduced probability was
		// given.
		reducedProba = "-";

		if (getContext().getData().get(InputDataField.PATH) != null)
			path = ((String[]) getContext().getData().get(InputDataField.PATH))[0];
		if (getContext().getData().get(InputDataField.NAME) != null)
			name = ((String[]) getContext().getData().get(InputDataField.NAME))[0];
		if (getContext().getData().get(InputDataField.DESCRIPTION) != null)
			description = ((String[]) getContext().getData().get(InputDataField.DESCRIPTION))[0];
		if (getContext().getData().get(InputDataField.TYPE) != null)
			type = ((String[]) getContext().getData().get(InputDataField.TYPE))[0];
		if (getContext().getData().get(InputDataField.REDUCED_PROBABILITY) != null)
			reducedProba = ((String[]) getContext().getData().get(InputDataField.REDUCED_PROBABILITY))[0];

		reducedImpacts = ((String[]) getContext().getData().get(InputDataField.REDUCED_IMPACTS));

		// remplacement des null par des ""
		if (description == null)
			description = "";
		if (type == null)
			type = "";

		// verification que le nom ne soit pas vide ni qu'il contienne des
		// caracteres interdits
		if (path == null || path.isEmpty()) {
			errorMessage = "CmdAddTreatmentStrategy - Treatment strategy not added: path can't be empty. ";
			res = false;
		} else if (name == null || name.isEmpty()) {
			errorMessage = "CmdAddTreatmentStrategy - Treatment strategy not added: name can't be empty. ";
			res = false;
		} else if (!checkString(name)) {
			errorMessage = "CmdAddTreatmentStrategy - Treatment strategy not added: name contains forbiden characters. ";
			res = false;
		}
		return res;
	}

	/*
	 * ---------------------------------------------- METHODE - initStrategie
	 * ----------------------------------------------
	 */
	/**
	 * permet d'initialiser la stratégie avec les données lues
	 * 
	 * @param strategie
	 *            Une TreatmentStrategy déjà crée qui va être initiée
	 */
	private boolean initStrategie(TreatmentStrategy strategie) {
		boolean res = true;
		strategie.setName(name);
		strategie.setDescription(description);
		TreatmentStrategy.TreatmentStrategyType typeST = TreatmentStrategy.TreatmentStrategyType.fromString(type);
		strategie.setTreatmentStrategyType(typeST);
		// -1 marks an unset probability. This applies to a missing value, to any text that does
		// not parse, and to any negative number.
		double d = -1;
		if (reducedProba != null)
			try {
				d = Double.parseDouble(reducedProba);
			} catch (NumberFormatException e) {
				d = -1;
			}
		// Only a PREVENTIVE strategy falls back to the risk's initial probability. For example,
		// "abc" parses to -1, which is then replaced by the risk's value, say 0.3. Other types
		// keep -1, as does a path that names no risk.
		if (strategie.getTreatmentStrategyType().equals(TreatmentStrategy.TreatmentStrategyType.PREVENTIVE) && d < 0) {
			Risk parent = ContextImpl.selectElt.selectRisk(path, Parameter.separator, getContext().getUser());
			if (parent != null)
				d = parent.getInitialProbability();
		}
		strategie.setReducedProbability(d);
		return res;
	}

	/*
	 * ---------------------------------------------- METHODE -getParentRisk
	 * ----------------------------------------------
	 */
	/**
	 * permet de récuperer le risque parent de la stratégie via le chemin entré
	 * 
	 * @return Le risque éventuelement parent de la stratégie
	 */
	private Risk getParentRisk() {
		Risk parentR;
		parentR = ContextImpl.selectElt.selectRisk(path, Parameter.separator, getContext().getUser());
		return parentR;
	}

	/*
	 * ---------------------------------------------- METHODE -getParentDependency
	 * ----------------------------------------------
	 */
	/**
	 * permet de récuperer la dependance parente de la stratégie via le chemin entré
	 * 
	 * @return La dependance éventuelement parente de la stratégie
	 */
	private Dependency getParentDependency() {
		Dependency parentD;
		parentD = ContextImpl.selectElt.selectDependency(path, Parameter.separator, getContext().getUser());
		return parentD;
	}

	/*
	 * ---------------------------------------------- METHODE - positionner
	 * ----------------------------------------------
	 */
	/**
	 * Methode permmettant d'insérer la TreatmentStrategy à son bon endroit
	 * 
	 * @param strategie
	 *            La stratégie à insérer
	 */
	private boolean positionner(TreatmentStrategy strategie) {
		// The risk branch runs whenever the risk resolves, so the dependency branch is used only
		// when no risk matches. Reduced impacts are looked up among the risk's initial impacts or
		// the dependency's modified impacts. Empty names are skipped. An unknown non-empty name
		// stops the loop and rejects the strategy. Impacts are attached to the strategy before the
		// last name check, but the strategy joins its parent only at the end.
		boolean res = true;
		Risk parentR = getParentRisk();
		Dependency parentD = getParentDependency();
		if (parentR == null && parentD == null) {
			res = false;
			errorMessage = "CmdCreerStrategieTraitement - Strat\u00c3\u00a9gie de traitement non cr\u00c3\u00a9\u00c3\u00a9e car chemin incorrect. ";
		} else if ((parentR != null && parentR.selectTreatmentStrategy(name) != null)
				|| (parentD != null && parentD.selectSpecialStrategy(name) != null)) {
			res = false;
			errorMessage = "CmdAddTreatmentStrategy - Treatment strategy not added : name already used. ";
		}

		if (parentR != null) {
			if (res && reducedImpacts != null) {
				DelayImpact impact = null;
				for (int i = 0; res && i < reducedImpacts.length; i++) {
					impact = parentR.selectInitialImpact(reducedImpacts[i]);
					if (impact != null) {
						strategie.addReducedImpact(impact);
					} else {
						if (!reducedImpacts[i].isEmpty()) {
							errorMessage = "CmdAddTreatmentStrategy - Treatment strategy not added:  reduced impact "
									+ reducedImpacts[i] + " not found. ";
							res = false;
						}
					}
				}
			}
			if (res) {
				if (!verifierConflitNom(parentR)) {
					res = false;
				} else {
					parentR.addTreatmentStrategy(strategie);
				}
			}
		} else if (parentD != null) {
			if (res && reducedImpacts != null) {
				DelayImpact impact = null;
				for (int i = 0; res && i < reducedImpacts.length; i++) {
					impact = parentD.selectModifiedImpact(reducedImpacts[i]);
					if (impact != null) {
						strategie.addReducedImpact(impact);
					} else {
						if (!reducedImpacts[i].isEmpty()) {
							errorMessage = "CmdAddTreatmentStrategy - Treatment strategy not added: reduced impact "
									+ reducedImpacts[i] + " not found. ";
							res = false;
						}
					}
				}
			}
			if (res) {
				if (!verifierConflitNom(parentD)) {
					res = false;
				} else {
					parentD.addSpecialStrategy(strategie);
				}
			}
		}
		return res;
	}

	/**
	 * Permet de vérifier que le nom de la stratégie n'est pas déjà utilisé par
	 * un impact initial du risque
	 * 
	 * @param parent
	 *            le risque parent de la stratégie à créer
	 * @return true s'il n'y a pas de conflit de nom
	 */
	private boolean verifierConflitNom(Risk parent) {
		boolean res = true;
		if (parent.selectInitialImpact(name) != null) {
			res = false;
			errorMessage = "CmdAddTreatmentStrategy - Treatment strategy not added: name already used. ";
		}
		return res;
	}

	/**
	 * Permet de vérifier que le nom de la stratégie n'est pas déjà utilisé par
	 * un impact modifié de la dependance
	 * 
	 * @param parent
	 *            la dependance parente de la stratégie à créer
	 * @return true s'il n'y a pas de conflit de nom
	 */
	private boolean verifierConflitNom(Dependency parent) {
		boolean res = true;
		if (parent.selectModifiedImpact(name) != null) {
		    res = false;
		    errorMessage = "CmdAddTreatmentStrategy - Treatment strategy not added: name already used. ";
		}
		return res;
	}
}
