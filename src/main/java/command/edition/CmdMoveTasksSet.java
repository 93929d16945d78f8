/*
 * Moves a tasks set, with everything it contains, under another node of the current user's
 * projects. execute checks the context and reads path and newPath. It insists that path names a
 * TasksSet and that newPath names an existing node, then calls moveSet. moveSet refuses a move
 * into the set itself or its descendants and refuses names already taken. It then relinks the set
 * from its old parent to the new one and rewrites the stored path of every planning task the set's
 * iterator yields. Each failure sets errorMessage and is thrown as a CommandException.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.Iterator;

import project.Node;
import project.PlanningTask;
import project.Project;
import project.TasksSet;

import util.Parameter;

public class CmdMoveTasksSet extends CommandImpl {
	
	/**
	 * First element of PATH and NEW_PATH in the command data; reset at each readData call.
	 */
	private String 
		path,
		newPath;
	private String errorMessage;
	
	public CmdMoveTasksSet(ContextImpl c) {
		super(c);
		errorMessage = "";
		this.setDescriptionCmd("La commande CmdDeplacerLotTaches permet de d\u00c3\u00a9placer un lot de taches dans projet existant");
		endMsg = "Lot de t\u00c3\u00a2ches d\u00c3\u00a9plac\u00c3\u00a9.";
	}
	
	@Override
	public void execute() throws CommandException {
		if (!checkContext()) { 
			errorMessage= "CmdDeplacerLotTaches - Lot de taches non d\u00c3\u00a9plac\u00c3\u00a9 car PB d'initialisation du contexte.";
			throw new CommandException(errorMessage);
		}
		if (!readData()) { throw new CommandException(errorMessage); }
		// The path must name a tasks set; any other node is treated as an incorrect path.
		Node noeud = ContextImpl.selectElt.selectNode(path,Parameter.separator,getContext().getUser());
		TasksSet lot = (noeud instanceof TasksSet) ? (TasksSet) noeud : null;
		if ( lot == null ) {
			errorMessage = "CmdDeplacerLotTaches - Lot de taches non d\u00c3\u00a9plac\u00c3\u00a9 car chemin incorrect. ";
			throw new CommandException(errorMessage); 
		}
		Node parent = ContextImpl.selectElt.selectNode(newPath,Parameter.separator,getContext().getUser());
		if (parent == null) {
			errorMessage = "CmdDeplacerLotTaches - Lot de taches non d\u00c3\u00a9plac\u00c3\u00a9 car nouveau chemin incorrect. ";
			throw new CommandException(errorMessage);
		}
		if (!moveSet(parent,lot)) { throw new CommandException(errorMessage); }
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
		// newPath is only checked when path is present, so a missing path reports the path message
		// alone.
		if ( path != null && !path.isEmpty() ) {
			if (newPath == null || newPath.isEmpty()  ) {
				errorMessage = "CmdDeplacerLotTaches - Lot de taches non d\u00c3\u00a9plac\u00c3\u00a9 car nouveau chemin non specifie. ";
				res = false;
			}
		} else {
			errorMessage = "CmdDeplacerLotTaches - Lot de taches non d\u00c3\u00a9plac\u00c3\u00a9 car chemin non specifie. ";
			res = false;
		}
		return res;
	}
	
	private boolean moveSet( Node nouvParent, TasksSet aDeplacer ) {
		boolean res = true;
		// Refuses newPath when it is path or starts with path and a separator. This stops a set
		// from being moved into itself or into one of its descendants, not into a sibling.
		if ( ! (newPath + Parameter.separator).startsWith(path + Parameter.separator) ) {
		// The new parent was already checked non-null in execute; only the old parent, derived
		// from path, needs checking here.
		Node ancParent = (Node) ContextImpl.selectElt.getParent( path, Parameter.separator, getContext().getUser() );
			if (ancParent == null ) {
				errorMessage = "CmdDeplacerLotTaches - Lot de taches non d\u00c3\u00a9plac\u00c3\u00a9 car chemin incorrect. ";
				return false;
			} 
			// A set of the same name under the new parent fails the move; this includes the set
			// itself when newPath is its current parent.
			if (nouvParent.selectTasksSet(aDeplacer.getName()) == null ) {
				if (checkNameConflict(nouvParent,aDeplacer.getName())){
					// The set is attached to the new parent before being detached from the old
					// one, and task paths are rewritten only after both steps.
					nouvParent.addTasksSet(aDeplacer);
					ancParent.removeTasksSet( aDeplacer.getName() );
					// modifie le chemin d'acc\u00e8s des t\u00e2ches du lot
					String nouvEmplacement = new String(newPath);
					if (!nouvEmplacement.endsWith(Parameter.separator)) nouvEmplacement += Parameter.separator;
					// New task path is newPath, then a separator, the set name, and the rest of the
					// task's old path after path. The iterator also walks the sub-sets' tasks, whose
					// sub-set names are kept that way.
					nouvEmplacement += aDeplacer.getName();
					Iterator<PlanningTask> it = aDeplacer.planningTaskIterator();
					PlanningTask t = null;
					while (it.hasNext()) {
						t = it.next();
						// substring relies on every task path starting with path. Writing the
						// separator as /, moving set A from P/A to P/B turns task path P/A/X/T
						// into P/B/A followed by /X/T, giving P/B/A/X/T.
						String nouvCheminTache = nouvEmplacement + t.getPath().substring(path.length());
						t.setPath(nouvCheminTache);
					}
				} else { res = false; }
			} else {
				errorMessage = "CmdDeplacerLotTaches - Lot de taches non d\u00c3\u00a9plac\u00c3\u00a9 car un lot de m\u00c3\u00aame nom est d\u00c3\u00a9j\u00c3\u00a0 pr\u00c3\u00a9sent dans "+newPath+". ";
				res = false;
			}
		} else {
			errorMessage = "CmdDeplacerLotTaches - Lot de taches non d\u00c3\u00a9plac\u00c3\u00a9 car "+path+ " inclu dans "+newPath+". ";
			res = false;
		}
		return res;
	}
	
	private boolean checkNameConflict( Node parent, String nomLot ) {
		boolean res = true;
		// At the root of the project that holds path, the name must not match a risk, result or
		// planning task; in any other node only planning tasks are checked, since a same-named set
		// was already refused in moveSet.
		Project projet = ContextImpl.selectElt.getProject( path, Parameter.separator, getContext().getUser() );
		if (parent == projet) {
			if (projet.selectRisk(nomLot)!= null || 
				projet.selectResult(nomLot)!= null || 
				projet.selectPlanningTask(nomLot)!= null) {
				res = false;
				errorMessage = "CmdDeplacerLotTaches - Lot de taches non d\u00c3\u00a9plac\u00c3\u00a9 car nom d\u00c3\u00a9j\u00c3\u00a0 utilis\u00c3\u00a9. ";
			}
		} else { 
			if (parent.selectPlanningTask(nomLot)!= null) {
				res = false;
				errorMessage = "CmdDeplacerLotTaches - Lot de taches non d\u00c3\u00a9plac\u00c3\u00a9 car nom d\u00c3\u00a9j\u00c3\u00a0 utilis\u00c3\u00a9. ";
			}
		}
		return res;
	}
}
