package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import project.CriticalResource;
import project.Node;
import project.PlanningTask;
import project.Project;
import project.Task;

import util.Convert;
import util.Duration;
import util.Pair;
import util.Parameter;

/**
 * Command that edits a planning task found by its path. Fields left out of the input keep their
 * current value, except the category, the predecessors and the critical resources, which are
 * rewritten even when absent.
 */
public class CmdEditPlanningTask extends CommandImpl {

	/**
	 * Chemin de la tâche à modifier.
	 */
	private String path;

	/**
	 * Nom de la tâche à modifier.
	 */
	private String name;

	/**
	 * Description de la tâche à modifier.
	 */
	private String description;

	/**
	 * Type de la tâche (Task/Milestone)
	 */
	private String type;
	/**
	 * State of the task (Active / Not active / By default).
	 */
	private String isActive;

	/**
	 * Durée théorique de la tâche.
	 */
	private String theoriticalDuration;

	/**
	 * Durée réelle de la tâche.
	 */
	private String realDuration;

	/**
	 * Catégorie de la tâche.
	 */
	private String category;

	/**
	 * Cout de la tâche.
	 */
	private String cost;

	/**
	 * Liste correspondant aux chemins des dépendances prédécesseurs
	 * immédiates de la tâche
	 */
	private String[] previousTasks;

	/**
	 * Liste correspondant aux chemins des dépendances successeurs
	 * immédiates de la tâche
	 */
	private String[] succTasks;

	/**
	 * Critical resources needed for the task
	 */
	private String[] criticalResources;
	
	/**
	 * Rates of criticals resources need for the task
	 */
	private String[] taskRate;

	/**
	 * Message correspondant à une erreur lors de l'exécution de la commande.
	 */
	private String errorMessage = "";

	/**
	 * Constructeur de la commande MaJTachePlanning.
	 * 
	 * @param c
	 *            : contexte dans lequel la commande est exécutée
	 */
	public CmdEditPlanningTask(final ContextImpl c) {
		super(c);
		setDescriptionCmd("La commande MaJTachePlanning permet de modifier les "
				+ "caractÃ©ristiques d'un tache dans un projet existant.");
	}

	// ------------------------------------------------------------------
	/*
	 * (non-Javadoc)
	 * 
	 * @see command.CommandImpl#execute()
	 */
	@Override
	public void execute() throws CommandException {
		this.endMsg = "TÃ¢che planning mise Ã\u00a0 jour.";

		if (!checkContext()) {
			this.errorMessage = "CmdMaJTachePlanning - TachePlanning non modifiÃ©e"
					+ " car PB d'initialisation du contexte.";
			throw new CommandException(this.errorMessage);

		}

		// Lire les donnÃ©es saisies par l'utilisateur
		if (!readData()) {
			throw new CommandException(this.errorMessage);
		}

		// SÃ©lectionner le projet courant
		Project p = ContextImpl.selectElt.getProject(this.path, Parameter.separator, getContext().getUser());
		if (p == null) {
			this.errorMessage = "CmdAddPlanningTask - Planning task not added: " + "incorrect path.";
			throw new CommandException(this.errorMessage);
		}

		if (ContextImpl.selectElt.selectPlanningTask(this.path, Parameter.separator, getContext().getUser()) == null) {
			this.errorMessage = "CmdMaJTachePlanning - TachePlanning non mise Ã\u00a0 jour"
					+ " car non trouvÃ©e. ";
			throw new CommandException(this.errorMessage);

		}

		// Modifier les caractÃ©ristiques de la tÃ¢che sÃ©lectionnÃ©e
		PlanningTask t = ContextImpl.selectElt.selectPlanningTask(
				this.path, Parameter.separator, getContext().getUser());
		if (!editTask(t, p)) {
			throw new CommandException(this.errorMessage);
		}

	}

	// ------------------------------------------------------------------
	/**
	 * lire les champs saisis par l'utilisateur.
	 * 
	 * @return vrai si succÃ¨s et faux sinon.
	 */
	@SuppressWarnings("deprecation")
	private boolean readData() {
		boolean res = true;

		this.path = null;
		this.name = null;
		this.description = null;
		this.theoriticalDuration = null;
		this.realDuration = null;
		this.type = null;
		this.category = null;
		this.cost = null;
		this.previousTasks = null;
		this.succTasks = null;
		this.isActive = null;
		this.criticalResources = null;
		this.taskRate = null;

		if (getContext().getData().get(InputDataField.PATH) != null) {
			this.path = ((String[]) getContext().getData().get(InputDataField.PATH))[0];
		}
		if (getContext().getData().get(InputDataField.NAME) != null) {
			this.name = ((String[]) getContext().getData().get(InputDataField.NAME))[0];
		}
		if (getContext().getData().get(InputDataField.DESCRIPTION) != null) {
			this.description = ((String[]) getContext().getData().get(InputDataField.DESCRIPTION))[0];
		}
		if (getContext().getData().get(InputDataField.THEORITICAL_DURATION) != null) {
			this.theoriticalDuration = ((String[]) getContext().getData().get(InputDataField.THEORITICAL_DURATION))[0];
		}
		if (getContext().getData().get(InputDataField.REAL_DURATION) != null) {
			this.realDuration = ((String[]) getContext().getData().get(InputDataField.REAL_DURATION))[0];
		}
		if (getContext().getData().get(InputDataField.COST) != null) {
			this.cost = ((String[]) getContext().getData().get(InputDataField.COST))[0];
		}
		if (getContext().getData().get(InputDataField.CATEGORY) != null) {
			this.category = ((String[]) getContext().getData().get(InputDataField.CATEGORY))[0];
		}
		// A missing category becomes an empty string, so TaskCategory.fromString always receives a
		// non-null value.
		if (this.category == null) {
			this.category = "";
		}
		// List fields keep every value sent and stay null when absent. A null predecessor list
		// removes all current predecessors, while a null successor list leaves the successors
		// unchanged.
		this.previousTasks = (String[]) getContext().getData().get(InputDataField.PREVIOUS_TASKS);
		this.criticalResources = (String[]) getContext().getData().get(InputDataField.CRITICAL_RESOURCES);	
		this.taskRate = (String[]) getContext().getData().get(InputDataField.TASKRATE);

		this.succTasks = (String[]) getContext().getData().get(InputDataField.SUCC_TASKS);

		if (getContext().getData().get(InputDataField.TYPE) != null) {
			this.type = ((String[]) getContext().getData().get(InputDataField.TYPE))[0];
		}
		if (getContext().getData().get(InputDataField.IS_ACTIVE) != null) {
			this.isActive = ((String[]) getContext().getData().get(InputDataField.IS_ACTIVE))[0];
		}

		// ContrÃ´ler les donnÃ©es saisies par l'utilisateur
		if (this.path == null || this.path.isEmpty()) {
			this.errorMessage = "CmdMaJTachePlanning - Tache planning non modifiÃ©e"
					+ " car chemin non specifie. ";
			res = false;
		} else {
			if (this.name != null) {
				// VÃ©rifier s'il n'y a pas de caractÃ¨res interdits.
				if (!checkString(this.name)) {
					this.errorMessage = "CmdMaJTachePlanning - TÃ¢che planning non mise Ã\u00a0 jour"
							+ " car le nom contient des caractÃ¨res interdits. ";
					res = false;
				}
			}
		}

		return res;
	}

	// ------------------------------------------------------------------
	/**
	 * Mettre Ã  jour la tÃ¢che sÃ©lectionnÃ©e.
	 * 
	 * @param aModifier
	 *            tÃ¢che Ã  modifier
	 * @param p
	 *            contenant la tÃ¢che
	 * 
	 * @return vrai si succÃ¨s et faux sinon.
	 */
	@SuppressWarnings("deprecation")
	private boolean editTask(final PlanningTask aModifier, final Project p) {

		// Initialiser le résultat
		boolean res = true;

		// Modifier le nom de la tâche, si nécessaire.
		if (this.name != null && !this.name.isEmpty() && !aModifier.getName().equals(this.name)) {
			Node parent = (Node) ContextImpl.selectElt.getParent(this.path,
					Parameter.separator, getContext().getUser());
			// The rename needs a parent and no sibling planning task with the new name. A null
			// parent is reported with the same-name message.
			if (parent != null && parent.selectPlanningTask(this.name) == null) {
				if (checkNameConflict(parent)) {
					aModifier.setName(this.name);
					// The new path keeps everything up to and including the last separator and
					// appends the new name, so A<sep>B<sep>old becomes A<sep>B<sep>new. With no
					// separator, fin is -1 and the path becomes the new name alone.
					int fin = aModifier.getPath().lastIndexOf(Parameter.separator);
					String nouvChemin = aModifier.getPath().substring(0,
							fin + 1)
							+ this.name;
					aModifier.setPath(nouvChemin);

				} else {
					res = false;
				}
			} else {
				this.errorMessage = "CmdMaJTachePlanning - Tache planning non modifiee"
						+ " car une tache de meme nom est dejaï¿½ presente. ";
				res = false;
			}
		}

		// Modifier la description de la tâche, si nécessaire.
		if (res && this.description != null && !this.description.isEmpty()) {
			aModifier.setDescription(this.description);
		}

		Project projet = ContextImpl.selectElt.getProject(
				this.path, Parameter.separator, getContext().getUser());

		// Modifier la durÃ©e thÃ©orique de la tÃ¢che, si nÃ©cessaire.
		if (res && this.theoriticalDuration != null && !this.theoriticalDuration.isEmpty()) {
			Duration d = null;
			d = Convert.stringToDuration(this.theoriticalDuration, Parameter.separator,
					projet.getParameters());
			if (d != null) {
				aModifier.setTheoriticalDuration(d);
			} else {
				this.errorMessage = "CmdMaJTachePlanning - Tache planning non modifiÃ©e"
						+ " car PB de format de duree. ";
				res = false;
			}
		}

		// Modifier la durÃ©e rÃ©elle de la tÃ¢che, si nÃ©cessaire.
		if (res && this.realDuration == null && this.theoriticalDuration != null && !this.theoriticalDuration.isEmpty()) {
			this.realDuration = new String(this.theoriticalDuration);
			Duration d = null;
			d = Convert.stringToDuration(this.realDuration, Parameter.separator,
					projet.getParameters());
			if (d == null) {
				this.errorMessage = "CmdMaJTachePlanning - Tache planning non modifiÃ©e"
						+ " car PB de format de duree. ";
				res = false;
			}
		}

		// Modifier le type de la tÃ¢che, si nÃ©cessaire.
		if (res && this.type != null && !this.type.isEmpty()) {
			aModifier.setTaskType(Task.TaskType.fromString(this.type));
		}

		// Modifier le cout de la tÃ¢che, si nÃ©cessaire.
		if (res && this.cost != null && !this.cost.isEmpty()) {
			try {
				aModifier.setCost(Double.parseDouble(this.cost));
			} catch (NumberFormatException e) {
				this.errorMessage = "CmdMaJTachePlanning - Tache planning non mise a jour car cout incorrect. ";
				res = false;
			}
		}
		// Modifier l'ï¿½tat d'activitï¿½ de la tÃ¢che, si nï¿½cessaire.
		if (res && this.isActive != null && !this.isActive.isEmpty()) {
			// Only the exact lowercase strings true and false are accepted. Any other value fails
			// the edit.
			if (this.isActive.equals("true")) {
				aModifier.setIsActive(true);
			} else if (this.isActive.equals("false")) {
				aModifier.setIsActive(false);
			} else {
				this.errorMessage = "CmdMaJTachePlanning - Tache planning non modifiÃ©e"
						+ " car PB de format de estActive. ";
				res = false;
			}
		}

		// Crï¿½er la liste de N*H dï¿½pendances prï¿½dï¿½cesseurs immï¿½diates/
		// successeurs.

		Collection<PlanningTask> nouvTachePrec = new ArrayList<PlanningTask>();
		PlanningTask tp = null;
		// The loop stops at the first predecessor path that does not resolve. No predecessor
		// change is made after that.
		for (int i = 0; res && this.previousTasks != null && i < this.previousTasks.length; i++) {
			tp = ContextImpl.selectElt.selectPlanningTask(this.previousTasks[i], 
					Parameter.separator, getContext().getUser());
			if (tp != null) {
				nouvTachePrec.add(tp);
			} else {
				this.errorMessage = "CmdCreerTachePlanning - Tache planning non modifiee"
						+ " car tache precedente non trouvee. ";
				res = false;
			}

		}

		if (res) {
			// Vï¿½rifier que les dï¿½pendances prï¿½dï¿½cesseurs/successeurs
			// immï¿½diats
			// soient diffï¿½rentes.
			// Vï¿½rifier que les dï¿½pendances prï¿½dï¿½cesseurs
			// immï¿½diates/successeurs immï¿½diats soient valides.

			// Vï¿½rifier qu'il n'y a pas de cycle dans le graphe de
			// prï¿½cï¿½dence
			// quand une tï¿½che passï¿½e en paramï¿½tre est ajoutï¿½e
			// comme tï¿½che
			// prï¿½cedente d'une autre. Si c'est le cas, ce lien n'est pas
			// crï¿½ï¿½.
			String nomsTachesCycle = "";
			boolean ajoutOK = false;

			// La première boucle sert à supprimer les tacheprecedentes qui ont été supprimées.
			// Elle crée un tableau qui a pour but de contenir les taches prec qui ne sont pas dans nouvTachePrec
			Iterator<PlanningTask> it = aModifier.getPreviousTasks().iterator();
					PlanningTask ancTache = null;
			ArrayList<PlanningTask> tabAncTache = new ArrayList<>();
			while(it.hasNext()){
				ancTache = it.next();
				if(!nouvTachePrec.contains(ancTache)){
					tabAncTache.add(ancTache);
				}
			}
			// On supprime les taches precedentes qui sont supprimées et stocké dans tabAncTache
			for(int a = 0 ; a < tabAncTache.size() ; a ++){
				aModifier.removePreviousTask(tabAncTache.get(a));
			}
			// Une fois les taches supprimées, on ajoute que les taches qui ne sont pas déjà dans le tableau de tâches précédentes
			it = nouvTachePrec.iterator();
			PlanningTask nouvTache = null;
			while (it.hasNext()) {
				nouvTache = it.next();
				// A task listed as its own predecessor is skipped without a message. Predecessors
				// already linked are left as they are.
				if (nouvTache != aModifier) {
					if (aModifier.selectPreviousTask(nouvTache) == null) {
						// A false return is treated as a rejected cycle. The name is collected for
						// the end message and the edit still succeeds.
						ajoutOK = aModifier.addPreviousTask(nouvTache);
						if (!ajoutOK) {
							nomsTachesCycle += nouvTache.getName() + ", ";
						}
					}
				}
			}

			if (!nomsTachesCycle.isEmpty()) {
				// Enlever les deux derniers
				// caractères ", ".
				nomsTachesCycle = nomsTachesCycle.substring(0, nomsTachesCycle.length() - 2);
				if (nomsTachesCycle.contains(",")) {
					this.endMsg += " Les tÃ¢ches : " + nomsTachesCycle + " n'ont pas Ã©tÃ© ajoutÃ©es "
							+ "comme tÃ¢ches prÃ©cÃ©dentes de " + aModifier.getName()
							+ " pour Ã©viter la crÃ©ation de cycles dans le graphe de prÃ©cÃ©dence. ";
				} else {
					this.endMsg += " La tÃ¢che : " + nomsTachesCycle + " n'a pas Ã©tÃ© ajoutÃ©e "
							+ "comme tÃ¢che prÃ©cÃ©dente de " + aModifier.getName()
							+ " pour Ã©viter la crÃ©ation d'un cycle dans le graphe de prÃ©cÃ©dence. ";
				}
			}// On met la nouvelle categorie a la tache
			// The category is set on every edit that reaches this point. An absent field passes an
			// empty string.
			Task.TaskCategory nouveauCategorie = Task.TaskCategory.fromString(this.category);

			aModifier.setTaskCategory(nouveauCategorie);
			if (this.succTasks != null) {

				// On enleve d'abord les anciennes taches succ
				ArrayList<PlanningTask> succ = new ArrayList<PlanningTask>();
				// Current successors are copied before removal so the collection is not changed
				// while it is iterated. A non-null list, even an empty one, replaces all
				// successors. Each successor is relinked by making this task its predecessor;
				// unresolved paths and rejected links are skipped silently.
				for (PlanningTask t : aModifier.getSuccTasks()) {
					succ.add(t);
				}
				for (PlanningTask t : succ) {
					aModifier.removeSuccTask(t);
				}
				for (String s : this.succTasks) {
					PlanningTask t = ContextImpl.selectElt.selectPlanningTask(
							s, Parameter.separator, getContext().getUser());
					if (t != null) {
						t.addPreviousTask(aModifier);
					}
				}
			}
		}
		
		// critical resources update
		ArrayList<Pair<CriticalResource, Integer>> listCR = new ArrayList<Pair<CriticalResource, Integer>>();
		// When this field is absent, all critical resources are cleared. After an earlier failure
		// the task keeps its critical resources.
		if (res && this.criticalResources != null) {
			ArrayList<CriticalResource> setCR = p.getCriticalResources();
			System.out.println(" this.criticalResources.length: " + this.criticalResources.length);
			System.out.println(" this.taskRate.length: " + this.taskRate.length);
			ArrayList<Pair<CriticalResource, Integer>> arrL = new ArrayList<Pair<CriticalResource, Integer>>();
			// k indexes taskRate and can run ahead of i. It moves once per resource and once more
			// for each empty rate met while scanning. Example: with resources [R2], rates ["",
			// "5"] and project resources [R1, R2], the empty rate at j=0 moves k to 1, then R2
			// matches at j=1 with rate 5.
			int k = 0;
			for (int i = 0; res && i < this.criticalResources.length; i++) {
				boolean notFound = true;
				System.out.println("RC " + (i + 1) + "/" + this.criticalResources.length + " -> " + this.criticalResources[i]);
				for (int j = 0; notFound && res && j < setCR.size(); j++) {
					// Sauter les taux vides
					if ("".equals(taskRate[k])) {
						k++;
					}
					if (setCR.get(j).sameName(this.criticalResources[i])) {
						try {
							listCR.add(new Pair<CriticalResource, Integer>(setCR.get(j), Integer.valueOf(this.taskRate[k])));
						} catch (Exception e) {
							this.errorMessage = "CmdAddPlanningTask - Critical Resource not added: incorrect rate for CriticalResource " + this.criticalResources[i] + ". ";
							res = false;
						}
						notFound = false;
					}
				}
				// The first unknown resource name stops the loop. Resources matched before it are
				// still assigned below.
				if (notFound) {
					this.errorMessage = "CmdAddPlanningTask - Critical Resource not added: CriticalResource " + this.criticalResources[i] + " not found. ";
					res = false;
				}
				k++;
			}
			aModifier.setCriticalResources(listCR);
		} else if (res) {
			ArrayList<Pair<CriticalResource, Integer>> listCRVide = new ArrayList<Pair<CriticalResource, Integer>>();
			aModifier.setCriticalResources(listCRVide);
		}
		return res;
	}


	/**
	 * VÃ©rifier si une tÃ¢che dans la liste n'a pas le mÃªme nom.
	 * 
	 * @param parent
	 *            contenant possible des nouvelles tÃ¢ches de planning.
	 * 
	 * @return vrai s'il n'y a pas de mÃªme nom et faux sinon.
	 */
	private boolean checkNameConflict(final Node parent) {

		// Initialiser le rÃ©sultat
		boolean res = true;

		Project projet = ContextImpl.selectElt.getProject(
				this.path, Parameter.separator, getContext().getUser());
		// Vï¿½rifier que projet n'est pas un parent ou un
		// ensemble de
		// tï¿½ches
		if (parent == projet) {
			if (projet.selectRisk(this.name) != null || projet.selectResult(this.name) != null
					|| projet.selectTasksSet(this.name) != null) {
				res = false;

				this.errorMessage = "CmdMaJTachePlanning - TÃ¢che planning non mise Ã\u00a0 jour"
						+ " car nom dÃ©jÃ\u00a0 utilisÃ©. ";
			}
		} else {
			if (parent.selectTasksSet(this.name) != null) {
				res = false;

				this.errorMessage = "CmdMaJTachePlanning - TÃ¢che planning non mise Ã\u00a0 jour"
						+ " car nom dÃ©jÃ\u00a0 utilisÃ©. ";
			}
		}

		return res;
	}
}
