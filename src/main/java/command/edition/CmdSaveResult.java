/*
 * Marks a computed result as saved and can also rename it and set its user comment. readData
 * collects the path, an optional name and an optional comment, and it also requires the user to
 * have a save directory. With a name, saveRes refuses if another result of the parent project
 * already has that name and is saved. It also refuses if a task set, risk or planning task of that
 * project has the name. Otherwise it applies the name and the comment. The saved flag is set only
 * when no check failed.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.Project;
import project.Result;

import util.Parameter;

public class CmdSaveResult extends CommandImpl{

	private String path;
	private String name;
	private String userComment;
	
	/**
	 * Only checked for presence in readData; nothing else in this class reads it.
	 */
	private String dataDir;
	
	private String errorMessage = "";

	
	public CmdSaveResult(ContextImpl c) {
		super(c);
		setDescriptionCmd("La commande SvgResultat permet a un utilisateur de sauvegarder le rÃ©sultat d'un calcul associÃ© \u00c3\u00a0 Projet");
		this.endMsg = "RÃ©sultat enregistrÃ©.";
	}

	
	@Override
	public void execute() throws CommandException{
		if(!checkContext()){
			this.errorMessage = "SvgResultat - RÃ©sultat non sauvegardÃ© car PB d'initialisation du contexte.";
			throw new CommandException(this.errorMessage);
		}
		if(!readData()) 
			throw new CommandException(this.errorMessage);
	
		Result resultat = getContext().selectElt.selectResult(this.path, Parameter.separator, this.getContext().getUser());
		if(resultat == null){
			this.errorMessage = "SvgResultat - RÃ©sultat non sauvegardÃ© car chemin incorrect. ";
			throw new CommandException(this.errorMessage);
		}
		if(!saveRes(resultat)) 
			throw new CommandException(this.errorMessage);
	}
	
	
	private boolean readData(){
		boolean res = true;
		this.path= null;
		this.name = null;
		this.userComment=null;
		this.dataDir = null;
		
		if(this.getContext().getData().get(InputDataField.PATH) != null)
			this.path = ((String[]) this.getContext().getData().get(InputDataField.PATH))[0];
		if(this.getContext().getData().get(InputDataField.USER_COMMENT) != null)
			this.userComment = ((String[]) this.getContext().getData().get(InputDataField.USER_COMMENT))[0];
		if(this.getContext().getData().get(InputDataField.NAME) != null)
			this.name = ((String[]) this.getContext().getData().get(InputDataField.NAME))[0];
		
		// A missing comment becomes empty so that the isEmpty test in saveRes needs no null check.
		if(this.userComment == null)
			this.userComment = "";
		
		if( (this.path != null) && (!this.path.isEmpty()) ){
			// The name is optional and is validated with checkString only when it is present and
			// non-empty.
			if( (this.name != null) && (!this.name.isEmpty()) && (!this.checkString(this.name)) ){
				this.errorMessage = "SvgResultat - RÃ©sultat non sauvegardÃ© car le nom contient des caractÃ¨res interdits. ";
				res = false;
			}
		}
		else{
			// This branch runs when the path is missing or empty.
			this.errorMessage = "SvgResultat - RÃ©sultat non sauvegardÃ© car nom non specifie. ";
			res = false;
		}
		
		// Checked even after an earlier failure, so this message replaces any earlier one.
		this.dataDir = this.getContext().getUser().getSaveDir();
		if( (this.dataDir == null) || (this.dataDir.isEmpty()) ){
			this.errorMessage = "SvgResultat - RÃ©sultat non sauvegardÃ© car rÃ©pertoire de sauvegarde non specifie. ";
			res = false;
		}
		return res;
	}

	
	private boolean saveRes(Result resultat){
		boolean res = true;
		
		// Without a name, the result is just marked saved and keeps its name and comment.
		if( (this.name != null) && (!this.name.isEmpty()) ){
			
			// The parent of the result path is cast to Project, so the result is expected to sit
			// directly under a project.
			Project parent = (Project) getContext().selectElt.getParent(this.path, Parameter.separator, this.getContext().getUser());
			// Only another result with that name that is saved blocks the rename.
			if(parent.selectResult(this.name) != null && parent.selectResult(this.name) != resultat && parent.selectResult(this.name).getIsSaved()){
				this.errorMessage = "SvgResultat - RÃ©sultat non sauvegardÃ© car nom de rÃ©sultat dÃ©j\u00c3\u00a0 existant. ";
				res = false;
			}
			else{
				// Reached when no other saved result holds the name. Either no result has it, the
				// result itself has it, or only an unsaved result has it.
				res = checkNameConflict(parent);
				if(res){
					resultat.setName(this.name);							
					// The comment is set only when a name is given, and an empty comment keeps
					// the current one.
					if(!this.userComment.isEmpty())
						resultat.setUserComment(this.userComment);
				}
			}
		}

		if(res)
			resultat.setIsSaved(true);
		
		return res;
	}
	
	
	/**
	 * Checks the name only against task sets, risks and planning tasks of the project. A risk
	 * named "R1" blocks renaming a result to "R1".
	 */
	private boolean checkNameConflict(Project projet){
		boolean res = true;
		if( 	(projet.selectTasksSet(this.name) != null) || (projet.selectRisk(this.name) != null) || (projet.selectPlanningTask(this.name) != null) ){
			res = false;
			this.errorMessage = "SvgResultat - RÃ©sultat non sauvegardÃ© car nom de dÃ©j\u00c3\u00a0 existant. ";
		}
		return res;
	}
	
}
