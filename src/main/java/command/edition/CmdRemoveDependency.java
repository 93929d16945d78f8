package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.Dependency;
import project.Project;

import util.Parameter;

/**
 * @name     CmdRemoveDependency.java
 * @class    CmdRemoveDependency
 * @bref     classe de la commande "Supprimer une dépendance"
 */

public class CmdRemoveDependency extends CommandImpl {
	
	/**
	 * @brief path est le chemin vers la depandence a supprimer.
	 */
	private String path;
	
	
	/**
	 * @brief errorMessage contient un message en cas d'erreur.
	 */    
	private String errorMessage = "";
	
	/**
	 * @brief constructeur
	 */
	public CmdRemoveDependency(ContextImpl c) {
		super(c);
		this.setDescriptionCmd(
				"La commande CmdSupprDependance permet a un utilisateur de supprimer une" +
				" dépendance entre risques ainsi que tous les elements qu'elle contient.");
		endMsg = "Dépendance supprimée.";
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
					"CmdSupprDependance - Dépendance non supprimée car PB d'initialisation du contexte.";
			throw new CommandException (errorMessage);
		}
		
		//partie lecture et verification des donnees
		if(!readData()) {
			// A missing or empty path fails in readData, before any lookup.
			throw new CommandException (errorMessage);
		}
		
		//partie recherche
		Dependency dependance = ContextImpl.selectElt.selectDependency(path, 
				Parameter.separator, getContext().getUser());
		
		if (dependance == null) {
			errorMessage = 
			"CmdSupprDependance - Dépendance non supprimée car non trouvé. ";
			throw new CommandException (errorMessage);
		}
		
		//partie suppression
		if(!removeDependency(dependance)) {
			throw new CommandException (errorMessage);
		}
	}
	
	/**
	 * @brief permet de lire et verifier les donnees d'entree
	 * @return result (true si les données sont correctes, false sinon).
	 */
	private boolean readData () {
		// Only the first element of the PATH array is used.
		boolean res = true;
		
		//Initialisation des attributs
		this.path = null;
		
		//Lecture des donnees
		if(getContext().getData().get(InputDataField.PATH) != null)
			this.path = ((String[]) getContext().getData().get(InputDataField.PATH))[0];
		
		//Verification
		if ((this.path == null) || this.path.isEmpty()) {
			errorMessage = 
					"CmdSupprDependance - Dépendance non supprimée car chemin non specifie. ";
			res = false;
		}
		return (res);
	}
	
	
	/**
	 * @brief permet de supprimer un Dependency
	 */
	private boolean removeDependency (Dependency dependance) {
		boolean res = true;
		
		// The owning project is resolved again from the same full path. The dependency is removed
		// from it by name, not by object.
		Project parent = ContextImpl.selectElt.getProject(this.path, Parameter.separator, getContext().getUser());
		
		if (parent != null) {			
			parent.removeDependency(dependance.getName());
		}
		else {
			errorMessage = 
					"CmdSupprDependance - Dépendance non supprimée car chemin incorrect. ";
			res = false;
		}
		
		return res;
	}
}
