package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.Project;
import project.Result;

import util.Parameter;

/**
 * @name     CmdRemoveResult.java
 * @class    CmdRemoveResult
 * @bref     classe de la commande "Supprimer un résultat"
 */

public class CmdRemoveResult extends CommandImpl {
    
    /**
     * @brief path est le chemin du résultat à supprimer
     */
    private String path;

    /**
     * @brief errorMessage contient un message en cas d'erreur.
     */    
    private String errorMessage = "";
    
    /**
     * @brief constructeur
     */
    public CmdRemoveResult(ContextImpl c) {
        super(c);
        this.setDescriptionCmd("La commande SupprResultat permet a un utilisateur de supprimer "
        		+ "un résultat existant qu'il soir déjà sauvegardé ou non");
        endMsg = "Résultat supprimé.";
    }

    /**
     * @brief permet d'executer la commande
     * @throws CommandException
     */
    @Override
    public void execute () throws CommandException {
    	//partie initialisation du contexte
		if (! checkContext()) {
		    errorMessage = 
		    		"CmdSupprResultat - Résultat non supprimé car PB d'initialisation du contexte.";
		    throw new CommandException (errorMessage);
		}
        
		//partie lecture et verification des donnees
		if (! readData()) {
			throw new CommandException(errorMessage);
		}
		
	    //partie recherche du resultat
	    Result aSuppr = ContextImpl.selectElt.selectResult(this.path, Parameter.separator, getContext().getUser());
	    if (aSuppr == null){
	    	errorMessage = 
	        		"CmdSupprResultat - Résultat non supprimé car non trouvé. ";
	    	throw new CommandException(errorMessage);
	    }
	    
	    //partie suppression du resultat
	    if (!removeResult(aSuppr)) {
	    	throw new CommandException(errorMessage);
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
			errorMessage = "CmdSupprResultat - Résultat non supprimé car nom non specifie. ";
			res = false;
		}
			
		return (res);
	}
	
	   
	/**
	 * @brief permet de supprimer un résultat
	 */
	private boolean removeResult (Result aSuppr) {
	    boolean res = true;
	    // The parent of the result's path is cast to Project, so that parent must be a Project and
	    // not another kind of node.
	    Project parent = (Project) ContextImpl.selectElt.getParent(this.path, 
	    		Parameter.separator, getContext().getUser());
	    if (parent != null) {	
	    	// The result is removed from the project by name, not by object.
	    	parent.removeResult(aSuppr.getName());
	    }
	    else {
	    	errorMessage = "CmdSupprResultat - Résultat non supprimé car Projet non trouvé. ";
	    	res = false;
	    }
	    	
	    return res;
	}
}
