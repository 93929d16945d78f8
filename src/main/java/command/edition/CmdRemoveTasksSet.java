/*
 * Deletes the task set at the given path together with all planning tasks that getAllPlanningTasks
 * returns for it. removeSet first refuses the whole deletion if any of those tasks is tied to a
 * treatment action of the project, so a refusal changes nothing. It then repeatedly takes the
 * first remaining task and removes it through removeTask: predecessor links first, then successor
 * links, then project references, then the task itself from its parent node. Once no task is left,
 * the set is removed from its own parent. The per-task steps rely on static helpers of
 * CmdRemovePlanningTask, and failures reach execute through errorMessage.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.Collection;
import java.util.Iterator;

import project.Node;
import project.PlanningTask;
import project.Project;
import project.TasksSet;
import project.TreatmentAction;

import util.Parameter;

public class CmdRemoveTasksSet extends CommandImpl{

	private String path;
	private String errorMessage = "";

	public CmdRemoveTasksSet(ContextImpl c) {
		super(c);
		setDescriptionCmd("La commande SupprLotTaches permet a un utilisateur de supprimer un lot existant ainsi que tous les elements qu'il contient (taches, sous-lots, ...)");
		this.endMsg = "Lot de tÃ¢ches supprimÃ©.";
	}
	
	@Override
	public void execute() throws CommandException{
		if(!checkContext()){
			this.errorMessage = "CmdSupprLotTaches - Lot de tÃ¢ches non supprimÃ© car PB d'initialisation du contexte.";
			throw new CommandException(this.errorMessage);
		}
		if(!readData()) 
			throw new CommandException(this.errorMessage);
	
		// A node at the path that is not a TasksSet counts as not found.
		Node noeud = getContext().selectElt.selectNode(this.path, Parameter.separator, this.getContext().getUser());
		TasksSet lot = (noeud instanceof TasksSet) ? (TasksSet) noeud : null;
		if(lot == null){
			this.errorMessage = "CmdSupprLotTaches - Lot de tÃ¢ches non supprimÃ© car non trouvÃ©. ";
			throw new CommandException(this.errorMessage);
		}
		if(!removeSet(lot)) 
			throw new CommandException(this.errorMessage);
	}
	
	private boolean readData(){
		boolean res = true;
		this.path= null;
	
		if(this.getContext().getData().get(InputDataField.PATH) != null)
			this.path = ((String[]) this.getContext().getData().get(InputDataField.PATH))[0];

	
		if( (this.path == null) || (this.path.isEmpty()) ){
			this.errorMessage = "CmdSupprLotTaches - Lot de tÃ¢ches non supprimÃ© car chemin non specifie. ";
			res = false;
		}
		return res;
	}

	
	private boolean removeSet(TasksSet lot){
		boolean res = true;
		PlanningTask aSuppr = null;
		Node parent = null;
		
		boolean resteSuppr = true;
		// The project is resolved once from the set path and is shared by the action check and by
		// reference cleanup in removeTask.
		Project projet = getContext().selectElt.getProject(this.path, Parameter.separator, this.getContext().getUser());
		// Every task is checked before any change is made, so a task linked to an action leaves
		// the set and all its tasks untouched.
		for (PlanningTask t : lot.getAllPlanningTasks()) {
			TreatmentAction action = CmdRemovePlanningTask.actionOf(projet, t);
			if (action != null) {
				this.errorMessage = "CmdSupprLotTaches - Lot de taches non supprime car la tache " + t.getPath() + " est liee a l'action de traitement " + action.getName() + ". ";
				return false;
			}
		}
		// The collection is fetched again on each pass because every removal changes it. The loop
		// ends when it comes back empty, or when a task's parent cannot be found.
		while(res && resteSuppr){
			
			Collection<PlanningTask> list = lot.getAllPlanningTasks();
			Iterator<PlanningTask> it = list.iterator();
			if( it.hasNext() ){
				aSuppr = (PlanningTask) it.next();
				// The parent comes from the task's own path, so a task inside a sub-set is removed
				// from that sub-set.
				parent = (Node) getContext().selectElt.getParent(aSuppr.getPath(), Parameter.separator, this.getContext().getUser());
	
				if( (aSuppr != null) && (parent != null) ){
					//Suppression des liens de la tÃ¢che puis de la tÃ¢che elle-mÃªme
					removeTask(parent, aSuppr, projet);
				}
				else{
					// On this path the tasks already removed stay removed, and the set itself is
					// kept.
					res = false;
					this.errorMessage = "CmdSupprLotTaches - Lot de tÃ¢ches non supprimÃ© car PB de suppression de ses sous-Ã©lÃ©ments. ";
				}
			}
			else
				resteSuppr = false;
		}
		
		
		// Reached only when the task loop succeeded.
		if(res){
			// Reached only with res true, so every task has already been detached from its parent.
			Node noeud = (Node) getContext().selectElt.getParent(this.path, Parameter.separator, this.getContext().getUser());
			noeud.removeTasksSet(lot.getName());
		}
			
		return res;
	}

	/**
	 * Detaches the task from every predecessor and successor, clears its references in the
	 * project, and then removes it from its parent node.
	 */
	private void removeTask(Node parent, PlanningTask aSuppr, Project projet) {
		//Suppression des liens avec les tÃ¢ches prÃ©cÃ©dentes
		boolean restePrec = true;
		while(restePrec ){
			
			// A fresh iterator is taken on each pass because removePreviousTask alters the list.
			// Reusing one iterator would walk a collection that is changing.
			Iterator<PlanningTask> itPrec = aSuppr.getPreviousTasks().iterator();
			PlanningTask prec = null;
			if ( itPrec.hasNext() )
				prec = (PlanningTask) itPrec.next();
			if(prec != null)
				aSuppr.removePreviousTask(prec);
			else					
				restePrec = false;
		}
		
		//Suppression des liens avec les tÃ¢ches suivantes
		boolean resteSucc = true;
		while(resteSucc ){
			
			Iterator<PlanningTask> itSucc = aSuppr.getSuccTasks().iterator();
			PlanningTask succ = null;
			if ( itSucc.hasNext() )
				succ = (PlanningTask) itSucc.next();
			// The link is removed from the successor's side. The loop ends only once getSuccTasks
			// returns an empty collection.
			if(succ != null)
				succ.removePreviousTask(aSuppr);
			else					
				resteSucc = false;
		}
		
		// References are cleared while the task is still attached, before it is removed from its
		// parent.
		CmdRemovePlanningTask.removeReferences(projet, aSuppr);
		parent.removePlanningTask(aSuppr.getName());
		
	}
	
}
