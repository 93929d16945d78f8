/*
 * Moves a planning task, found by its path, under another node found by newPath, within the
 * current user's projects. execute checks the context, reads both paths with readData, looks the
 * task up, and passes it to moveTask. moveTask resolves the old and new parent nodes and refuses a
 * name already used in the target. It then relinks the task and rewrites its stored path. Every
 * failure sets errorMessage and surfaces as a CommandException from execute.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.Node;
import project.PlanningTask;
import project.Project;

import util.Parameter;

public class CmdMovePlanningTask extends CommandImpl {

	/**
	 * First element of the PATH and NEW_PATH data arrays, reset on every readData call.
	 */
	private String
		path,
		newPath;
	private String errorMessage;
	
	public CmdMovePlanningTask(ContextImpl c) {
		super(c);
		errorMessage = "";
		this.setDescriptionCmd("La commande DeplacerTachePlanning permet de d\u00c3\u00a9placer un tache dans un projet.");
		endMsg = "T\u00c3\u00a2che planning d\u00c3\u00a9plac\u00c3\u00a9e.";
	}
	
	@Override
	public void execute() throws CommandException {
		if (!checkContext()) { 
			errorMessage= "cmdDeplacerTachePlanning - TachePlanning non d\u00c3\u00a9plac\u00c3\u00a9e car PB d'initialisation du contexte.";
			throw new CommandException(errorMessage);
		}
		if (!readData()) { throw new CommandException(errorMessage); }
		if (ContextImpl.selectElt.selectPlanningTask(path,Parameter.separator,getContext().getUser()) == null) {
			errorMessage = "cmdDeplacerTachePlanning - TachePlanning non d\u00c3\u00a9plac\u00c3\u00a9e car non trouv\u00c3\u00a9e. ";
			throw new CommandException(errorMessage); 
		}
		PlanningTask t = ContextImpl.selectElt.selectPlanningTask(path,Parameter.separator,getContext().getUser());
		if (!moveTask(t)) { throw new CommandException(errorMessage); }
	}
	
	private boolean readData() {
		boolean res = true;
		path = null;
		newPath = null;
		if (getContext().getData().get(InputDataField.PATH)!=null) {
			path = ((String[])getContext().getData().get(InputDataField.PATH))[0]; 
		}
		if (getContext().getData().get(InputDataField.NEW_PATH)!=null) {
			newPath = ((String[])getContext().getData().get(InputDataField.NEW_PATH))[0]; 
		}
		if ( ( path == null ||path.isEmpty() ) ) {
			errorMessage = "cmdDeplacerTachePlanning - Tache planning non d\u00c3\u00a9plac\u00c3\u00a9e car chemin non specifie. ";
			res = false;
		}
		// When both paths are missing, this message overwrites the previous one.
		if ( ( newPath == null || newPath.isEmpty() ) ) {
			errorMessage = "cmdDeplacerTachePlanning - Tache planning non d\u00c3\u00a9plac\u00c3\u00a9e car nouveau chemin non specifie. ";
			res = false;
		}
		return res;
	}
	
	private boolean moveTask( PlanningTask aDeplacer ) {
		boolean res = true;
		if (newPath != null && !newPath.isEmpty()) {
			Node nouvParent = ContextImpl.selectElt.selectNode( newPath, Parameter.separator, getContext().getUser() );
			// The old parent is derived from the task's own path; it is the node the task is
			// removed from once it has been attached to the new parent.
			Node ancParent = (Node) ContextImpl.selectElt.getParent( path, Parameter.separator, getContext().getUser() );
			if (nouvParent == null || ancParent == null ) {
				errorMessage = "cmdDeplacerTachePlanning - Tache planning non d\u00c3\u00a9plac\u00c3\u00a9e car chemin incorrect. ";
				return false;
			}
			String nouvEmpl = new String(newPath);
			// A separator is appended only when newPath does not already end with one: writing the
			// separator as /, newPath P/L with task T gives P/L/T, and P/L/ gives the same.
			if (!nouvEmpl.endsWith(Parameter.separator)) nouvEmpl += Parameter.separator;
			nouvEmpl += aDeplacer.getName();
			// A task of the same name already under the new parent fails the move; this includes
			// the task itself when newPath names its current parent.
			if (nouvParent.selectPlanningTask(aDeplacer.getName()) == null ) {
				if (checkNameConflict(nouvParent,aDeplacer.getName())){
					// The task is added to the new parent before it leaves the old one, and its
					// stored path is updated last.
					nouvParent.addPlanningTask(aDeplacer);
					ancParent.removePlanningTask( aDeplacer.getName() );
					aDeplacer.setPath(nouvEmpl);
				} else { 
					res = false;
				}
			} else {
				res = false;
				errorMessage = "cmdDeplacerTachePlanning - Tache planning non d\u00c3\u00a9plac\u00c3\u00a9e car une t\u00c3\u00a2che de m\u00c3\u00aame nom est d\u00c3\u00a9j\u00c3\u00a0 pr\u00c3\u00a9sente dans "+nouvEmpl+". ";
			}
		} else {
			res = false;
			errorMessage = "cmdDeplacerTachePlanning - Tache planning non d\u00c3\u00a9plac\u00c3\u00a9e car nouveau chemin non specifie. ";
		}
		return res;
	}
	
	private boolean checkNameConflict(Node parent, String nomTache) {
		boolean res = true;
		// The project is looked up from the old path, so the root branch only matches when the
		// target is the root of the task's own project. There the name must not match a risk,
		// result or tasks set, while any other node only checks its tasks sets.
		Project projet = ContextImpl.selectElt.getProject( path, Parameter.separator, getContext().getUser() );
		if (parent == projet) {
			if (projet.selectRisk(nomTache)!= null || 
				projet.selectResult(nomTache)!= null || 
				projet.selectTasksSet(nomTache)!= null) {
				res = false;
				errorMessage = "CmdCreerTachePlanning - T\u00c3\u00a2che planning non d\u00c3\u00a9plac\u00c3\u00a9e car nom d\u00c3\u00a9j\u00c3\u00a0 utilis\u00c3\u00a9. ";
			}
		} else { 
			if (parent.selectTasksSet(nomTache)!= null) {
				res = false;
				errorMessage = "CmdDeplacerTachePlanning - T\u00c3\u00a2che planning non d\u00c3\u00a9plac\u00c3\u00a9e car nom d\u00c3\u00a9j\u00c3\u00a0 utilis\u00c3\u00a9. ";
			}
		}
		return res;
	}
}
