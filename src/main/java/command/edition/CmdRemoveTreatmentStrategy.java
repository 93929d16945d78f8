/*
 * Deletes the treatment strategy at the given path, and first every treatment action it holds. The
 * parent is found from the path with its last segment cut off and is tried first as a risk, then
 * as a dependency. Each action is removed by one nested CmdRemoveTreatmentAction that is run once
 * per action. The strategy is then detached from the risk, or removed from the dependency's
 * special strategies, only if errorMessage is still empty. A non-empty errorMessage makes
 * removeStrategy return false, and execute throws.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;
import command.ProjectManagerContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import project.Dependency;
import project.Risk;
import project.TreatmentAction;
import project.TreatmentStrategy;

import util.Parameter;

public class CmdRemoveTreatmentStrategy extends CommandImpl{

	private String path;
	private String errorMessage = "";
	
	
	public CmdRemoveTreatmentStrategy(ContextImpl c) {
		super(c);
		setDescriptionCmd("La commande CmdSupprStrategieTraitement permet a un utilisateur de supprimer une stratÃ©gie de traitement existante ainsi que tous les elements qu'elle contient.");
		this.endMsg = "StratÃ©gie de traitement supprimÃ©e.";
	}

	
	@Override
	public void execute() throws CommandException{
		if(!checkContext()){
			this.errorMessage = "CmdSupprStrategieTraitement - StratÃ©gie de traitement non supprimÃ©e car PB d'initialisation du contexte.";
			throw new CommandException(this.errorMessage);
		}
		if(!readData()) 
			throw new CommandException(this.errorMessage);
	
		TreatmentStrategy strategie = getContext().selectElt.selectTreatment(this.path, Parameter.separator, this.getContext().getUser());
		if(strategie == null){
			this.errorMessage = "CmdSupprStrategieTraitement - StratÃ©gie de traitement non supprimÃ©e car non trouvÃ©e. ";
			throw new CommandException(this.errorMessage);			
		}
		if(!removeStrategy(strategie)) 
			throw new CommandException(this.errorMessage);
	}

	
	private boolean readData(){
		boolean res = true;
		this.path= null;
		// Clearing here matters because removeStrategy treats an empty errorMessage as success,
		// and CmdRemoveRisk reuses one instance for several strategies.
		this.errorMessage = "";
		
		if(this.getContext().getData().get(InputDataField.PATH) != null)
			this.path = ((String[]) this.getContext().getData().get(InputDataField.PATH))[0];

		if( (this.path == null) || (this.path.isEmpty()) ){
			this.errorMessage = "CmdSupprStrategieTraitement - Impact non supprimÃ© car chemin non specifie. ";
			res = false;
		}
		return res;
	}

	
	private boolean removeStrategy(TreatmentStrategy strategie){
		boolean res = true;
		String cheminAction = new String();
		
		// Cuts off the last segment, so "P/R/S" becomes "P/R" with a separator of "/". The path
		// must contain the separator, or lastIndexOf gives -1 and substring throws.
		String cheminParent = this.path.substring(0, this.path.lastIndexOf(Parameter.separator));
		// Both lookups run, but a risk found here takes precedence over a dependency at the same
		// path.
		Risk parentR = getContext().selectElt.selectRisk(cheminParent, Parameter.separator, this.getContext().getUser());
		Dependency parentD = getContext().selectElt.selectDependency(cheminParent, Parameter.separator, this.getContext().getUser());
		
		if(parentR != null){
			ContextImpl contSupprAction = new ProjectManagerContext(this.getContext().getUser());
			CmdRemoveTreatmentAction cmd = new CmdRemoveTreatmentAction(contSupprAction);
			
			//suppression des actions de la stratégie en cours de suppression
			ArrayList<TreatmentAction> actionAsuppr = new ArrayList<TreatmentAction>();
			for(TreatmentAction a : strategie.getTreatmentActions())
				actionAsuppr.add(a);
			for(TreatmentAction a : actionAsuppr){
				cheminAction = this.path + Parameter.separator + a.getName();
				// The loop does not stop on failure. Later actions are still tried, and
				// errorMessage keeps the last failure message.
				removeTreatementAction(cheminAction, contSupprAction, cmd);
			}
			
			//suppression de la stratégie du risque
			if(this.errorMessage.isEmpty())
				parentR.removeTreatmentStrategy(strategie);
			
		}
		else{
			// Mirrors the risk branch, but detaches the strategy by name from the dependency's
			// special strategies.
			if(parentD != null){
				ContextImpl contSupprAction = new ProjectManagerContext(this.getContext().getUser());
				CmdRemoveTreatmentAction cmd = new CmdRemoveTreatmentAction(contSupprAction);
				
				//suppression des actions de la stratégie en cours de suppression
				ArrayList<TreatmentAction> actionAsuppr = new ArrayList<TreatmentAction>();
				for(TreatmentAction a : strategie.getTreatmentActions())
					actionAsuppr.add(a);
				for(TreatmentAction a : actionAsuppr){
					cheminAction = this.path + Parameter.separator + a.getName();
					removeTreatementAction(cheminAction, contSupprAction, cmd);
				}
				
				//suppression de la stratégie spéciale de la dépendance
				if(this.errorMessage.isEmpty())
					parentD.removeSpecialStrategy(strategie.getName());
				
			}
			else{
				this.errorMessage = "CmdSupprStrategieTraitement - Strategie de traitement non supprimÃ©e car chemin incorrect. ";
				res = false;
			}
		}
		
		// Any error recorded by a nested removal turns the result false, so execute throws and
		// the strategy stays attached.
		if(!this.errorMessage.isEmpty())
			res = false;
		return res;
	}
	
	
	/**
	 * Puts the action path into a fresh data map on the shared context and runs the command. Any
	 * exception becomes this command's generic message.
	 */
	private void removeTreatementAction(String cheminAction,ContextImpl contSupprAction,CmdRemoveTreatmentAction cmd) {
		Map<String, String[]> donneesSupprAction = new HashMap<String, String[]>();
		donneesSupprAction.put(InputDataField.PATH, new String[] { cheminAction });
		contSupprAction.setData(donneesSupprAction);
		try {
			cmd.execute();
		} catch (Exception e) {
			this.errorMessage = "CmdSupprStrategieTraitement - Strategie de traitement non supprimÃ©e car PB lors de la suppression des actions de traitement. ";
		}
	}

}
