package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.io.File;

import project.Project;

import user.Group;

import util.Parameter;

/**
 * @name     CmdRemoveProject.java
 * @class    CmdRemoveProject
 * @bref     classe de la commande "Supprimer un projet"
 */

public class CmdRemoveProject extends CommandImpl {
    
    /**
     * @brief path est le chemin du projet à supprimer.
     */
    private String path;
    
    /**
     * @brief errorMessage contient un message en cas d'erreur.
     */    
    private String errorMessage = "";
    
    /**
     * @brief constructeur
     */
    public CmdRemoveProject(ContextImpl c) {
        super(c);
        this.setDescriptionCmd("La commande SupprProjet permet a un utilisateur de supprimer un "
        		+ "projet existant ainsi que tous les elements qu'il contient (taches, risques, "
        		+ "resultats, ...)");
        endMsg = "Projet supprimé.";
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
            		"CmdSupprProjet - Projet non supprimé car PB d'initialisation du contexte.";
            throw new CommandException (errorMessage);
        }

        //partie lecture et verification des donnees
        if (! readData()) {
        	throw new CommandException(errorMessage);
        }
        
        //Partie recherche du projet a supprimer
        Project aSuppr = ContextImpl.selectElt.getProject(this.path, Parameter.separator, getContext().getUser());
        if (aSuppr == null){
        	errorMessage = 
            "CmdSupprProjet - Projet non supprimé car non trouvé. ";
        	throw new CommandException(errorMessage);
        }
        
        // The saved file is named from the user's save directory, email and project name, in the
        // form saveDir + email + "." + name + ".xml".
        String nomFichier = 
        		this.getContext().getUser().getSaveDir() + 
        		this.getContext().getUser().getEmail() + "." + aSuppr.getName() + ".xml";
        
	    File file = new File(nomFichier);
	    // The boolean result of delete is ignored, so a missing or undeletable file does not stop
	    // the removal.
	    file.delete();
        
        // The project is removed by its own name, while the groups below are updated using the
        // input path.
        getContext().getUser().removeProject(aSuppr.getName());
        
        //supprimer toutes les occurences du projet dans les groupes
        updateGroups();	
    }
    
    
	/**
	 * @brief permet de lire et verifier les donnees d'entree
	 * @return result (true si les données sont correctes, false sinon).
	 */
	private boolean readData () {
	    boolean res = true;
        
		//Initialisation des attributs
		this.path = null;
		
		//Lecture des donnees
		if(getContext().getData().get(InputDataField.PATH) != null)
	        this.path = ((String[]) getContext().getData().get(InputDataField.PATH))[0];
		
		//Verification
		if ((this.path == null) || this.path.isEmpty()) {
			errorMessage = "CmdSupprProjet - Projet non supprimé car nom non specifie. ";
			res = false;
		}
		
		return (res);
	}
	
	/** 
	 * @brief supprimer toutes les occurences du projet
	 * dans les groupes
	 */
	private void updateGroups ()
	{
		// Only groups in which the project is visible for this user's email and the given path are
		// changed.
		for(Group g : this.contextImpl.getUser().getGroups().values()) {
			if(g.isVisible(this.getContext().getUser().getEmail(),this.path)){
				g.removeProject(this.getContext().getUser().getEmail(), this.path);
			}
		}
	}
}
