/*
 * Deletes the treatment action at the given path from its parent strategy. If the action is of
 * type ADD or REPLACE, the planning task it added is deleted first, through a nested
 * CmdRemovePlanningTask that runs in its own ProjectManagerContext. The action is removed only if
 * that step succeeds, and failures reach execute through errorMessage.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;
import command.ProjectManagerContext;

import java.util.HashMap;
import java.util.Map;

import project.PlanningTask;
import project.TreatmentAction;
import project.TreatmentStrategy;

import util.Parameter;

public class CmdRemoveTreatmentAction extends CommandImpl{

	private String path;
	/**
	 * Holds the reason for a failed removal, which execute passes to its CommandException.
	 */
	private String errorMessage = "";
	
	public CmdRemoveTreatmentAction(ContextImpl c) {
		super(c);
		setDescriptionCmd("La commande CmdSupprActionTraitement permet a un utilisateur de supprimer une action de traitement existante ainsi que tous les elements qu'elle contient.");
		this.endMsg = "Action de traitement supprimÃ©e.";
	}

	@Override
	public void execute() throws CommandException{
		if(!checkContext()){
			this.errorMessage = "CmdSupprActionTraitement - Action de traitement non supprimÃ©e car PB d'initialisation du contexte.";
			throw new CommandException(this.errorMessage);
		}
		if(!readData()) 
			throw new CommandException(this.errorMessage);
	
		TreatmentAction action = getContext().selectElt.selectAction(this.path, Parameter.separator, this.getContext().getUser());
		if(action == null){
			this.errorMessage = "CmdSupprActionTraitement - Action de traitement non supprimÃ©e car non trouvÃ©e. ";
			throw new CommandException(this.errorMessage);
		}
		if(!removeAction(action)) 
			throw new CommandException(this.errorMessage);
	}

	private boolean readData(){
		boolean res = true;
		this.path= null;
		if(this.getContext().getData().get(InputDataField.PATH) != null)
			this.path = ((String[]) this.getContext().getData().get(InputDataField.PATH))[0];

		if( (this.path == null) || (this.path.isEmpty()) ){
			this.errorMessage = "CmdSupprimerImpact - Impact non supprimÃ© car chemin non specifie. ";
			res = false;
		}
		return res;
	}
	
	private boolean removeAction(TreatmentAction action){
		boolean res = true;
		
		// The parent of the path is cast to TreatmentStrategy, so the path must name an action
		// inside a strategy.
		TreatmentStrategy parent = (TreatmentStrategy) getContext().selectElt.getParent(this.path, Parameter.separator, this.getContext().getUser());
		if(parent != null){
			
			//si l'action de traitement a ajouté une tâche planning,
			//on supprime également celle-ci
			if(action.getTreatmentActionType().equals(TreatmentAction.TreatmentActionType.ADD) || action.getTreatmentActionType().equals(TreatmentAction.TreatmentActionType.REPLACE)){
				// A separate context for the same user keeps the nested command's data from
				// overwriting this command's data.
				ContextImpl contSupprTache = new ProjectManagerContext(this.getContext().getUser());
				CmdRemovePlanningTask cmd = new CmdRemovePlanningTask(contSupprTache);
				Map<String, String[]> donneesSupprTache = new HashMap<String, String[]>();
				// The task path is read while the action still holds its task, before the link is
				// cleared below.
				donneesSupprTache.put(InputDataField.PATH,new String[]{action.getAddedTask().getPath()});
				contSupprTache.setData(donneesSupprTache);
				// The action lets go of its task first, as CmdRemovePlanningTask refuses a task
				// that an action names; the link comes back if the removal fails.
				PlanningTask ajout = action.getAddedTask();
				action.setAddedTask(null);
				try {
					cmd.execute();
				} catch (Exception e) {
					action.setAddedTask(ajout);
					// The nested command's exception is dropped; this message names the task path
					// taken from the data map.
					this.errorMessage = "CmdSupprimerImpact - Action de traitement non supprimÃ©e car PB lors de la suppression de la tÃ¢che planning de traitement " + donneesSupprTache.get(InputDataField.PATH)[0] + ". ";
					res = false;
				}
			}

			//on supprime l'action de traitement
			if(res)
				parent.removeTreatmentAction(action.getName());
		}else{
			this.errorMessage = "CmdSupprimerImpact - Impact non supprimÃ© car chemin incorrect. ";
			res = false;
		}
		return res;
	}
}
