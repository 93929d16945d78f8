/*
 * Deletes the risk at the given path from its project, together with its treatment strategies.
 * execute reads the path, finds the risk and hands it to removeRisk. removeRisk refuses when any
 * dependency of the project uses the risk as a source or as its target. Otherwise it removes each
 * strategy through one nested CmdRemoveTreatmentStrategy and detaches the risk only if all of them
 * succeed. Each helper records its reason in errorMessage, and execute turns a false result into a
 * CommandException that carries that text.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;
import command.ProjectManagerContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import project.Dependency;
import project.Project;
import project.Risk;
import project.TreatmentStrategy;

import util.Parameter;

public class CmdRemoveRisk extends CommandImpl{

	private String path;
	/**
	 * Carries the failure reason from the helpers to execute. After a nested strategy removal, a
	 * non-empty value is the only sign that the removal failed.
	 */
	private String errorMessage = "";
		
	
	public CmdRemoveRisk(ContextImpl c) {
		super(c);
		setDescriptionCmd("La commande CmdSupprRisque permet a un utilisateur de supprimer un risque existant ainsi que tous les elements qu'il contient.");
		this.endMsg = "Risque supprimÃ©.";
	}

	
	@Override
	public void execute() throws CommandException{
		if(!checkContext()){
			this.errorMessage = "CmdSupprRisque - Risque non supprimÃ© car PB d'initialisation du contexte.";
			throw new CommandException(this.errorMessage);
		}
		if(!readData()) 
			throw new CommandException(this.errorMessage);
	
		// Both this lookup and the project lookup in removeRisk resolve the same path for the
		// current user.
		Risk risque = getContext().selectElt.selectRisk(this.path, Parameter.separator, this.getContext().getUser());
		if(risque == null){
			this.errorMessage = "CmdSupprRisque - Risque non supprimÃ© car non trouvÃ©. ";
			throw new CommandException(this.errorMessage);
		}
		if(!removeRisk(risque)) 
			throw new CommandException(this.errorMessage);
	}
	
	
	private boolean readData(){
		boolean res = true;
		this.path= null;
		if(this.getContext().getData().get(InputDataField.PATH) != null)
			this.path = ((String[]) this.getContext().getData().get(InputDataField.PATH))[0];

		if( (this.path == null) || (this.path.isEmpty()) ){
			this.errorMessage = "CmdSupprRisque - Risque non supprimÃ© car chemin non specifie. ";
			res = false;
		}
		return res;
	}
	
	
	private boolean removeRisk(Risk risque){
		boolean res = true;
		String pathTS = new String();
		
		Project parent = getContext().selectElt.getProject(this.path, Parameter.separator, this.getContext().getUser());
		if(parent != null){
			
			// The loop does not stop at the first match, so errorMessage ends up naming the last
			// dependency that uses the risk.
			Iterator iterator = parent.getDependencies().iterator();
			while( iterator.hasNext() ){
				Dependency dep = (Dependency) iterator.next();
				if (dep.selectSourceRisk(risque.getName()) != null || dep.getTargetRisk().getName().equals(risque.getName())){
					this.errorMessage = "CmdSupprRisque - Risque non supprimÃ© car liÃ© \u00c3\u00a0 la dÃ©pendance "+dep.getName()+'.';
					res = false;
				}
			}
			if (res) {
				// One context and one command serve every strategy, and removeTreatementStrategy
				// replaces the context data before each run.
				ContextImpl contSupprTS = new ProjectManagerContext(this.getContext().getUser());
				CmdRemoveTreatmentStrategy cmd = new CmdRemoveTreatmentStrategy(contSupprTS);
				// Strategies are copied first because each nested run detaches a strategy from the
				// risk it finds by path, which would change the collection during the loop.
				ArrayList<TreatmentStrategy> treatmentToRemove= new ArrayList<TreatmentStrategy>();
				for(TreatmentStrategy s : risque.getTreatmentStrategies()){
					treatmentToRemove.add(s);	
				}
				// Cleared so that any text present after a nested run can only come from that run.
				this.errorMessage = "";
				for(TreatmentStrategy t : treatmentToRemove){
					// For a risk path "P/R" and strategy "S1", with a separator of "/", this gives
					// "P/R/S1".
					pathTS =this.path+Parameter.separator+t.getName();
					// Stops at the first failure; strategies removed before it stay removed, and
					// the risk is kept.
					removeTreatementStrategy(pathTS,contSupprTS, cmd);
					if(!this.errorMessage.isEmpty()){
						res = false;
						break;
					}
				}
				// A failed strategy removal sets errorMessage and res to false, so the risk is
				// kept.
				if (res)
					parent.removeRisk(risque.getName());
			}
		}else{
			this.errorMessage = "CmdSupprRisque - Risque non supprimÃ© car chemin incorrect. ";
			res = false;
		}
		return res;
		
		
}

	/**
	 * Runs the shared command on a one-entry data map holding the strategy path. Any exception is
	 * caught and replaced by this command's own message, so the nested reason is lost.
	 */
	private void removeTreatementStrategy(String pathTS,ContextImpl contSupprTS,CmdRemoveTreatmentStrategy cmd) {
		Map<String, String[]> donneesSupprAction = new HashMap<String, String[]>();
		donneesSupprAction.put(InputDataField.PATH, new String[] { pathTS });
		contSupprTS.setData(donneesSupprAction);
		try {
			cmd.execute();
		} catch (Exception e) {
			this.errorMessage = "CmdSupprRisk - Strategie de traitement non supprimÃ©e car PB lors de la suppression des strategies de traitement. ";
		}
	}

}
