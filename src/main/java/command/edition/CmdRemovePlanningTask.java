package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.ArrayList;
import java.util.Iterator;

import project.DelayImpact;
import project.Dependency;
import project.Node;
import project.PlanningTask;
import project.Project;
import project.Risk;
import project.TreatmentAction;
import project.TreatmentStrategy;

import util.Parameter;

/**
 * @name     CmdRemovePlanningTask.java
 * @class    CmdRemovePlanningTask
 * @bref     classe de la commande "Supprimer une tache planning"
 */

public class CmdRemovePlanningTask extends CommandImpl {

	/**
	 * @brief path est le chemin de la tache a supprimer
	 */
	private String path;	

	/**
	 * @brief name est le nom de la tache a supprimer
	 */
	private String name;
	
	/**
	 * @brief errorMessage contient un message en cas d'erreur.
	 */    
	private String errorMessage = "";

	/**
	 * @brief constructeur
	 */
	public CmdRemovePlanningTask(ContextImpl c) {
		super(c);
		this.setDescriptionCmd(
				"La commande supprTachePlanning permet de supprimer une tache dans un projet existant.");
		endMsg = "Tâche planning supprimée.";
	}

	/**
	 * @brief permet d'execute la commande
	 * @throws CommandException
	 */
	@Override
	public void execute () throws CommandException {
		//partie initialisation du contexte
		if (! checkContext()) {
			errorMessage = 
					"CmdSupprTachePlanning - TachePlanning non supprimée car" +
					" PB d'initialisation du contexte.";
			throw new CommandException (errorMessage);
		}

		//partie lecture et vérification des données
		if (! readData ()) {
			throw new CommandException (errorMessage);
		}

		//partie suppression
		Node parent = selectParent();
		if (parent == null) {
			throw new CommandException (errorMessage);
		}
		Project projet = ContextImpl.selectElt.getProject(this.path, Parameter.separator, getContext().getUser());
		TreatmentAction action = actionOf(projet, parent.selectPlanningTask(this.name));
		if (action != null) {
			throw new CommandException ("CmdSupprTachePlanning - Tache planning non supprimée car liée à l'action de traitement "
					+ action.getName() + ". ");
		}
		removeTask(parent, projet);
	}

	/**
	 * @brief permet de lire et vérifier les données d'entrée
	 * @return result (true si les données sont correctes, false sinon).
	 */
	private boolean readData () {
		boolean res = true;
		
		//Initialisation des attributs
		this.path = null;
		this.name = null;

		//Lecture des données
		int deb;
		// Only the first element of the PATH array is used.
		if (getContext().getData().get(InputDataField.PATH) != null) {
			this.path = ((String[]) getContext().getData().
					get(InputDataField.PATH))[0];
			// The task name is the part after the last separator, so "P/T/t3" gives "t3". Without
			// a separator, lastIndexOf gives -1 and the whole path becomes the name. A trailing
			// separator gives an empty name, which the check below rejects.
			deb = this.path.lastIndexOf(Parameter.separator);
			this.name = new String(this.path.substring(deb + 1));
		}
		
		//Vérification
		if ((this.path == null) || this.path.isEmpty()) {
			errorMessage =  
					"CmdSupprTachePlanning - Tache planning non supprimée car chemin non specifie. ";
			res = false;
		}
		else if ((this.name == null) || this.name.isEmpty()) {
			errorMessage = 
					"CmdSupprTachePlanning - Tache planning non supprimée car nom non specifie. ";
			res = false;
		}
		return (res);
	}

	/**
	 * @brief permet de selectionner le parent de la tache a supprimer
	 * @return un Node ou null en cas d'erreur.
	 */	
	private Node selectParent () {
		// The parent comes from the task path. null is returned both when the parent is missing
		// and when it holds no task of that name, and errorMessage is set for each case.
		Node parent = (Node) ContextImpl.selectElt.getParent(this.path, Parameter.separator, getContext().getUser());
		if (parent == null) {
			errorMessage = 
					"CmdSupprTachePlanning - Tache planning non supprimée car chemin incorrect. ";
		}
		else {
			if(parent.selectPlanningTask(this.name) == null) {
				parent = null;
				errorMessage = 
						"CmdSupprTachePlanning - Tache planning non supprimée car non trouvée. ";
			}
		}
		return parent;
	}

	/**
	 * @brief permet de supprimer une PlanningTask
	 * dans un parent de type Node
	 */
	private void removeTask (Node parent, Project projet) {
		// selectParent has already confirmed the task exists, so aSuppr is not null here.
		PlanningTask aSuppr = parent.selectPlanningTask(this.name);

		Iterator<PlanningTask> itPrec;
		PlanningTask prec;

		// A fresh iterator is taken on each pass. The loop ends only when getPreviousTasks() is
		// empty, so removePreviousTask must take prec out of that collection.
		boolean restePrec = true;
		while (restePrec) {
			itPrec = aSuppr.getPreviousTasks().iterator();
			prec = null;
			if (itPrec.hasNext()) {
				prec = itPrec.next();
			}
			if (prec != null) {
				aSuppr.removePreviousTask(prec);
			}
			else {
				restePrec = false;
			}
		}

		Iterator<PlanningTask> itSucc;
		PlanningTask succ;

		// Each successor drops aSuppr from its previous tasks. The loop ends only once aSuppr's
		// getSuccTasks() is empty, so that call must also shrink this collection.
		boolean resteSucc = true;
		while (resteSucc) {
			itSucc = aSuppr.getSuccTasks().iterator();
			succ = null;
			if (itSucc.hasNext()) {
				succ = itSucc.next();
			}
			if (succ != null) {
				succ.removePreviousTask(aSuppr);
			}
			else {
				resteSucc = false;
			}
		}

		removeReferences(projet, aSuppr);

		// The links in both directions are cleared before the task is taken out of its parent.
		parent.removePlanningTask(aSuppr.getName());
	}

	/**
	 * The strategies of the project's risks and of its dependencies.
	 */
	static ArrayList<TreatmentStrategy> strategies(Project projet) {
		ArrayList<TreatmentStrategy> strategies = new ArrayList<TreatmentStrategy>();
		for (Risk r : projet.getRisks())
			strategies.addAll(r.getTreatmentStrategies());
		for (Dependency d : projet.getDependencies())
			strategies.addAll(d.getSpecialStrategies());
		return strategies;
	}

	/**
	 * @return a treatment action of the project that removes, replaces or adds the task, null if
	 * there is none.
	 */
	static TreatmentAction actionOf(Project projet, PlanningTask t) {
		for (TreatmentStrategy st : strategies(projet))
			for (TreatmentAction a : st.getTreatmentActions())
				if (a.getRemovedTask() == t || a.getAddedTask() == t)
					return a;
		return null;
	}

	/**
	 * The risks and dependencies of the project no longer refer to the task: it leaves the
	 * occurrence periods, and the delay impacts on it go.
	 */
	static void removeReferences(Project projet, PlanningTask aSuppr) {
		for (Risk r : projet.getRisks()) {
			r.removeLinkedTask(aSuppr.getPath());
			for (DelayImpact i : new ArrayList<DelayImpact>(r.getInitialImpacts()))
				if (i.getImpactedTask() == aSuppr)
					r.removeInitialImpact(i);
		}
		for (Dependency d : projet.getDependencies())
			for (DelayImpact i : new ArrayList<DelayImpact>(d.getModifiedImpacts()))
				if (i.getImpactedTask() == aSuppr)
					d.removeModifiedImpact(i.getName());
		for (TreatmentStrategy st : strategies(projet))
			for (DelayImpact i : new ArrayList<DelayImpact>(st.getReducedImpacts()))
				if (i.getImpactedTask() == aSuppr)
					st.removeReducedImpact(i.getName());
	}
}
