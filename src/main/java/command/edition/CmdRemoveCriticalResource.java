package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.CriticalResource;
import project.PlanningTask;
import project.Project;

import util.Parameter;

/**
 * @name     CmdRemoveCriticalResource.java
 * @class    CmdRemoveCriticalResource
 * @bref     classe de la commande "Supprimer une ressource critique"
 */

public class CmdRemoveCriticalResource extends CommandImpl {
	
	/**
	 * @brief path est le chemin vers la ressource a supprimer.
	 */
	private String path;
	
	
	/**
	 * @brief errorMessage contient un message en cas d'erreur.
	 */    
	private String errorMessage = "pb in CmdRemoveCriticalResource";
	
	/**
	 * @brief constructeur
	 */
	public CmdRemoveCriticalResource(ContextImpl c) {
		super(c);
		this.setDescriptionCmd(
				"La commande CmdSupprCriticalResource permet a un utilisateur de supprimer une" +
				" CriticalResource ainsi que tous les elements qu'elle contient.");
		endMsg = "CriticalResource supprimée.";
	}

	/**
	 * @brief permet d'execute la commande
	 * @throws CommandException
	 */
	@Override
	public void execute () throws CommandException {
		// partie initialisation du contexte
		if (!checkContext()) {
			errorMessage = 
					"CmdRemoveCriticalResource - CriticalResource non supprimée car PB d'initialisation du contexte.";
			throw new CommandException (errorMessage);
		}
		
		//partie lecture et verification des donnees
		if(!readData()) {
			throw new CommandException (errorMessage);
		}
		
		//partie recherche
		CriticalResource cr = ContextImpl.selectElt.selectCriticalResource(path, Parameter.separator, getContext().getUser());
		
		if (cr == null) {
			errorMessage = 
			"CmdRemoveCriticalResource - CriticalResource non supprimée car non trouvé. ";
			throw new CommandException (errorMessage);
		}
		
		//partie suppression
		if(!removeCriticalResource(cr)) {
			throw new CommandException (errorMessage);
		}
	}
	
	/**
	 * @brief permet de lire et verifier les donnees d'entree
	 * @return result (true si les données sont correctes, false sinon).
	 */
	private boolean readData () {
		// Only the first element of the PATH array is used. An absent or empty path fails here,
		// before any lookup.
		boolean res = true;
		
		//Initialisation des attributs
		this.path = null;
		
		//Lecture des donnees
		if(getContext().getData().get(InputDataField.PATH) != null)
			this.path = ((String[]) getContext().getData().get(InputDataField.PATH))[0];
		
		//Verification
		if ((this.path == null) || this.path.isEmpty()) {
			errorMessage = 
					"CmdRemoveCriticalResource - CriticalResource non supprimée car chemin non specifie. ";
			res = false;
		}
		
		return (res);
	}
	
	
	/**
	 * @brief permet de supprimer une CriticalResource
	 */
	private boolean removeCriticalResource (CriticalResource cr) {
		boolean res = true;
		
		// The owning project is resolved again from the same full path. The resource is then
		// removed from it by name, not by object.
		Project parent = ContextImpl.selectElt.getProject(this.path, Parameter.separator, getContext().getUser());
		
		if (parent != null) {	
			parent.removeCriticalResource(cr.getName());
			// the tasks' assignments of the resource go too: a saved assignment to a missing
			// resource makes the project unreadable
			for (PlanningTask t : parent.getAllPlanningTasks()) {
				if (t.hasCriticalResources()) t.removeCriticalResource(cr);
			}
		}
		else {
			errorMessage = 
					"removeCriticalResource - CriticalResource non supprimée car chemin incorrect. ";
			res = false;
		}
		
		return res;
	}
}
