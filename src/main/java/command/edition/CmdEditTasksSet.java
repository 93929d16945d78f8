/*
 * Renames a task set found by its path or changes its description. execute checks the context,
 * reads the name, description and path, resolves the node at the path and passes it to editSet. A
 * rename is refused when another task set under the same parent has the name or checkNameConflict
 * finds an element using it. On success, each planning task path of the set has the old set path
 * prefix rewritten. Failures leave a message in errorMessage, which execute throws.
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

public class CmdEditTasksSet extends CommandImpl {

	private String name;

	private String description;

	private String path;

	private String errorMessage = "";


	public CmdEditTasksSet(ContextImpl c) {
		super(c);
		setDescriptionCmd("La commande CmdMaJLotTaches permet de modifier les caract\u00c3\u00a9ristiques d'un lot de "
				+ "taches dans projet existant");
		endMsg = "Lot de t\u00c3\u00a2ches mis \u00c3\u00a0 jour.";
	}

	public void execute() throws CommandException {
		TasksSet lot;
		
		if (!checkContext()) {
			errorMessage = "CmdMaJLotTaches - Lot de taches non modifi\u00c3\u00a9 car PB d'initialisation du contexte.";
			throw new CommandException(errorMessage);
		}

		if(!readData()) {
			throw new CommandException(errorMessage);
		}
		
		// The path must lead to a task set, because the node found there is cast to TasksSet. A
		// path that leads nowhere yields null, which is handled below.
		lot = (TasksSet)
				ContextImpl.selectElt.selectNode(path, Parameter.separator, this.getContext().getUser());

		if (lot == null) {
			errorMessage= "CmdMaJLotTaches - Lot de taches non mis \u00c3\u00a0 jour car chemin incorrect. ";
			throw new CommandException(errorMessage);
		}

		if(!editSet(lot)) {
			throw new CommandException(errorMessage);
		}
		
	}
	private boolean readData() {
		boolean res=true;

		name=null;
		description=null;
		path=null;

		if(this.getContext().getData().get(InputDataField.NAME)!=null){
			name=((String[]) this.getContext().getData().get(InputDataField.NAME))[0];
		}

		if(this.getContext().getData().get(InputDataField.DESCRIPTION)!=null){
			description=((String[]) this.getContext().getData().get(InputDataField.DESCRIPTION))[0];
		}

		if(this.getContext().getData().get(InputDataField.PATH) != null){
			path=((String[]) this.getContext().getData().get(InputDataField.PATH))[0];
		}

		// The path is required. The name, when given, must pass checkString, but the description
		// is not checked.
		if(path==null || path.isEmpty()){
			errorMessage="CmdMaJLotTaches - Lot de taches non mis \u00c3\u00a0 jour car chemin non specifie. ";
			res=false;
		} else if (name != null && ! checkString(name)) {
			errorMessage = "CmdMaJLotTaches - Lot de taches non mis \u00c3\u00a0 jour car le nom contient "
					+ "des caract\u00c3\u00a8res interdits. ";
			res = false;
		}
		return res;
	}

	private boolean editSet(TasksSet lot) {
		boolean res=true;

		if (name != null && ! name.isEmpty()) {
			Node parent = (Node) ContextImpl.selectElt.getParent(path, Parameter.separator, this.getContext().getUser());
			// Proceeds when the parent exists and either no task set under it has the name or the
			// name is the set's own. An unchanged name passes this check and is then left as it
			// is.
			if(parent!=null && (parent.selectTasksSet(name)==null || name.equals(lot.getName()))){

				if (!name.equals(lot.getName())) {
					if (checkNameConflict(parent) == true) {
						Iterator<PlanningTask> it = lot.planningTaskIterator();
						PlanningTask t = null;
						String ch,nouvCh;
						// Keeps the path up to and including its last separator and appends the
						// new name. For example, P, separator, L renamed to M gives P, separator,
						// M, and that becomes the new prefix of each task path under the set.
						String nouvChemin = path.substring(0, path.lastIndexOf(Parameter.separator) + 1) + name;
						while (it.hasNext()) {
							t = it.next();
							ch = t.getPath();
							nouvCh = ch.replaceFirst(path, nouvChemin);
							t.setPath(nouvCh);
						} 
						lot.setName(name);
					} else {
						res = false;
					}
				}
			} else{
				errorMessage="CmdMaJLotTaches - Lot de taches non mis \u00c3\u00a0 jour car un lot de m\u00c3\u00aame nom est d\u00c3\u00a9j\u00c3\u00a0 pr\u00c3\u00a9sent. ";
				res = false;
			}

		}

		if (res  && description != null && ! description.isEmpty()) {
			lot.setDescription(description);
		}
		return res;
	}


	/**
	 * When the parent is the project itself, the name must not match a risk, result or planning
	 * task of the project. Under a nested set, only the parent's planning tasks are checked.
	 */
	private boolean checkNameConflict(Node parent) {
		boolean res=true;
		Project projet = ContextImpl.selectElt.getProject(path, Parameter.separator, this.getContext().getUser());
		if(parent == projet) {
			if (projet.selectRisk(name)!=null
					|| projet.selectResult(name)!=null
					|| projet.selectPlanningTask(name)!=null) {
				res=false;
				errorMessage="CmdMaJLotTaches - Lot de taches non mis \u00c3\u00a0 jour car nom d\u00c3\u00a9j\u00c3\u00a0 utilis\u00c3\u00a9. ";
			}

		} else {
			if (parent.selectPlanningTask(name)!=null) {
				res=false;
				errorMessage="CmdMaJLotTaches - Lot de taches non mis \u00c3\u00a0 jour car nom d\u00c3\u00a9j\u00c3\u00a0 utilis\u00c3\u00a9. ";
			}

		}
		return res;
	}


}
